package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times: the server's time texts ("yyyy-MM-dd'T'HH:mm:ss" local to the device, or
 * "yyyy-MM-dd HH:mm:ss"), display texts, and day comparisons for the record calendar.
 */
public class DateUtils {
    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses text with the pattern in the phone's time zone; null when it does not match.
     */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A local server time ("2024-05-01T10:15:30" or "2024-05-01 10:15:30") in milliseconds since
     * the epoch; 0 when it cannot be read.
     */
    public static long parseTime(String serverTime) {
        Date date = parseDate(normalize(serverTime), DISPLAY_PATTERN);
        return date == null ? 0 : date.getTime();
    }

    /**
     * A push or system message time, written by the server in UTC, in milliseconds since the
     * epoch; 0 when it cannot be read.
     */
    public static long parseMessageTime(String serverTime) {
        String text = normalize(serverTime);
        if (text == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(DISPLAY_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String normalize(String serverTime) {
        return serverTime == null ? null : serverTime.trim().replace('T', ' ');
    }

    /**
     * A local server time as the display text "yyyy-MM-dd HH:mm:ss"; an unreadable text is
     * returned as it is.
     */
    public static String formatTime(String serverTime) {
        long time = parseTime(serverTime);
        return time == 0 ? serverTime : formatTime(time, DISPLAY_PATTERN);
    }

    public static String formatTime(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String formatDateTime(long timeMillis) {
        return formatTime(timeMillis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time as the server takes it in queries: "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static String toServerTime(long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat(DISPLAY_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timeMillis));
    }

    /**
     * The current time filled into a printf format taking year, month, day, hour, minute and
     * second, e.g. "%04d%02d%02dT%02d%02d%02d".
     */
    public static String formatCurrentTime(String format) {
        Calendar now = Calendar.getInstance();
        return String.format(Locale.US, format, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND));
    }

    /**
     * A message time for lists: todayPattern for today, yesterdayPattern (or the word
     * "Yesterday" when it is null) for yesterday, otherwisePattern for older days.
     */
    public static String formatMessageTime(Context context, long timeMillis, String todayPattern,
                                           String yesterdayPattern, String otherwisePattern) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        if (isToday(day)) {
            return formatTime(timeMillis, todayPattern);
        }
        if (daysBeforeToday(day) == 1) {
            return yesterdayPattern == null ? context.getString(R.string.mobile_common_yesterday)
                    : formatTime(timeMillis, yesterdayPattern);
        }
        return formatTime(timeMillis, otherwisePattern);
    }

    /**
     * "Today", "Yesterday" or the date ("yyyy-MM-dd") of the time.
     */
    public static String getDateText(Context context, long timeMillis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        if (isToday(day)) {
            return context.getString(R.string.mobile_common_today);
        }
        if (daysBeforeToday(day) == 1) {
            return context.getString(R.string.mobile_common_yesterday);
        }
        return formatTime(timeMillis, "yyyy-MM-dd");
    }

    private static Calendar startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static long daysBeforeToday(Calendar calendar) {
        long today = startOfDay(Calendar.getInstance()).getTimeInMillis();
        long day = startOfDay(calendar).getTimeInMillis();
        return Math.round((today - day) / (24d * 60 * 60 * 1000));
    }

    public static boolean isToday(Calendar calendar) {
        return daysBeforeToday(calendar) == 0;
    }

    public static boolean isBeforeToday(Calendar calendar) {
        return daysBeforeToday(calendar) > 0;
    }

    /**
     * Only days up to today can be picked.
     */
    public static boolean isSelectableDate(Calendar calendar) {
        return daysBeforeToday(calendar) >= 0;
    }

    public static boolean isBeforeCurrentMonth(Calendar calendar) {
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - calendar.get(Calendar.MONTH);
        return months > 0;
    }

    /**
     * The phone's offset from UTC now, in seconds (daylight saving included).
     */
    public static int getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    /**
     * Changes whenever the phone's time zone or its offset changes, so screens showing local
     * times can tell they must reload.
     */
    public static int getConfigVersion() {
        TimeZone zone = TimeZone.getDefault();
        return zone.getID().hashCode() * 31 + getTimeZoneOffset();
    }
}
