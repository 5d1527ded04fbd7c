/*
 * Process-wide entry point that starts an EncryptStateTask for a device. queryEncryptState returns
 * at once, and the callback receives the result later, when the task finishes.
 */
package com.mm.android.logic.business.device;

import com.mm.android.logic.db.Device;

/**
 * Device queries the device-manager pages start.
 */
public class DeviceBusiness {
    private static DeviceBusiness instance;

    public static synchronized DeviceBusiness getInstance() {
        if (instance == null) {
            instance = new DeviceBusiness();
        }
        return instance;
    }

    public void queryEncryptState(Device device, EncryptStateTask.EncryptStateCallback callback) {
        new EncryptStateTask(device, callback).execute();
    }
}
