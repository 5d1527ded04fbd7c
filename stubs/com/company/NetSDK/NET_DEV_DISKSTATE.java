/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_DEV_DISKSTATE, one disk of the device: capacity and free space in MB, state.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_DEV_DISKSTATE implements Serializable {
    private static final long serialVersionUID = 1L;

    public int dwVolume;
    public int dwFreeSpace;
    public byte dwStatus;
    public byte bDiskNum;
    public byte bSubareaNum;
    public byte bSignal;
}
