/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_GET_VTP_CALLSTATE, the query of a video-intercom call state.
 */
package com.company.NetSDK;

public class NET_GET_VTP_CALLSTATE {
    public int emCallType;
    public byte[] szCallID;
    public String szTargetID;
    public int emCallState;
}
