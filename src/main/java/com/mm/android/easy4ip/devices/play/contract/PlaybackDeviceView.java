/*
 * Declares what a device playback screen lets its presenter do. The presenter can attach a cached
 * device under a string key, reload the device list and reset playback. It can also switch the
 * channel and flags such as cloud mode, full screen, recording, snapshot, sound and talk.
 */
package com.mm.android.easy4ip.devices.play.contract;

import com.mm.android.logic.utility.PlaybackDeviceCache;

public abstract interface PlaybackDeviceView
{
  public abstract void bindDeviceCache(String key, PlaybackDeviceCache cache);
  
  public abstract void refreshDeviceList();
  
  public abstract void resetPlayback();
  
  public abstract void setChannel(int channel);
  
  public abstract void setCloudMode(boolean cloudMode);
  
  public abstract void setFullScreenMode(boolean fullScreen);
  
  public abstract void setRecordEnabled(boolean enabled);
  
  public abstract void setSnapshotEnabled(boolean enabled);
  
  public abstract void setSoundOn(boolean soundOn);
  
  public abstract void setTalking(boolean talking);
}
