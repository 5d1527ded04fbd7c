/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_NETAPP_WLAN structure.
 */
package com.company.NetSDK;

public class CFG_NETAPP_WLAN {
}
