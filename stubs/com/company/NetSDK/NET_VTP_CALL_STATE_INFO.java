/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_VTP_CALL_STATE_INFO structure.
 */
package com.company.NetSDK;

public class NET_VTP_CALL_STATE_INFO {
}
