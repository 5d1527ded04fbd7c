/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_CAP_ADAPT_ENCODE_INFO, the adaptive encoding capability of a channel.
 */
package com.company.NetSDK;

public class CFG_CAP_ADAPT_ENCODE_INFO {
    public int nUsedPercent;
    public int nIPSmartMode;
    public boolean bSupportAdaptEncode;
}
