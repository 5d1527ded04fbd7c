/*
 * Event whose code may be one of the constants below or any other string, since both constructors
 * accept any code and pass it, with the optional bundle, straight to BaseEvent.
 */
package com.mm.android.mobilecommon.eventbus.event.account;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

/**
 * Event for fingerprint checks, notification clicks and push launches; the extras travel in the
 * bundle.
 */
public class ExtrasEvent extends BaseEvent {
    /**
     * Code strings for subscribers to compare against getCode(); each value is distinct, so one
     * subscriber can switch on the code to handle every case.
     */
    public static final String FINGERPRINT_VERIFIED = "event_fingerprint_verified";
    public static final String FINGERPRINT_FAILED = "event_fingerprint_failed";
    public static final String FINGERPRINT_LOCKED = "event_fingerprint_locked";
    public static final String FINGERPRINT_RETRY = "event_fingerprint_retry";
    public static final String FINGERPRINT_CANCEL = "event_fingerprint_cancel";
    public static final String FINGERPRINT_CLOSE_SUCCESS = "event_fingerprint_close_success";
    public static final String FINGERPRINT_VERIFY_FAILED = "event_fingerprint_verify_failed";
    public static final String SHOW_FINGERPRINT_GUIDE = "event_show_fingerprint_guide";
    public static final String CHECK_FINGERPRINT_ENROLLED = "event_check_fingerprint_enrolled";
    public static final String NOTIFICATION_CLICK = "event_notification_click";
    public static final String TYPE_NOTIFY = "event_type_notify";

    public ExtrasEvent(String code) {
        super(code);
    }

    public ExtrasEvent(String code, Bundle bundle) {
        super(code, bundle);
    }
}
