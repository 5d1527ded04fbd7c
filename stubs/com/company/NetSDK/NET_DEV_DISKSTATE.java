/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_DEV_DISKSTATE structure.
 */
package com.company.NetSDK;

public class NET_DEV_DISKSTATE {
}
