/*
 * Account event without fields of its own; its code alone carries the meaning.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class AccountEvent extends BaseEvent {
    public AccountEvent(String code) {
        super(code);
    }
}
