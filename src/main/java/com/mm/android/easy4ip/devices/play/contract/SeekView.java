/*
 * Declares the seek bar controls of a playback screen: time range, progress, pause, mute and
 * enabled state, plus camera time info. PlaybackPresenter feeds it time through setCameraInfo and
 * re-enables it through setPlaybackEnabled when a window closes.
 */
package com.mm.android.easy4ip.devices.play.contract;

import android.widget.SeekBar;

import media.camera.model.IValueProvider;

import java.util.Date;

public abstract interface SeekView
{
  public abstract void onStopTrackingTouch(SeekBar seekBar);
  
  public abstract void setCameraInfo(IValueProvider value);
  
  public abstract void setMuted(boolean muted);
  
  public abstract void setPaused(boolean paused);
  
  public abstract void setPlaybackEnabled(boolean enabled);
  
  public abstract void setSeekProgress(int progress);
  
  public abstract void setTimeRange(Date start, Date end);
  
  public abstract void updateSeekPosition();
}
