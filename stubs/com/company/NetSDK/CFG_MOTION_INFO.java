/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_MOTION_INFO structure.
 */
package com.company.NetSDK;

public class CFG_MOTION_INFO {
}
