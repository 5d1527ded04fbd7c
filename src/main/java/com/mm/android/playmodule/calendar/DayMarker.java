package com.mm.android.playmodule.calendar;

import java.util.Calendar;

/**
 * Same shape as DayRecord: an index plus the Calendar reference, held without copying.
 */
public class DayMarker {
    private int index;
    private Calendar date;

    public DayMarker(int i, Calendar aCalendar) {
        this.index = i;
        this.date = aCalendar;
    }

    public Calendar getDate() {
        return this.date;
    }

    public int getIndex() {
        return this.index;
    }
}
