/*
 * Event with no data beyond the code handed to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class GotoUserLoginEvent extends BaseEvent {
    public GotoUserLoginEvent(String code) {
        super(code);
    }
}
