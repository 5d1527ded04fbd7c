/*
 * Stand-in for the device SDK (com.company.NetSDK): the SDK_HARDDISK_STATE structure.
 */
package com.company.NetSDK;

public class SDK_HARDDISK_STATE {
}
