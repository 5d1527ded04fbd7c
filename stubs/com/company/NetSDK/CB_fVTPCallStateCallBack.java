/*
 * Stand-in for the device SDK (com.company.NetSDK): the CB_fVTPCallStateCallBack callback.
 */
package com.company.NetSDK;

public interface CB_fVTPCallStateCallBack {
}
