/*
 * Exposes the device list held by the DeviceManager singleton to the settings screens.
 */
package com.mm.android.easy4ip.me.settings.model;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.List;

public class DeviceModel {
    public List<Device> getDevices() {
        return DeviceManager.getInstance().getDevices();
    }
}
