package com.mm.android.playmodule.calendar;

import java.util.Calendar;

/**
 * Same shape as DayRecord: an id plus the Calendar reference, held without copying.
 */
public class DayMarker {
    private int id;
    private Calendar date;

    public DayMarker(int id, Calendar aCalendar) {
        this.id = id;
        this.date = aCalendar;
    }

    public Calendar getDate() {
        return this.date;
    }

    public int getId() {
        return this.id;
    }
}
