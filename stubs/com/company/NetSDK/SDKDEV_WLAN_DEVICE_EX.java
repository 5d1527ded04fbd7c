/*
 * Stand-in for the device SDK (com.company.NetSDK): the SDKDEV_WLAN_DEVICE_EX structure.
 */
package com.company.NetSDK;

public class SDKDEV_WLAN_DEVICE_EX {
}
