/*
 * Third-party binding event with a caller-chosen code and, through the second constructor, an
 * optional bundle of extras.
 */
package com.mm.android.mobilecommon.eventbus.event.thirdparty;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class ThirdBindEvent extends BaseEvent {
    public ThirdBindEvent(String code) {
        super(code);
    }

    public ThirdBindEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
