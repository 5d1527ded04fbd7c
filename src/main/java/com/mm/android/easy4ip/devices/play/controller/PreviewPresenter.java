/*
 * Handles live-preview player and door callbacks for the player screen. Record and snapshot
 * outcomes become view messages, and window events mark a window playing and refresh the device
 * cover. Sound changes go to the shared WindowController. The door call callbacks and
 * setPlaybackState do nothing.
 */
package com.mm.android.easy4ip.devices.play.controller;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.contract.TalkCallback;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.play.control.preview.DoorCallback;

/**
 * Live preview presenter. It builds one WindowController and hands it to its TalkPresenter, so
 * talk and sound toggles change the same sound state.
 */
public class PreviewPresenter
  extends EmptyPlayListener
  implements DoorCallback
{
  PlayController player;
  PlayerView view;
  PlayWindowControl windowController;
  TalkCallback talkPresenter;
  
  public PreviewPresenter(PlayController player, PlayerView view)
  {
    // WindowController keeps this presenter and calls getTalkPresenter() when sound is turned on
    // during talk. talkPresenter is assigned only on the next line, so no sound switch may run
    // before construction finishes.
    WindowController windowControl = new WindowController(player, view, this);
    this.windowController = windowControl;
    this.talkPresenter = new TalkPresenter(player, view, windowControl);
    this.view = view;
    this.player = player;
  }
  
  public PlayWindowControl getWindowController()
  {
    return this.windowController;
  }
  
  @Override
  public void onCallEnd(long time) {}
  
  @Override
  public void onCallStart(long time) {}
  
  @Override
  public void onHangUp() {}
  
  @Override
  public void onRecordResult(int index, boolean success, String message)
  {
    // Only failures are shown; a successful record start changes nothing on the view.
    if (!success) {
      this.view.showMessage(message);
    }
  }
  
  @Override
  public void onRecordStop(int index, int result)
  {
    // The preview player is told that recording on this window stopped before any message appears.
    // Result 0 picks the success tip, and any other result picks the SD-card-full string.
    this.player.getPreviewPlayer().onRecordStopped(index);
    this.view.getContext().getString(R.string.preview_record_finish);
    String message = this.view.getContext().getString(result == 0 ? R.string.record_sucess_tip : R.string.common_msg_sdcard_full);
    this.view.showMessage(message);
  }
  
  @Override
  public void onSnapshotResult(boolean success, String message)
  {
    if (!success)
    {
      this.view.showMessage(message);
      return;
    }
    this.view.setMode(R.string.snapshot_sucess_tip);
  }
  
  @Override
  public void setPlaybackState(boolean playing, int index) {}
  
  @Override
  public void onSoundChanged(boolean on)
  {
    // Sound on turns on the current window's sound and ends any talk. Sound off clears the camera
    // only if it belongs to the selected window.
    this.windowController.switchWindowSound(on, -1);
  }
  
  public TalkCallback getTalkPresenter()
  {
    return this.talkPresenter;
  }
  
  @Override
  public void onWindowEvent(int index)
  {
    this.view.setWindowPlaying(index, true);
    // Refreshes the device cover as well as the window state, which the playback presenter's
    // handler does not do.
    this.view.updateDeviceCover();
  }
  
  public void refreshWindow()
  {
    // Reapplies the selected window's next stream type, as chosen by
    // WindowController.resolveStreamType.
    this.windowController.restartWindow();
  }
}
