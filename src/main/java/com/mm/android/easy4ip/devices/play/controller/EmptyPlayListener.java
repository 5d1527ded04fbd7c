/*
 * Implements PlayerCallback with empty bodies, so subclasses override only the events they handle.
 * PlaybackPresenter and PreviewPresenter extend it, and their super calls land in these no-op
 * bodies.
 */
package com.mm.android.easy4ip.devices.play.controller;

import com.mm.android.logic.play.control.PlayerCallback;

public class EmptyPlayListener
  implements PlayerCallback
{
  @Override
  public void onEptzChanged(boolean on) {}
  
  @Override
  public void onPlaybackChanged(boolean playing) {}
  
  @Override
  public void onPtzResult(int index, boolean success) {}
  
  @Override
  public void onRecordResult(int index, boolean success, String message) {}
  
  @Override
  public void onRecordStop(int index, int result) {}
  
  @Override
  public void onSnapshotResult(boolean success, String message) {}
  
  @Override
  public void onSoundChanged(boolean on) {}
  
  @Override
  public void onWindowEvent(int index) {}
}
