/*
 * Stand-in for the device SDK (com.company.NetSDK): CB_fSearchDevicesCB, called once per device
 * a LAN search finds.
 */
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
    void invoke(DEVICE_NET_INFO_EX deviceInfo);
}
