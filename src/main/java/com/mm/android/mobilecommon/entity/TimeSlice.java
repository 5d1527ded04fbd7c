package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A time span on one day of the week (period: Monday ... Sunday), begin and end as the device
 * writes them.
 */
public class TimeSlice implements Serializable {
    private String period;
    private String beginTime;
    private String endTime;

    public TimeSlice(String period, String beginTime, String endTime) {
        this.period = period;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The span as "begin - end", whatever the day.
     */
    public String getTimePeriod() {
        return beginTime + " - " + endTime;
    }

    /**
     * A separate slice with the same day and times.
     */
    @Override
    public TimeSlice clone() {
        return new TimeSlice(period, beginTime, endTime);
    }

    @Override
    public String toString() {
        return period + " " + getTimePeriod();
    }
}
