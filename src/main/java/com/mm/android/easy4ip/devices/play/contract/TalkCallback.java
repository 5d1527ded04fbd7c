/*
 * Declares the talk requests a screen can make: RTSP talk by URL, device or VTO calls, and
 * stopping or ending talk. TalkPresenter implements it.
 */
package com.mm.android.easy4ip.devices.play.contract;

import com.mm.android.logic.db.Device;

public abstract interface TalkCallback
{
  public abstract void onRtspTalk(Device device, String url, int type);
  
  public abstract void onTalkEnd();
  
  public abstract void onTalkRequest(Device device, boolean isVto, String callId);
  
  public abstract void onTalkStart(Device device);
  
  public abstract void onTalkStop(boolean showLoading);
}
