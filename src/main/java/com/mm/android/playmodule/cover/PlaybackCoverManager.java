/*
 * Extends the live cover handling for recorded playback. Data-receive, window-close and
 * sound-change callbacks are emptied. onPlayStart reuses this class's own callbacks, and since
 * onSoundChanged is empty here, a paused window only gets refreshCover. A playing window gets this
 * class's onOpenWindow, which clears the overlays but does not start speed calculation.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;

public class PlaybackCoverManager extends LiveCoverManager {


    public PlaybackCoverManager(LCVideoView player, CoverViewHolder.ActionListener listener) {
        super(player, listener);
    }

    @Override
    public void onPlayStart(int i) {

        // The super call already toggles the start button for the selected window; the lines below
        // add the cover refresh or reopen steps.
        super.onPlayStart(i);
        if (i != videoView.getSelectedWinID()) return;

        if (PlayState.PAUSE == videoView.getPlayState(i)) {
            onSoundChanged(i);
            refreshCover(i);
        } else if (PlayState.PLAYING == videoView.getPlayState(i)) {
            onOpenWindow(i);
        }
    }

    @Override
    public void onBadFile(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;

        coverViewHolder.showOverlay();
        coverViewHolder.hideWaitingProgress();
        coverViewHolder.showRefreshBtn();
    }

    /**
     * Received byte counts are not passed to the holder during playback.
     */
    @Override
    public void onReceiveData(int i, int i1) {

    }

    @Override
    public void onCloseWindow(int i) {

    }

    /**
     * Unlike the base version, this neither starts speed calculation nor hides the cover image.
     */
    @Override
    public void onOpenWindow(int i) {

        CoverViewHolder coverViewHolder = coverViews.get(i);
        if (coverViewHolder == null) return;

        coverViewHolder.showOverlay();
        coverViewHolder.hideWaitingProgress();
        coverViewHolder.hideOverlays();
    }


    @Override
    public void onSoundChanged(int i) {
    }
}
