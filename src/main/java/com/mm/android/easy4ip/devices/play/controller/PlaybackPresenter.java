/*
 * Turns playback events from the player into updates on the player screen. The player's getMode()
 * picks the target. In AppConstant.kindOne mode the target is a PlayCloudFragment or the shared
 * seek view. In kindTwo mode it is a PlayDeviceFragment, fetched through view.getFragment() on
 * each event. A successful record start passes false to the fragment's updateWindowState or
 * setSeekBarTouchable, and a record stop passes true. Failures and outcomes reach the user through
 * view.showMessage.
 */
package com.mm.android.easy4ip.devices.play.controller;

import android.content.Context;

import androidx.fragment.app.Fragment;

import media.camera.model.IValueProvider;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.cloud.PlayCloudFragment;
import com.mm.android.easy4ip.devices.play.cloud.PlayDeviceFragment;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.play.control.playback.PlaybackListener;

import java.util.Date;

public class PlaybackPresenter
  extends EmptyPlayListener
  implements PlaybackListener
{
  /**
   * Its getMode() selects which fragment update applies, and its play window supplies the selected
   * index when every window closes.
   */
  PlayController player;
  PlayerView view;
  
  public PlaybackPresenter(PlayController player, PlayerView view)
  {
    this.view = view;
    this.player = player;
  }
  
  @Override
  public void onFrameModeChanged(int index, int mode)
  {
    // Frame mode 0 marks the window playing; any other mode marks it stopped.
    if (mode == 0)
    {
      this.view.setWindowPlaying(index, true);
      return;
    }
    this.view.setWindowPlaying(index, false);
  }
  
  @Override
  public void onRangeChanged(Date start, Date end) {}
  
  @Override
  public void onRecordResult(int index, boolean success, String message)
  {
    super.onRecordResult(index, success, message);
    Fragment fragment = this.view.getFragment();
    // A failure only shows the message. The fragment changes only when fragment type and mode
    // match, so a PlayDeviceFragment in kindOne mode is left unchanged.
    if (!success)
    {
      this.view.showMessage(message);
    }
    else if (((fragment instanceof PlayCloudFragment)) && (this.player.getMode() == AppConstant.kindOne))
    {
      ((PlayCloudFragment)fragment).updateWindowState(index, false);
    }
    else if (((fragment instanceof PlayDeviceFragment)) && (this.player.getMode() == AppConstant.kindTwo))
    {
      ((PlayDeviceFragment)fragment).setSeekBarTouchable(false);
    }
  }
  
  @Override
  public void onRecordStop(int index, int result)
  {
    super.onRecordStop(index, result);
    this.view.getContext().getString(R.string.preview_record_finish);
    Context context = this.view.getContext();
    int messageId;
    // Result 0 picks the success tip, and any non-zero result shows the SD-card-full string.
    if (result == 0) {
      messageId = R.string.record_sucess_tip;
    } else {
      messageId = R.string.common_msg_sdcard_full;
    }
    String message = context.getString(messageId);
    this.view.showMessage(message);
    Fragment fragment = this.view.getFragment();
    // Undoes what a successful onRecordResult set, passing true under the same pairing of fragment
    // type and mode.
    if (((fragment instanceof PlayCloudFragment)) && (this.player.getMode() == AppConstant.kindOne))
    {
      ((PlayCloudFragment)fragment).updateWindowState(index, true);
    }
    else if (((fragment instanceof PlayDeviceFragment)) && (this.player.getMode() == AppConstant.kindTwo))
    {
      ((PlayDeviceFragment)fragment).setSeekBarTouchable(true);
    }
  }
  
  @Override
  public void onSnapshotResult(boolean success, String message)
  {
    super.onSnapshotResult(success, message);
    // On success the tip's resource id goes to view.setMode rather than to showMessage.
    if (!success)
    {
      this.view.showMessage(message);
      return;
    }
    this.view.setMode(R.string.snapshot_sucess_tip);
  }
  
  @Override
  public void onSoundChanged(boolean on)
  {
    super.onSoundChanged(on);
  }
  
  @Override
  public void onSpeedChanged(int index, float speed) {}
  
  @Override
  public void onTimeChanged(int index, IValueProvider value)
  {
    // kindOne mode sends the time to the seek view even when the fragment is null. Other modes
    // need a PlayDeviceFragment, and with any other fragment the update is dropped.
    boolean isKindOne = this.player.getMode() == AppConstant.kindOne;
    Fragment fragment = this.view.getFragment();
    if (isKindOne)
    {
      this.view.getSeekView().setCameraInfo(value);
    }
    else if ((fragment != null) && ((fragment instanceof PlayDeviceFragment)))
    {
      ((PlayDeviceFragment)fragment).updateProgress(index, value);
    }
  }
  
  @Override
  public void onWindowClosed2(int index)
  {
    // Index -1 closes every window, the selected one among them.
    this.view.setWindowPlaying(index == -1 ? this.player.getPlayWindow().getSelectedWindowIndex() : index, false);
    boolean isKindOne = this.player.getMode() == AppConstant.kindOne;
    Fragment fragment = this.view.getFragment();
    // Uses the same mode split as onTimeChanged: kindOne re-enables the seek view, and otherwise a
    // PlayDeviceFragment refreshes its seek bar.
    if (isKindOne)
    {
      this.view.getSeekView().setPlaybackEnabled(true);
    }
    else if ((fragment != null) && ((fragment instanceof PlayDeviceFragment)))
    {
      ((PlayDeviceFragment)fragment).refreshSeekBar();
    }
  }
  
  @Override
  public void onWindowEvent(int index)
  {
    super.onWindowEvent(index);
    // Any window event marks that window playing.
    this.view.setWindowPlaying(index, true);
  }
}
