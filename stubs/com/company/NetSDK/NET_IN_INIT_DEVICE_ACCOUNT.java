/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_IN_INIT_DEVICE_ACCOUNT structure.
 */
package com.company.NetSDK;

public class NET_IN_INIT_DEVICE_ACCOUNT {
}
