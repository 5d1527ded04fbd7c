/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_MOBILE_PUSH_NOTIFY structure.
 */
package com.company.NetSDK;

public class NET_MOBILE_PUSH_NOTIFY {
}
