/*
 * Forwards seek bar events from playback to a SeekView. User drags update the seek position shown
 * by the view, and releasing the thumb hands the final seek to SeekView.onStopTrackingTouch.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.widget.SeekBar;

import com.mm.android.easy4ip.devices.play.contract.SeekView;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.play.control.playback.PlaybackManager;
import com.mm.cell.PlayWindow;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;

public class PlaySeekBarListener extends PlayPresenterBase implements SeekBar.OnSeekBarChangeListener {
    SeekView seekView;

    public PlaySeekBarListener(PlayerView playerView, SeekView seekView, PlayController playController) {
        super(playerView, playController);
        this.seekView = seekView;
    }

    /**
     * Both accessors read from the shared PlayController and do not cache.
     */
    public PlayWindow getPlayWindow() {
        return this.playController.getPlayWindow();
    }

    public PlaybackManager getPlayControl() {
        return this.playController.getDevicePlayer();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false, so only user drags move the
        // seek view.
        if (!fromUser) {
            return;
        }
        this.seekView.setSeekProgress(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The seek runs once, when the finger lifts.
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekView.onStopTrackingTouch(seekBar);
    }
}
