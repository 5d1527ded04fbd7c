/*
 * Stand-in for the device SDK (com.company.NetSDK): the CB_fSearchDevicesCB callback.
 */
package com.company.NetSDK;

public interface CB_fSearchDevicesCB {
}
