/*
 * Same shape as the Facebook event, but with its own fixed code, so subscribers can tell the two
 * apart.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * The authorisation code a third-party sign-in returned.
 */
public class WeiXinAuthCodeEvent extends BaseEvent {
    public final String authCode;

    public WeiXinAuthCodeEvent(String authCode) {
        super("WeiXinAuthCodeEvent");
        this.authCode = authCode;
    }
}
