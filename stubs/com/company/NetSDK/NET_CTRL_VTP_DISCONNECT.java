/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_CTRL_VTP_DISCONNECT structure.
 */
package com.company.NetSDK;

public class NET_CTRL_VTP_DISCONNECT {
}
