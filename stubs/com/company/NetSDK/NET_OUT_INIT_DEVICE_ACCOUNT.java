/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_OUT_INIT_DEVICE_ACCOUNT structure.
 */
package com.company.NetSDK;

public class NET_OUT_INIT_DEVICE_ACCOUNT {
}
