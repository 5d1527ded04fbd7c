/*
 * Stand-in for the device SDK (com.company.NetSDK): DISKCTRL_PARAM, a disk control command (0 = format the disk given).
 */
package com.company.NetSDK;

public class DISKCTRL_PARAM {
    public int nIndex;
    public int ctrlType;
    public NET_DEV_DISKSTATE stuDisk = new NET_DEV_DISKSTATE();
}
