/*
 * Keeps each player window's cover in step with player callbacks, using the per-window
 * CoverViewHolder entries inherited in coverViews, and adds ability-switch and stream-label
 * handling. Each callback looks up the holder for its window id and returns quietly if none exists
 * yet. When a window opens while playing and the app type is 0, it sends two asynchronous
 * ability-switch queries through the channel provider. Each reply arrives in an
 * AbilitySwitchHandler, which reads this manager's playbackSession, coverViews and videoView.
 * updateStreamType, run on window open and position change, shows a debug-only "P2P" or "RTSP"
 * label with an ":ENCRYPT" suffix for secure channels.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayChannel;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.ZoomType;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.talk.PlayerHost;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class AbilityCoverManager extends CoverManager {
    /**
     * Log tag for this subclass; the base class keeps its own private tag.
     */
    private final String subTag = AbilityCoverManager.class.getSimpleName();

    /**
     * Read by AbilitySwitchHandler to drop results unless the host is attached.
     */
    PlayerHost playbackSession;

    /**
     * The base constructor registers this manager as a window listener on the player and creates
     * the empty cover map; a null playbackSession makes every later ability-switch reply be
     * ignored.
     */
    public AbilityCoverManager(LCVideoView player, CoverViewHolder.ActionListener listener, PlayerHost playbackSession) {

        super(player, listener);
        this.playbackSession = playbackSession;
    }

    @Override
    public void onPlayStart(int i) {
        super.onPlayStart(i);
        // Only the selected window reacts: PAUSE shows the start button, PLAYING hides it, and any
        // other state leaves the cover unchanged.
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
    public void onPlayFinished(int i) {

        super.onPlayFinished(i);
    }

    /**
     * Replaces the base behaviour without calling super, so no overlay is shown here; it ignores i
     * and walks every stored cover, passing the loop index p to the player as the window id.
     */
    @Override
    public void onBufferStart(int i) {

        int count = coverViews.size();
        for (int p = 0; p < count; p++) {

            CoverViewHolder coverView = coverViews.valueAt(p);
            if (coverView == null) continue;
            if (videoView.getPlayState(p) == PlayState.PLAYING) coverView.updateSpeedVisibility();
            if (videoView.isRecording(p)) coverView.showRecordTime();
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

        // The base implementation is empty, so all visible work happens below: refresh button
        // shown, speed tips hidden and speed calculation stopped.
        super.onStreamStopped(i);
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        LogUtils.debug(subTag, "onPlayError: winID == " + i);
        coverViewHolder.showOverlay();
        coverViewHolder.showRefreshBtn();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();

    }

    @Override
    public void onPlayResume(int i) {

        LogUtils.debug(subTag, "showEmptyCellView: winID == " + i);
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        if (LogUtils.isDebug) {
            coverViewHolder.hideP2pText();
            coverViewHolder.removeP2pTalkView();
        } else {
            coverViewHolder.hideP2pText();
            coverViewHolder.removeP2pTalkView();
        }
    }

    @Override
    public void onZoomChanged(int i, ZoomType zoomType) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        // The zoom indicator is only shown while the window is actually playing.
        if (videoView.getPlayState(i) != PlayState.PLAYING) return;
        coverViewHolder.showPtzZoom(zoomType);
    }

    /**
     * Overrides the base version without calling super, so the overlay is not forced on; covers
     * are only restored when the player marks the stop as user-initiated.
     */
    @Override
    public void onSoundChanged(int i) {

        LogUtils.debug(subTag, "onPlayStopped: winID == " + i);
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.stopSpeedCalc();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.hideP2pText();
        coverViewHolder.removeP2pTalkView();
        coverViewHolder.hideLiveShareTime();
        // When this flag is true, the window must also carry a "channelInfo" property, because its
        // background image URL is read without a null check.
        boolean isStopByUser = videoView.getBooleanProperty(i, "lc.player.property.STOP_BY_USER");
        if (isStopByUser) {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView
                    .getSerializableProperty(i, "channelInfo");
            coverViewHolder.showCover(channelInfo.getBackgroudImgURL());
            coverViewHolder.showStartPlayBtn();
        }
    }

    @Override
    public void onError(int i, String s, int i1) {

        super.onError(i, s, i1);
    }

    /**
     * Only the live-share time label is cleared; every other cover element is left as it is.
     */
    public void clearCover(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.hideLiveShareTime();
    }

    @Override
    public void onMove(int i, Direction direction) {
    }

    public void removeP2pTalkView(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        if (LogUtils.isDebug){
            coverViewHolder.removeP2pTalkView();
        } else {
            coverViewHolder.removeP2pTalkView();
        }
    }

    public void setCoverText(int winid, String text) {
        // The share-time text is shown only outside full screen; calls made in full screen are
        // dropped, not deferred.
        if (videoView.isFullScreen()) return;
        CoverViewHolder coverViewHolder = coverViews.get(winid);
        if (coverViewHolder == null) return;
        coverViewHolder.showLiveShareTime(text);
    }

    @Override
    public void onRecordStop(int i) {

        // Ignores i and clears the record time and speed tips on every stored cover.
        int count = coverViews.size();
        for (int p = 0; p < count; p++) {

            CoverViewHolder coverView = coverViews.valueAt(p);
            if (coverView == null) continue;
            coverView.hideSpeedTips();
            coverView.hideRecordTime();
        }
    }

    public void showNoRecord(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showNoRecord();
    }

    public void showOffline(int winId) {
        CoverViewHolder coverViewHolder = coverViews.get(winId);
        if (coverViewHolder == null) return;
        coverViewHolder.showOffline(true);
    }

    /**
     * The talk-mode label only appears in debug builds; release builds always remove the talk view
     * instead.
     */
    public void setTalkMode(int winID, boolean isP2pMode) {
        CoverViewHolder coverViewHolder = coverViews.get(winID);
        if (coverViewHolder == null) return;
        if (LogUtils.isDebug){
            coverViewHolder.addP2pTalkView(isP2pMode ? "P2P talk" : "RTSP talk");
        } else {
            coverViewHolder.removeP2pTalkView();
        }
    }

    @Override
    public void onPositionChanged(int i, float v, float v1) {

        LogUtils.debug(subTag, "onWindowSelected: winID == " + i);
        // A position change can follow a change of transport, so the P2P/RTSP label is recomputed.
        updateStreamType(i);
    }

    /**
     * Non-static inner class, so every instance needs an enclosing AbilityCoverManager; the stored
     * channel uuid lets a late reply be matched against the channel the window currently shows.
     */
    abstract class ChannelUuidBase extends ToastMessageHandler {

        private String uuid;

        ChannelUuidBase(String uuid) {
            this.uuid = uuid;
        }

        public String getUuid() {
            return uuid;
        }
    }

    @Override
    public void onOpenWindow(int i) {

        // The base call resets overlays and starts speed calculation before the label and ability
        // queries run.
        super.onOpenWindow(i);
        updateStreamType(i);
        if (UnifiedApiProviders.getAppProvider().getAppType() != 0) return;

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (null == coverViewHolder) return;

        UniChannelInfo uniChannelInfo = (UniChannelInfo) videoView
                .getSerializableProperty(i, "channelInfo");
        UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) videoView
                .getSerializableProperty(i,"deviceInfo");
        // Both infos are required because isAbilitySupported chooses between the channel's and the
        // device's ability list.
        if (null == uniChannelInfo|| null == uniDeviceInfo) return;

        PlayState playState = videoView.getPlayState(i);
        if (playState != PlayState.PLAYING) return;

        // The two queries are independent; either may be skipped when its ability is unsupported.
        queryAbilitySwitch(i, uniChannelInfo, uniDeviceInfo, UniDeviceInfo.Abilitys.SmartLocate, UniDeviceInfo.AbilitysSwitch.smartLocate);
        queryAbilitySwitch(i, uniChannelInfo, uniDeviceInfo, UniDeviceInfo.Abilitys.TimedCruise, UniDeviceInfo.AbilitysSwitch.regularCruise);
    }

    @Override
    public void onFullScreen(int i, boolean b) {

        // Entering full screen shows the auth-lock button and leaving it shows the plain lock
        // button; speed tips are stopped in both cases.
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        coverViewHolder.showOverlay();
        if (b) coverViewHolder.showAuthLockBtn();
        else coverViewHolder.showLockBtn();
        coverViewHolder.hideSpeedTips();
        coverViewHolder.stopSpeedCalc();
    }

    /**
     * A null info returns false. For a multi-device the channel's abilities decide, otherwise the
     * device's do; for example, a multi-device whose channel lacks SmartLocate gets no smartLocate
     * query even if the device lists it.
     */
    private boolean isAbilitySupported(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, UniDeviceInfo.Abilitys ability) {
        return null != channelInfo&& null != deviceInfo
                && (deviceInfo.isMultiDevice() ? channelInfo.hasAbility(ability) : deviceInfo.hasAbility(ability));
    }

    private void queryAbilitySwitch(int winid, UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, UniDeviceInfo.Abilitys ability, UniDeviceInfo.AbilitysSwitch abilitysSwitch) {
        if (isAbilitySupported(channelInfo, deviceInfo, ability)) {
            // A fresh handler per request captures the uuid, window and switch type, so each reply
            // is checked against the state at the moment it arrives.
            AbilitySwitchHandler handler = new AbilitySwitchHandler(this,
                    channelInfo.getUuid(), winid, abilitysSwitch);
            UnifiedApiProviders.getChannelProvider().getAbilitySwitch(channelInfo.getUuid(),
                    abilitysSwitch.name(), handler);
        }
    }

    private void updateStreamType(int i) {
        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;
        // Release builds, and any window that is not playing, get the label and talk view cleared
        // instead of updated.
        if (videoView.getPlayState(i) != PlayState.PLAYING || !LogUtils.isDebug){
            coverViewHolder.hideP2pText();
            coverViewHolder.removeP2pTalkView();
            return;
        }

        Matchable matchable = videoView.getPlayerSource(i);
        // A source that is not a PlayChannel leaves whatever label is already shown untouched.
        if (!(matchable instanceof PlayChannel)) return;

        PlayChannel channel = (PlayChannel) matchable;

        // For example, a secure channel running P2P shows "P2P:ENCRYPT", while a non-secure RTSP
        // channel shows "RTSP".
        String encryptStr = channel.isSecure() ? ":ENCRYPT" : "";
        coverViewHolder.showP2pText((videoView.isRunP2p(i) ? "P2P" : "RTSP") + encryptStr);
    }

}
