/*
 * Stand-in for the device SDK (com.company.NetSDK): SDKDEV_WLAN_DEVICE_LIST_EX, the Wi-Fi networks the device sees.
 */
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_LIST_EX {
    public byte bWlanDevCount;
    public SDKDEV_WLAN_DEVICE_EX[] lstWlanDev = new SDKDEV_WLAN_DEVICE_EX[64];

    public SDKDEV_WLAN_DEVICE_LIST_EX() {
        for (int i = 0; i < lstWlanDev.length; i++) {
            lstWlanDev[i] = new SDKDEV_WLAN_DEVICE_EX();
        }
    }
}
