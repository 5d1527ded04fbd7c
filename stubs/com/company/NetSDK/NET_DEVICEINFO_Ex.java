/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_DEVICEINFO_Ex structure.
 */
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
}
