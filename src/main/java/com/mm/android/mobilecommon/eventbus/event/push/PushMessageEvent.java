package com.mm.android.mobilecommon.eventbus.event.push;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;

/**
 * A push message as it arrived: its type as the code and its payload (the message text or the
 * parsed message) as the data. It is a MessageEvent, so the open message lists hear it too.
 */
public class PushMessageEvent extends MessageEvent {

    public PushMessageEvent(String code, Bundle bundle) {
        super(code, bundle);
    }

    public PushMessageEvent(String code, Object data) {
        super(code, data);
    }
}
