package com.mm.android.playmodule.calendar;

import java.util.Calendar;

/**
 * Pairs an id with a day. The Calendar is stored by reference, not copied.
 */
public class DayRecord {
    private int id;
    private Calendar date;

    public DayRecord(int id, Calendar aCalendar) {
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
