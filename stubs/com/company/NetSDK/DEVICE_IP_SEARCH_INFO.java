/*
 * Stand-in for the device SDK (com.company.NetSDK): DEVICE_IP_SEARCH_INFO, the addresses a unicast search asks.
 */
package com.company.NetSDK;

public class DEVICE_IP_SEARCH_INFO {
    public int nIpNum;
    public byte[][] szIP = new byte[256][64];
}
