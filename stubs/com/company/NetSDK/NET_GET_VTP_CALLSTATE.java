/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_GET_VTP_CALLSTATE structure.
 */
package com.company.NetSDK;

public class NET_GET_VTP_CALLSTATE {
}
