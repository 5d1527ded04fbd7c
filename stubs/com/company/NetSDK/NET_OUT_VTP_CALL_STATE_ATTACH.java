/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_OUT_VTP_CALL_STATE_ATTACH, the output of a call-state subscription.
 */
package com.company.NetSDK;

public class NET_OUT_VTP_CALL_STATE_ATTACH {
    public int dwSize;
}
