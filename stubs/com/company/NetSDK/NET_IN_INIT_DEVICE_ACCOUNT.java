/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_IN_INIT_DEVICE_ACCOUNT, the input of a device initialisation: MAC, user, password, reset contacts.
 */
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCOUNT {
    public byte[] szMac = new byte[40];
    public byte[] szUserName = new byte[128];
    public byte[] szPwd = new byte[128];
    public byte[] szCellPhone = new byte[32];
    public byte[] szMail = new byte[64];
    public byte byInitStatus;
    public byte byPwdResetWay;
}
