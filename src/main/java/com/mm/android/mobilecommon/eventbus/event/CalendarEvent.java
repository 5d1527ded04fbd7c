package com.mm.android.mobilecommon.eventbus.event;

import java.util.Calendar;

/**
 * Records of the given day changed (for example some were deleted); cached records of that day
 * are dropped.
 */
public class CalendarEvent extends BaseEvent {
    public final Calendar record;

    public CalendarEvent(Calendar record) {
        super("event_calendar");
        this.record = record;
    }
}
