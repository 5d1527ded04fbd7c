/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_CTRL_VTP_DISCONNECT, the command that hangs up a video-intercom call.
 */
package com.company.NetSDK;

public class NET_CTRL_VTP_DISCONNECT {
    public int emCallType;
    public byte[] szCallID;
    public String szTargetID;
}
