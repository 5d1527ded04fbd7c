/*
 * Wraps a Bundle in an ArgumentHolder; AddDeviceNavigator posts these on EventBus.
 */
package com.mm.android.easy4ip.devices.adddevices.event;

import android.os.Bundle;

import com.mm.android.common.baseclass.ArgumentHolder;

public class AddDeviceEvent extends ArgumentHolder {
    public AddDeviceEvent(Bundle bundle) {
        super(bundle);
    }
}
