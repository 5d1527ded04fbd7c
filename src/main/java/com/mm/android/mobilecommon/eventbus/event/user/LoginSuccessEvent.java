/*
 * Adds nothing to BaseEvent: the constructor passes the code straight through.
 */
package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class LoginSuccessEvent extends BaseEvent {
    public LoginSuccessEvent(String code) {
        super(code);
    }
}
