/*
 * Stand-in for the device SDK (com.company.NetSDK): AV_CFG_ChannelName, the name configuration of a channel.
 */
package com.company.NetSDK;

public class AV_CFG_ChannelName {
    public int nStructSize;
    public int nSerial;
    public byte[] szName = new byte[256];
}
