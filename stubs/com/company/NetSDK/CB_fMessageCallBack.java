/*
 * Stand-in for the device SDK (com.company.NetSDK): the CB_fMessageCallBack callback.
 */
package com.company.NetSDK;

public interface CB_fMessageCallBack {
}
