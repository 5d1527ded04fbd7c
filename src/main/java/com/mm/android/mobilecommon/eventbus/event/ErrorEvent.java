package com.mm.android.mobilecommon.eventbus.event;

/**
 * An error code (and optional message) to report to the user.
 */
public class ErrorEvent extends BaseEvent {
    public final int errorCode;
    public final String errorMsg;

    public ErrorEvent(int errorCode, String errorMsg) {
        super("event_error");
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
