/*
 * Event carrying only the caller's code; subscribers tell cases apart by that.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class AccountUnbindEvent extends BaseEvent {
    public AccountUnbindEvent(String code) {
        super(code);
    }
}
