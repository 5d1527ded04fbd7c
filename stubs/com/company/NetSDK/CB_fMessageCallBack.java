/*
 * Stand-in for the device SDK (com.company.NetSDK): CB_fMessageCallBack, the device message
 * (event) callback set with INetSDK.SetDVRMessCallBack.
 */
package com.company.NetSDK;

public interface CB_fMessageCallBack {
    boolean invoke(int command, long loginHandle, Object data, String deviceIp, int devicePort);
}
