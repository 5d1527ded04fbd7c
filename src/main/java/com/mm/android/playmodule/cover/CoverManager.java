/*
 * Serves as the player's adapter and callback sink for per-window cover views. getView inflates
 * one cover layout per window position and records its holder in coverViews. Each PlayerCallback
 * method looks the holder up by window id and returns silently if none exists yet. It then toggles
 * overlay, cover image, buttons, waiting progress, speed calculation or record time. Many
 * callbacks are empty so subclasses can choose which to handle, and the public helpers let outside
 * code drive a given window's cover directly.
 */
package com.mm.android.playmodule.cover;

import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorreno.videoview.BaseCellPlayer;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerCallback;
import com.lorreno.videoview.ZoomType;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public abstract class CoverManager extends BaseCellPlayer implements PlayerCallback {
    private final String tag = this.getClass().getSimpleName();

    protected LCVideoView videoView;
    /**
     * Keyed by window position and filled only by getView, so every lookup before a window's view
     * is built returns null and the calling method does nothing.
     */
    protected SparseArray<CoverViewHolder> coverViews;
    private CoverViewHolder.ActionListener coverListener;
    private CoverViewHolder.ImageCheckListener extraListener;

    /**
     * Registers this object as the player's window listener; both other constructors chain here so
     * registration and map creation always happen.
     */
    public CoverManager(LCVideoView player) {
        this.videoView = player;
        this.videoView.addWindowListener(this);
        coverViews = new SparseArray<>();
    }

    public CoverManager(LCVideoView player, CoverViewHolder.ActionListener listener){
        this(player);
        coverListener = listener;
    }

    /**
     * The extra listener is handed to every holder created in getView; the other constructors
     * leave it null.
     */
    public CoverManager(LCVideoView player, CoverViewHolder.ActionListener listener, CoverViewHolder.ImageCheckListener extraListener){
        this(player);
        coverListener = listener;
        this.extraListener = extraListener;
    }

    @Override
    public void onSnapshot(int i) {

    }

    @Override
    public void onRecordStart(int i) {

    }

    @Override
    public void onRecordStop(int i) {

    }

    @Override
    public void onRecordFinish(int i) {

    }

    @Override
    public void onPlayStart(int i) {

    }

    @Override
    public void onPlayResume(int i) {

    }

    @Override
    public void onPlayFinished(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        // Passing null to showCover is used here to clear the cover image before the replay button
        // appears.
        coverViewHolder.showCover(null);
        coverViewHolder.showReplayBtn();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();

    }

    @Override
    public void onPlayStop(int i) {
        LogUtils.debug(tag, "onLoading: winID == "+i);
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        coverViewHolder.showWaitingProgress();
    }

    @Override
    public void onTimeout(int i) {
    }

    /**
     * Playing windows keep their picture visible during buffering; only windows in any other state
     * get the overlay.
     */
    @Override
    public void onBufferStart(int i) {
        if (videoView.getPlayState(i)!=null && videoView.getPlayState(i)==PlayState.PLAYING) return;
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
    }

    @Override
    public void onPlayerTime(int i, long l) {

    }

    @Override
    public void onStreamStart(int i) {

    }

    @Override
    public void onStreamStopped(int i) {

    }

    @Override
    public void onFileTime(int i, long l, long l1) {

    }

    @Override
    public void onPause2(int i) {

    }

    @Override
    public void onCloseWindow(int i) {

    }

    @Override
    public void onOpenWindow(int i) {

        LogUtils.debug(tag, "onPlayBegin: winID == "+i);
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        coverViewHolder.hideWaitingProgress();
        // Opening a window starts speed calculation; the stop paths in onPlayFinished,
        // onSoundChanged and onError stop it again.
        coverViewHolder.startSpeedCalc();
        coverViewHolder.hideCover();
        coverViewHolder.hideOverlays();

    }

    @Override
    public void onDisconnect(int i) {

        // Keeps the record timer and label in step with the player's recording flag for this
        // window.
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        if (videoView.isRecording(i)) {
            coverViewHolder.startRecordTimer();
            coverViewHolder.showRecordTime();
        } else {
            coverViewHolder.stopRecordTimer();
            coverViewHolder.hideRecordTime();
        }
    }

    @Override
    public void onReconnect(int i) {

    }

    @Override
    public void onReceiveData(int i, int i1) {
        // Adds the received byte count i1 to the holder for this window.
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.addBytes(i1);
    }

    @Override
    public void onMuteChanged(int i, boolean b) {

    }

    @Override
    public void onSoundChanged(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        LogUtils.debug(tag, "onPlayStopped: winID == "+i);
        coverViewHolder.showOverlay();
        coverViewHolder.showCover(null);
        coverViewHolder.stopSpeedCalc();
        coverViewHolder.hideSpeedTips();

    }

    @Override
    public void onVideoSizeChanged(int i) {

    }

    @Override
    public void onStartMove(int i, Direction direction) {
    }

    @Override
    public void onMove(int i, Direction direction) {
    }

    @Override
    public void onStopMove(int i, Direction direction) {
    }

    @Override
    public void onEvent(EventID eventID, int i, int i1, Object o) {

    }

    /**
     * The error text s and code i1 are passed to the refresh button so the cover can show why
     * playback failed.
     */
    @Override
    public void onError(int i, String s, int i1) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        LogUtils.debug(tag, "onPlayError: winID == "+i);
        coverViewHolder.showOverlay();
        coverViewHolder.showRefreshBtnWithError(s, i1);
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();

    }

    @Override
    public void onScroll(int i, float v, float v1) {

    }

    @Override
    public void onZoomChanged(int i, ZoomType zoomType) {

    }

    @Override
    public void onScaleChanged(int i, float v) {

    }

    @Override
    public void onPageTurning(int i, int i1, int i2, PageChange pageChange) {
    }

    @Override
    public void onPageTurned(int i, int i1, int i2, PageChange pageChange) {
    }

    @Override
    public void onPlayPause(int i) {

    }

    @Override
    public void onSeek(int i, int i1, int i2) {

        // The third seek argument is used as a vertical position to choose compact mode.
        updateLockByPosition(i, i2);
    }

    @Override
    public void onFinish(int i) {

    }

    /**
     * Always returns false for every window.
     */
    @Override
    public boolean onPreCheck(int i, int i1) {
        return false;
    }

    @Override
    public void onPositionChanged(int i, float v, float v1){

    }

    @Override
    public void onLoadStart(int i) {

    }

    @Override
    public void onBadFile(int i) {
    }

    @Override
    public void onSpeedChanged(int i, float v){

    }

    /**
     * A holder is created and registered only when convertView is null; a recycled view keeps its
     * existing holder, and a second inflation for the same position replaces that position's map
     * entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.play_module_media_play_cover_view_layout, parent, false);
            CoverViewHolder coverViewHolder = new CoverViewHolder(convertView, position);
            convertView.setTag(coverViewHolder);
            coverViewHolder.setPlayer(videoView);
            coverViewHolder.setActionListener(coverListener);
            coverViewHolder.setImageCheckListener(extraListener);
            coverViews.put(position, coverViewHolder);
        }
        return  convertView;
    }

    public void setCoverImage(int winId, String imageUrl){

        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.showCover(imageUrl);
    }

    public void loadCoverImage(int winId, String imageUrl, SimpleImageLoadingListener loadingListener, CoverImageListener imageListener){

        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;

        coverViewHolder.showCoverWithListener(imageUrl, loadingListener, imageListener);
    }

    public void refreshCover(int winId){

        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        // No start button is shown while the window is still loading.
        if (videoView.getPlayState(winId) == PlayState.LOADING) return;
        coverViewHolder.showStartPlayBtn();
    }

    public void showAuthLock(int winId){
        LogUtils.debug(tag, "showLockBtn: winID == "+winId);
        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.showAuthLockBtn();
    }

    public void showLock(int winId){
        LogUtils.debug(tag, "showLockBtn: winID == "+winId);
        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.showLockBtn();
    }

    public void hideReplay(int winId){
        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.hideReplay();
    }

    /**
     * When maximized only the given window is updated, otherwise every stored cover; in both paths
     * only covers whose state is 0 get the refresh button, and lastNetWorkType is only logged.
     */
    public void handleNetworkOff(int winnid, String lastNetWorkType){
        LogUtils.debug(tag, "onNetworkOff: winID == "+winnid + "\n lastNetworkType == "+lastNetWorkType);
        if (videoView == null || coverViews == null) return;

        if (videoView.isMaximized()) {

            CoverViewHolder coverViewHolder = coverViews.get(winnid);
            if (coverViewHolder == null) return;
            if (coverViewHolder.getCoverState() != 0) return;
            coverViewHolder.showOverlay();
            coverViewHolder.showRefreshBtn();

        } else {

            int count = coverViews.size();
            for (int i = 0; i < count; i++){
                CoverViewHolder coverViewHolder = coverViews.valueAt(i);
                if (coverViewHolder == null) continue;
                if (coverViewHolder.getCoverState() != 0) continue;
                coverViewHolder.showOverlay();
                coverViewHolder.showRefreshBtn();
            }

        }
    }

    public void showDefaultCover(int winId, int resId){
        CoverViewHolder coverViewHolder = coverViews
                .get(winId);
        if (coverViewHolder==null) return;
        coverViewHolder.showDefaultCover(resId);
    }

    /**
     * For example, on a 1080x1920 display min is 1080 and the threshold is 540 - 50 = 490, so y =
     * 400 is not compact and y = 490 or more is compact.
     */
    private void updateLockByPosition(int winID, int y){

        CoverViewHolder coverViewHolder = coverViews.get(winID);
        if (coverViewHolder == null) return;

        DisplayMetrics dm = videoView.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int min = Math.min(height, width);

        boolean isCompact = y < (min /2-50) ? false : true;
        coverViewHolder.setCompact(isCompact);

    }
}
