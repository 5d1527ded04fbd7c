/*
 * Handles cover updates for live view by overriding several base callbacks with its own sequences.
 * A stopped stream shows the refresh button, and a closed window shows waiting progress.
 * Full-screen changes only stop the speed tips, and record-finish events are ignored. Extra
 * helpers toggle the check image and refresh button on a window.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class LiveCoverManager extends CoverManager {
    private final String subTag = this.getClass().getSimpleName();


    public LiveCoverManager(LCVideoView player, CoverViewHolder.ActionListener listener) {
        super(player, listener);
    }

    public LiveCoverManager(LCVideoView player, CoverViewHolder.ActionListener listener, CoverViewHolder.ImageCheckListener extraListener){
        super(player, listener, extraListener);
    }

    @Override
    public void onPlayStart(int i) {

        // Only the selected window reacts: PAUSE shows the start button, PLAYING hides it, and
        // other states change nothing.
        if (i != videoView.getSelectedWinID()) return;

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        if (PlayState.PAUSE == videoView.getPlayState(i)) {
            coverViewHolder.showStartPlayBtn();
        } else if (PlayState.PLAYING == videoView.getPlayState(i)) {
            coverViewHolder.hideStartPlay();
        }
    }

    @Override
    public void onBufferEnd(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
    }

    @Override
    public void onStreamStopped(int i) {

        // Unlike the base no-op, a stopped stream leaves the window on an overlay with a refresh
        // button and stops speed calculation.
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        coverViewHolder.showRefreshBtn();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();
    }

    /**
     * Same steps as the base version, without the debug log.
     */
    @Override
    public void onPlayStop(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        coverViewHolder.showWaitingProgress();
    }

    @Override
    public void loadCoverImage(int winId, String imageUrl, SimpleImageLoadingListener loadingListener, CoverImageListener imageListener) {

        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.showCoverWithListener(imageUrl, loadingListener, imageListener);
    }

    /**
     * Shows the plain lock button like the base version, without logging.
     */
    @Override
    public void showLock(int winId) {

        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;

        coverViewHolder.showLockBtn();

    }

    /**
     * Shows or hides the check image according to visible.
     */
    public void setCheckImageVisible(int i, boolean visible) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        if (visible) {
            coverViewHolder.showCheckImage();
        } else {
            coverViewHolder.hideCheckImage();
        }
    }

    public void showRefreshBtn(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showRefreshBtn();
    }

    @Override
    public void onPlayFinished(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;

        coverViewHolder.showOverlay();
        coverViewHolder.showCover(null);
        coverViewHolder.showReplayBtn();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();
    }

    /**
     * Closing a window shows the waiting progress on an overlay rather than leaving it empty.
     */
    @Override
    public void onCloseWindow(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;

        coverViewHolder.showOverlay();
        coverViewHolder.showWaitingProgress();
    }

    @Override
    public void onRecordFinish(int i) {

    }

    /**
     * Unlike AbilityCoverManager, no lock buttons or overlay are shown; only speed tips and speed
     * calculation stop.
     */
    @Override
    public void onFullScreen(int i, boolean b) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();
    }
}
