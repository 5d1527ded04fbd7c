/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_EVENT_SUBSCRIBE, one push subscription: event code and the channels it covers.
 */
package com.company.NetSDK;

public class NET_EVENT_SUBSCRIBE {
    public int nCode;
    public int emSubCode;
    public int nChnNum;
    public int[] nIndexs = new int[256];
}
