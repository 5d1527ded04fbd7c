/*
 * Stand-in for the device SDK (com.company.NetSDK): SDKDEV_WLAN_DEVICE_EX, one Wi-Fi network the device sees: SSID, signal, authentication and encryption.
 */
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_EX {
    public byte[] szSSID = new byte[36];
    public byte[] szBSSID = new byte[36];
    public byte byConnected;
    public byte byAuthMode;
    public byte byEncrAlgr;
    public byte byLinkMode;
    public int nRSSIQuality;
}
