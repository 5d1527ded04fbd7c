/*
 * Turns player callbacks from EmptyPlayListener and door-call callbacks from DoorCallback into
 * view updates or window-controller calls. The constructor builds a PlayWindowController that
 * points back to this presenter, then a TalkPresenter that shares the same player, view and window
 * controller. Getters hand both instances to other controllers so they all work on the same
 * objects. Snapshot, record and record-stop results become messages on the view, and stopTalk
 * restarts the selected window's stream.
 */
package com.mm.android.easy4ip.play.control;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.player.ui.PlayerView;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.contract.TalkCallback;
import com.mm.android.easy4ip.devices.play.controller.EmptyPlayListener;
import com.mm.android.easy4ip.devices.play.controller.TalkPresenter;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.play.control.preview.DoorCallback;

public class PlayPresenter extends EmptyPlayListener implements DoorCallback {
    PlayerView view;
    TalkCallback talkHandler;
    PlayController player;
    PlayWindowControl windowControl;

    public PlayPresenter(PlayController player, PlayerView view) {
        // The window controller must exist before the next line, because the TalkPresenter
        // constructor receives it cast to PlayWindowController; any other PlayWindowControl
        // implementation here would throw ClassCastException.
        windowControl = new PlayWindowController(player, view, this);
        talkHandler = new TalkPresenter(player, view, (PlayWindowController) windowControl);
        this.view = view;
        this.player = player;
    }

    @Override
    public void onSoundChanged(boolean open) {
        windowControl.switchWindowSound(open, -1);
    }

    public PlayWindowControl getWindowControl() {
        return windowControl;
    }

    @Override
    public void onWindowEvent(int index) {
        // A window event turns that window's stream mode on in the view;
        // PlayWindowController.closeWindow sets it back to false.
        view.setStreamMode(index, true);
    }

    @Override
    public void onSnapshotResult(boolean isSucess, String msg) {
        if (!isSucess) {
            view.showMessage(msg);
        } else {
            // On success no message is shown; instead the view is switched to the snapshot success
            // tip.
            view.setMode(R.string.snapshot_sucess_tip);
        }
    }

    @Override
    public void onRecordResult(int i, boolean isSucess, String msg) {
        // Only failures are reported here; the outcome of a finished recording is shown later by
        // onRecordStop.
        if (!isSucess) {
            view.showMessage(msg);
        }
    }

    @Override
    public void onHangUp() {

    }

    public TalkCallback getTalkHandler() {
        return talkHandler;
    }

    @Override
    public void onCallStart(long time) {
    }

    @Override
    public void setPlaybackState(boolean open, int state) {
    }

    @Override
    public void onCallEnd(long time) {

    }

    public void stopTalk() {
        // Ending talk does not call the talk handler; it re-resolves and restarts the selected
        // window's stream through the window controller.
        windowControl.restartWindow();
    }

    @Override
    public void onRecordStop(int fromType, int resultCode) {
        String saveStr;
        player.getPreviewPlayer().onRecordStopped(fromType);
        saveStr = view.getContext().getString(R.string.preview_record_finish);
        // Only resultCode 0 counts as success; any other code, for example 5, shows the
        // common_msg_sdcard_full string.
        saveStr = view.getContext().getString(resultCode == 0 ? R.string.record_sucess_tip : R.string.common_msg_sdcard_full);
        view.showMessage(saveStr);
    }
}
