/*
 * Pairs one Device with the inherited result code. The setter stores the given reference, and the
 * field starts out null.
 */
package com.mm.android.easy4ip.devicemanager.model;

import com.mm.android.logic.db.Device;

public class DeviceHolder extends BaseHolder {

    Device device;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device info) {
        this.device = info;
    }

}
