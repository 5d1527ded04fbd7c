/*
 * Event whose code is always the class's own name, carrying one auth code string as a public final
 * field.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * The authorisation code a third-party sign-in returned.
 */
public class FacebookAuthCodeEvent extends BaseEvent {
    public final String authCode;

    public FacebookAuthCodeEvent(String authCode) {
        super("FacebookAuthCodeEvent");
        this.authCode = authCode;
    }
}
