/*
 * Account event whose meaning rests wholly on the code passed to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class AccountChangedEvent extends BaseEvent {
    public AccountChangedEvent(String code) {
        super(code);
    }
}
