/*
 * Starts and stops two-way talk through the TalkManager singleton. Each TalkCallback request shows
 * the connecting state. If the LivePreviewManager's talk flag is on, the request stops the current
 * talk instead of starting one. Results come back through the TalkStateListener methods: onResult
 * sets the talk flag and pending window, and onStopped clears them and restores window sound.
 * WindowController reads the same talk flag when sound is turned on, so this flag is the shared
 * state that decides between starting and stopping.
 */
package com.mm.android.easy4ip.devices.play.controller;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.contract.TalkCallback;
import com.mm.android.easy4ip.devices.videodoor.view.VideoDoorCallActivity;
import com.mm.android.easy4ip.share.listener.WindowCallback;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.buss.talk.TalkManager;
import com.mm.android.logic.buss.talk.TalkResult;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.StartTalkParam;
import com.mm.android.logic.params.StopTalkParam;
import com.mm.android.logic.play.control.preview.LivePreviewManager;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class TalkPresenter
  implements TalkManager.TalkStateListener, TalkCallback
{
  PlayController player;
  LivePreviewManager controller;
  WindowCallback view;
  PlayWindowControl windowController;
  
  public TalkPresenter(PlayController player, WindowCallback view, PlayWindowControl windowController)
  {
    this.player = player;
    this.view = view;
    // The preview manager is fetched once; its talk flag and pending window are what the other
    // methods read and set.
    this.controller = player.getPreviewPlayer();
    this.windowController = windowController;
  }
  
  @Override
  public void onRtspTalk(Device device, String url, int type)
  {
    this.view.setChannelState(R.string.common_msg_connecting, false);
    // A request made while talk is on works as a toggle: it stops the current talk and returns
    // without starting a new one. Here the window's sound is turned off only on the start path.
    if (this.controller.isTalkOn())
    {
      TalkManager.getInstance().stopTalk(device, -1);
      return;
    }
    if (this.windowController != null) {
      this.windowController.switchWindowSound(false, -1);
    }
    // Every start path here sets index 0, the login device and talkWithChannel false. This path
    // also passes the URL and type to startTalk.
    StartTalkParam param = new StartTalkParam();
    param.index = 0;
    param.loginDevice = device;
    param.talkWithChannel = false;
    TalkManager.getInstance().startTalk(url, param, device, type);
  }
  
  @Override
  public void onStopped(int result)
  {
    // The dialog is dismissed for any result. Talk flag, pending window and sound are reset
    // only on result 0.
    this.view.dismiss();
    if (result == 0)
    {
      this.view.setLoading(false);
      this.controller.setTalkOn(false);
      this.controller.setPendingWindow(-1);
      // Sound is turned back on only while a camera is still bound, undoing the switch-off made
      // when talk started.
      if ((this.windowController != null) && (this.windowController.getCamera() != null)) {
        this.windowController.switchWindowSound(true, -1);
      }
    }
  }
  
  @Override
  public void onTalkEnd()
  {
    if (this.controller.isTalkOn())
    {
      // Stops with a null device and 0, unlike the -1 used by the request paths. It does not reset
      // the pending window or restore sound.
      TalkManager.getInstance().stopTalk(null, 0);
      this.view.dismiss();
      this.controller.setTalkOn(false);
    }
  }
  
  @Override
  public void onTalkRequest(Device device, boolean isVto, String callId)
  {
    // Unlike onRtspTalk, the window's sound is turned off before the talk check, so the stop path
    // also turns it off.
    if (this.windowController != null) {
      this.windowController.switchWindowSound(false, -1);
    }
    this.view.setChannelState(R.string.common_msg_connecting, false);
    if (this.controller.isTalkOn())
    {
      TalkManager.getInstance().stopTalk(device, -1);
      return;
    }
    StartTalkParam param = new StartTalkParam();
    param.index = 0;
    param.loginDevice = device;
    param.talkWithChannel = false;
    // For a VTO call, the call id goes through StringUtils.getBytes with UTF-8 and 128 as the size
    // argument, and a null id leaves callId unset.
    if (isVto)
    {
      param.isVTO = true;
      if (callId != null) {
        param.callId = StringUtils.getBytes(callId, "UTF-8", 128);
      }
    }
    else
    {
      param.isVTO = false;
    }
    TalkManager.getInstance().startVtpCall(param);
  }
  
  @Override
  public void onTalkStart(Device device)
  {
    // Follows the same order as onTalkRequest, with sound off before the talk check. It then
    // starts a VTP call without setting isVTO or callId.
    if (this.windowController != null) {
      this.windowController.switchWindowSound(false, -1);
    }
    this.view.setChannelState(R.string.common_msg_connecting, false);
    if (this.controller.isTalkOn())
    {
      TalkManager.getInstance().stopTalk(device, -1);
      return;
    }
    StartTalkParam param = new StartTalkParam();
    param.index = 0;
    param.loginDevice = device;
    param.talkWithChannel = false;
    TalkManager.getInstance().startVtpCall(param);
  }
  
  @Override
  public void onTalkStop(boolean showLoading)
  {
    // The connecting state is shown only on request, and WindowController passes false. Audio
    // sampling stops and the disconnect is sent only while talk is on. The flag itself stays set
    // until onStopped clears it.
    if (showLoading) {
      this.view.setChannelState(R.string.common_msg_connecting, false);
    }
    if (this.controller.isTalkOn())
    {
      LCSDK_Talk.stopSampleAudio();
      StopTalkParam param = new StopTalkParam();
      TalkManager.getInstance().disconnect(param);
    }
  }
  
  @Override
  public void onResult(int result, int window, TalkResult talkResult)
  {
    this.view.dismiss();
    // The dialog is dismissed for any result. On result 0 an isTalking ArgumentHolder is posted on
    // the default EventBus and the talk flag is set. Loading is shown only when the view is a
    // VideoDoorCallActivity or PlayActivity.
    if (result == 0)
    {
      if (((this.view instanceof VideoDoorCallActivity)) || ((this.view instanceof PlayActivity))) {
        this.view.setLoading(true);
      }
      EventBus.getDefault().post(new ArgumentHolder("isTalking") {});
      this.controller.setTalkOn(true);
    }
    else
    {
      this.view.setLoading(false);
      this.controller.setTalkOn(false);
      this.view.showMessage(ErrorMessageMapper.getErrorMessage(talkResult.result, this.view.getContext()));
      // A failure shows the mapped error message and forces the pending window to -1, the same
      // value onStopped uses to clear it.
      window = -1;
    }
    this.controller.setPendingWindow(window);
  }
}
