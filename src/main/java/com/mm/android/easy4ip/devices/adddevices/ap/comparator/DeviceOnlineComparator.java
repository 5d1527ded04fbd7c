/*
 * Orders devices so those whose online flag is exactly "true" come before the rest, and treats two
 * devices with the same status as equal.
 */
package com.mm.android.easy4ip.devices.adddevices.ap.comparator;

import com.mm.android.logic.db.Device;

import java.util.Comparator;

public class DeviceOnlineComparator implements Comparator<Device> {
    @Override
    public int compare(Device device, Device device2) {
        if ("true".equals(device.getIsOnline()) == "true".equals(device2.getIsOnline())) {
            return 0;
        }
        // Reached only when the statuses differ, so a non-negative result means the first device
        // is online and sorts first.
        if (Boolean.compare("true".equals(device.getIsOnline()), "true".equals(device2.getIsOnline())) >= 0) {
            return -1;
        } else {
            return 1;
        }
    }
}
