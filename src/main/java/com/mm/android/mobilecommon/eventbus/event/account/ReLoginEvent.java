/*
 * Carries only the given code; it adds no fields or behaviour.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class ReLoginEvent extends BaseEvent {
    public ReLoginEvent(String code) {
        super(code);
    }
}
