/*
 * Stand-in for the device SDK (com.company.NetSDK): CB_fVTPCallStateCallBack, the video-intercom
 * call state callback set with INetSDK.AttachVTPCallState.
 */
package com.company.NetSDK;

public interface CB_fVTPCallStateCallBack {
    void invoke(long loginHandle, NET_VTP_CALL_STATE_INFO info);
}
