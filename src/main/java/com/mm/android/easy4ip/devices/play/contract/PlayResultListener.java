/*
 * Reports the outcome of a play attempt as a success flag plus a title and message to show.
 */
package com.mm.android.easy4ip.devices.play.contract;

public abstract interface PlayResultListener
{
  public abstract void onPlayResult(boolean success, String title, String message);
}
