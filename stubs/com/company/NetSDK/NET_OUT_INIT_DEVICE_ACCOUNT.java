/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_OUT_INIT_DEVICE_ACCOUNT, the output of a device initialisation.
 */
package com.company.NetSDK;

public class NET_OUT_INIT_DEVICE_ACCOUNT {
    public int dwSize;
}
