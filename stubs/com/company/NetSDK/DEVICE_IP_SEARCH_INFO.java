/*
 * Stand-in for the device SDK (com.company.NetSDK): the DEVICE_IP_SEARCH_INFO structure.
 */
package com.company.NetSDK;

public class DEVICE_IP_SEARCH_INFO {
}
