package com.mm.android.mobilecommon.eventbus.event.user;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Asks for the new app package at the given address to be downloaded.
 */
public class ApkDownloadEvent extends BaseEvent {
    public final String apkUrl;

    public ApkDownloadEvent(String apkUrl) {
        super("event_apk_download");
        this.apkUrl = apkUrl;
    }
}
