/*
 * Stand-in for the device SDK (com.company.NetSDK): the CFG_CAP_ADAPT_ENCODE_INFO structure.
 */
package com.company.NetSDK;

public class CFG_CAP_ADAPT_ENCODE_INFO {
}
