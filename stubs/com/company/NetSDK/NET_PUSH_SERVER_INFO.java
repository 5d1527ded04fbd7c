/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_PUSH_SERVER_INFO, a push server address.
 */
package com.company.NetSDK;

public class NET_PUSH_SERVER_INFO {
    public byte[] szAddress = new byte[128];
    public int nPort;
}
