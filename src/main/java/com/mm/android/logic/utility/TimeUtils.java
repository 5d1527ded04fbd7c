package com.mm.android.logic.utility;

import com.company.NetSDK.NET_TIME;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Times of the app: "yyyy-MM-dd HH:mm:ss" texts in local time, epoch milliseconds from the cloud,
 * and the device SDK's NET_TIME (local time of the device's clock).
 */
public class TimeUtils {
    public static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The date of a text in the pattern, or null when it does not parse.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date as a text in the pattern.
     */
    public static String parseTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Epoch milliseconds as local "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(millis));
    }

    /**
     * Epoch milliseconds of a local "yyyy-MM-dd HH:mm:ss" text; 0 when it does not parse.
     */
    public static long getTimeInMillis(String localTime) {
        Date date = parseDate(localTime, FORMAT);
        return date == null ? 0 : date.getTime();
    }

    /**
     * A local "yyyy-MM-dd HH:mm:ss" text as the same instant in UTC; an unreadable text is
     * returned as it is.
     */
    public static String localToUtc(String localTime) {
        Date date = parseDate(localTime, FORMAT);
        if (date == null) {
            return localTime;
        }
        SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(date);
    }

    /**
     * A UTC "yyyy-MM-dd HH:mm:ss" text (a system notice's time) as local time; an unreadable text
     * is returned as it is.
     */
    public static String convertNotifyTime(String utcTime) {
        SimpleDateFormat utc = new SimpleDateFormat(FORMAT, Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatTime(utc.parse(utcTime).getTime());
        } catch (Exception e) {
            return utcTime;
        }
    }

    public static NET_TIME toNetTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        NET_TIME time = new NET_TIME();
        time.dwYear = calendar.get(Calendar.YEAR);
        time.dwMonth = calendar.get(Calendar.MONTH) + 1;
        time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = calendar.get(Calendar.MINUTE);
        time.dwSecond = calendar.get(Calendar.SECOND);
        return time;
    }

    public static Date toDate(NET_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((int) time.dwYear, (int) time.dwMonth - 1, (int) time.dwDay, (int) time.dwHour, (int) time.dwMinute, (int) time.dwSecond);
        return calendar.getTime();
    }

    /**
     * Epoch seconds of the time.
     */
    public static long toSeconds(NET_TIME time) {
        return toDate(time).getTime() / 1000L;
    }

    /**
     * Midnight of the time's day.
     */
    public static Date toDayStart(NET_TIME time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set((int) time.dwYear, (int) time.dwMonth - 1, (int) time.dwDay);
        return calendar.getTime();
    }

    /**
     * Negative, zero or positive as the first time is before, equal to or after the second.
     */
    public static int compare(NET_TIME first, NET_TIME second) {
        return Long.compare(toSeconds(first), toSeconds(second));
    }
}
