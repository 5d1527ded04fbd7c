/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_TIME structure.
 */
package com.company.NetSDK;

public class NET_TIME {
}
