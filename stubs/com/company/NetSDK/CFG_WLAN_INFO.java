/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_WLAN_INFO structure.
 */
package com.company.NetSDK;

public class CFG_WLAN_INFO {
}
