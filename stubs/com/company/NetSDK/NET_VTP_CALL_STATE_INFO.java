/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_VTP_CALL_STATE_INFO, a video-intercom call state change.
 */
package com.company.NetSDK;

public class NET_VTP_CALL_STATE_INFO {
    public int emCallState;
    public int emCallType;
}
