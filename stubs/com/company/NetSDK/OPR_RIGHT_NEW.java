/*
 * Stand-in for the device SDK (com.company.NetSDK): the OPR_RIGHT_NEW structure.
 */
package com.company.NetSDK;

public class OPR_RIGHT_NEW {
}
