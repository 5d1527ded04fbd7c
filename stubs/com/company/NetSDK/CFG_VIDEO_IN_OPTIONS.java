/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_VIDEO_IN_OPTIONS structure.
 */
package com.company.NetSDK;

public class CFG_VIDEO_IN_OPTIONS {
}
