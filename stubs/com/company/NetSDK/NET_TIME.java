/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_TIME, a date and time (year, month, day, hour, minute, second) as the SDK passes it.
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_TIME implements Serializable {
    private static final long serialVersionUID = 1L;

    public long dwYear;
    public long dwMonth;
    public long dwDay;
    public long dwHour;
    public long dwMinute;
    public long dwSecond;

    public NET_TIME() {
    }

    public NET_TIME(NET_TIME other) {
        dwYear = other.dwYear;
        dwMonth = other.dwMonth;
        dwDay = other.dwDay;
        dwHour = other.dwHour;
        dwMinute = other.dwMinute;
        dwSecond = other.dwSecond;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", dwYear, dwMonth, dwDay, dwHour, dwMinute, dwSecond);
    }
}
