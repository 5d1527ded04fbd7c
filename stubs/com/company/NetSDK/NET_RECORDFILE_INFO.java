/*
 * Stand-in for the device SDK (com.company.NetSDK): the NET_RECORDFILE_INFO structure.
 */
package com.company.NetSDK;

public class NET_RECORDFILE_INFO {
}
