/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_IOT_INFRARED_DETECT_INFO, the infrared detection zones and radius of an IoT device.
 */
package com.company.NetSDK;

public class CFG_IOT_INFRARED_DETECT_INFO {
    public boolean[] bEnable = new boolean[8];
    public int nDetectRadius;
}
