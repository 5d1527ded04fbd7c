/*
 * Declares the device setup steps: startSetup and resumeSetup take an Android Context, while the
 * rest name the device by deviceId, and connectToDevice takes both plus a password.
 */
package com.mm.android.unifiedapimodule.setup;

import android.content.Context;

import com.mm.android.mobilecommon.base.Presenter;

public interface DeviceSetupApi extends Presenter {
    void startSetup(Context context);

    void resumeSetup(Context context);

    void clearSetupState(String deviceId);

    void stopDeviceSetup(String deviceId);

    void connectToDevice(Context context, String deviceId, String password);

    void sendSetupCommand(String deviceId, String command);
}
