/*
 * Stand-in for the device SDK (com.company.NetSDK): the DEVICE_NET_INFO_EX structure.
 */
package com.company.NetSDK;

public class DEVICE_NET_INFO_EX {
}
