/*
 * Declares the operations on numbered play windows: starting, closing and restarting a window,
 * asking whether it is live, loading, recording or has sound, and switching sound. It also binds
 * one camera through setCamera and getCamera, which WindowController uses to record which window's
 * camera has sound.
 */
package com.mm.android.easy4ip.devices.play.contract;

import media.camera.model.ICamera;

public abstract interface PlayWindowControl
{
  public abstract void closeWindow(int index);
  
  public abstract int getCurrentWindow();
  
  public abstract int getWindowState(int index);
  
  public abstract void startWindow(int index);
  
  public abstract boolean isRecordingWindow(int index);
  
  public abstract void refreshCamera();
  
  public abstract void restartWindow();
  
  public abstract void setCamera(ICamera camera);
  
  public abstract boolean isWindowLive(int index);
  
  public abstract boolean isWindowLoading(int index);
  
  public abstract boolean isWindowSoundOn(int index);
  
  public abstract void switchWindowSound(boolean on, int index);
  
  public abstract ICamera getCamera();
}
