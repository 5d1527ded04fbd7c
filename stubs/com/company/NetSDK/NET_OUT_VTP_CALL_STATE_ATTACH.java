/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_OUT_VTP_CALL_STATE_ATTACH structure.
 */
package com.company.NetSDK;

public class NET_OUT_VTP_CALL_STATE_ATTACH {
}
