/*
 * Receives a single flag telling whether playback is running.
 */
package com.mm.android.easy4ip.devices.play.contract;

public abstract interface PlayStateListener
{
  public abstract void setPlayingState(boolean playing);
}
