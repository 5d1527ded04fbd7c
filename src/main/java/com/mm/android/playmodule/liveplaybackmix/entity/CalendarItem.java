/*
 * Holds one calendar grid cell: the Calendar date it shows and the int state that CalendarAdapter
 * returns as that cell's view type.
 */
package com.mm.android.playmodule.liveplaybackmix.entity;

import java.util.Calendar;

/**
 * Description : 日历列表子项
 */
public class CalendarItem {

    ///date 日期
    private Calendar date;

    ///state 状态
    private int state;

    public Calendar getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setState(int state) {
        this.state = state;
    }
}
