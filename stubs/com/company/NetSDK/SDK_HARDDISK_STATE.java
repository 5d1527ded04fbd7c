/*
 * Stand-in for the device SDK (com.company.NetSDK): SDK_HARDDISK_STATE, the disks of the device.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class SDK_HARDDISK_STATE implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dwDiskNum;
    public NET_DEV_DISKSTATE[] stDisks = new NET_DEV_DISKSTATE[32];

    public SDK_HARDDISK_STATE() {
        for (int i = 0; i < stDisks.length; i++) {
            stDisks[i] = new NET_DEV_DISKSTATE();
        }
    }
}
