/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_WLAN_INFO, one Wi-Fi network setting of the device.
 */
package com.company.NetSDK;

public class CFG_WLAN_INFO {
    public byte[] szWlanName = new byte[32];
    public boolean bEnable;
    public byte[] szSSID = new byte[36];
    public boolean bConnectEnable;
    public boolean bLinkEnable;
    public int nLinkMode;
    public int nEncryption;
    public int nKeyType;
    public int nKeyID;
    public byte[][] szKeys = new byte[4][32];
    public boolean bKeyFlag;
    public CFG_NETWORK_INFO stuNetwork = new CFG_NETWORK_INFO();
}
