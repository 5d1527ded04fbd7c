package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * A newer app version found by the upgrade check.
 */
public class AppVersionEvent extends BaseEvent {
    public final AppVersionInfo info;

    public AppVersionEvent(AppVersionInfo info) {
        super("event_app_version");
        this.info = info;
    }
}
