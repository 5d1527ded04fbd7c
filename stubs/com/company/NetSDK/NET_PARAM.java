/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_PARAM structure.
 */
package com.company.NetSDK;

public class NET_PARAM {
}
