package com.mm.android.playmodule.calendar;

import java.util.Calendar;

/**
 * Pairs an index with a day. The Calendar is stored by reference, not copied.
 */
public class DayRecord {
    private int index;
    private Calendar date;

    public DayRecord(int i, Calendar aCalendar) {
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
