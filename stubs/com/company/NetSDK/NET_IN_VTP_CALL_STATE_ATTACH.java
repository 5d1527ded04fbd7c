/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_IN_VTP_CALL_STATE_ATTACH, the input of a call-state subscription.
 */
package com.company.NetSDK;

public class NET_IN_VTP_CALL_STATE_ATTACH {
    public int emCallType;
    public String szTargetID;
}
