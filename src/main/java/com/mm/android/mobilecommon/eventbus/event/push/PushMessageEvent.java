package com.mm.android.mobilecommon.eventbus.event.push;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * A push message as it arrived: its type as the code and its payload (the message text or the
 * parsed message).
 */
public class PushMessageEvent extends BaseEvent {
    private Object data;

    public PushMessageEvent(String code, Bundle bundle) {
        super(code, bundle);
    }

    public PushMessageEvent(String code, Object data) {
        super(code);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
