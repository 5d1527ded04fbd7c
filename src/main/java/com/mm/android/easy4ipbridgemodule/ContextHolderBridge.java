/*
 * Implements the device setup API by keeping the Context handed to init in a package-visible
 * field, where other code in this package can read it.
 */
package com.mm.android.easy4ipbridgemodule;

import android.content.Context;

import com.mm.android.unifiedapimodule.setup.DeviceSetupApi;

public class ContextHolderBridge implements DeviceSetupApi {

    /**
     * Set only by init, and null until init has run.
     */
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void startSetup(Context context) {

    }

    @Override
    public void resumeSetup(Context context) {

    }

    @Override
    public void clearSetupState(String sn) {

    }

    @Override
    public void stopDeviceSetup(String sn) {

    }

    @Override
    public void connectToDevice(Context context, String sn, String password) {

    }

    @Override
    public void sendSetupCommand(String sn, String command) {

    }
}
