/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_IOT_INFRARED_DETECT_INFO structure.
 */
package com.company.NetSDK;

public class CFG_IOT_INFRARED_DETECT_INFO {
}
