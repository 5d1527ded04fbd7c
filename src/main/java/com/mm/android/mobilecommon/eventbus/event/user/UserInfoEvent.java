package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * The signed-in user's phone and id, posted after login.
 */
public class UserInfoEvent extends BaseEvent {
    public final String phone;
    public final String userId;

    public UserInfoEvent(String phone, String userId) {
        super("event_user_info");
        this.phone = phone;
        this.userId = userId;
    }
}
