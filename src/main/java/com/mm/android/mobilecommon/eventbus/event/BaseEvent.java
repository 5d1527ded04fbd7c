package com.mm.android.mobilecommon.eventbus.event;

import android.os.Bundle;

/**
 * Event posted on the default EventBus: a code naming what happened and an optional bundle of
 * extras.
 */
public class BaseEvent {
    private final String code;
    private Bundle bundle;

    public BaseEvent(String code) {
        this.code = code;
    }

    public BaseEvent(String code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }

    public String getCode() {
        return code;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + code + "}";
    }
}
