/*
 * Stand-in for the device SDK (com.company.NetSDK): the DISKCTRL_PARAM structure.
 */
package com.company.NetSDK;

public class DISKCTRL_PARAM {
}
