/*
 * Device event holding just the code its creator passes in.
 */
package com.mm.android.mobilecommon.eventbus.event.device;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class DeviceRefreshEvent extends BaseEvent {
    public DeviceRefreshEvent(String code) {
        super(code);
    }
}
