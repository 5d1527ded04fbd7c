/*
 * Converts between "HHmm" strings, seconds, "T"-prefixed HHmmss keys and Calendar values. It also
 * checks digit-only strings and tests whether two numeric time ranges overlap.
 */
package com.mm.android.common.helper;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtils {

    /**
     * "1230" becomes "T123000", appending zero seconds.
     */
    public static String toTimeKey(final String time) {
        return new StringBuffer().append("T").append(time).append("00").toString();
    }

    /**
     * Only four-character "HHmm" input is converted, e.g. "0130" gives 3600 + 1800 = 5400; any
     * other length returns 0.
     */
    public static long toSeconds(final String s) {
        long sum = 0L;
        if(s.length() == 4){
            return Long.valueOf(s.substring(0,2)) * 60 * 60 + Long.valueOf(s.substring(2,s.length())) * 60;
        }
        return sum;
    }

    /**
     * Scans the whole array, so the last matching index is returned, or -1 when none matches.
     */
    public static int indexOf(final String[] values, final String s) {
        int index = -1;
        for (int i = 0; i < values.length; i++) {
            if (s.equals(values[i])) {
                index = i;
            }
        }

        return index;
    }

    /**
     * Seconds are dropped, e.g. 3725 gives "01:02"; hours of 100 or more print as three digits.
     */
    public static String formatDuration(long time) {
        long hour = time / 3600L;
        long minute = time % 3600L / 60L;
        String hour_str = hour < 10 ? "0" + hour : hour + "";
        String minute_str = minute < 10 ? "0" + minute : minute + "";
        return hour_str + ":" + minute_str;
    }

    /**
     * Only the time fields are used, e.g. (8, 5) gives "T080500"; toEndTimeKey gives "T080559" for
     * the same input.
     */
    public static String toStartTimeKey(int hour, int minute) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat mSDF = new SimpleDateFormat("HHmmss");
        return "T" + mSDF.format(mCalendar.getTime());
    }

    public static String toEndTimeKey(int hour, int minute) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.SECOND, 59);
        mCalendar.set(Calendar.HOUR_OF_DAY, hour);
        mCalendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat mSDF = new SimpleDateFormat("HHmmss");
        return "T" + mSDF.format(mCalendar.getTime());
    }

    public static boolean isDigits(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * Treats u1..u2 and s1..s2 as ranges that include their start but not their end. Example:
     * 800–1000 and 930–1100 overlap, while 800–930 and 930–1100 do not, because no condition holds
     * when the ranges only touch.
     */
    public static boolean isTimePeriodOverlap(String u1, String u2, String s1, String s2) {
        boolean result = false;
        if (isDigits(u1) && isDigits(u2) && isDigits(s1) && isDigits(s2)) {
            long u1_ = Long.valueOf(u1);
            long u2_ = Long.valueOf(u2);
            long s1_ = Long.valueOf(s1);
            long s2_ = Long.valueOf(s2);

            if (((u1_ == s1_) && (u2_ == s2_)) || (u1_ >= s1_ && u1_ < s2_) || (u2_ > s1_ && u1_ < s2_) || (s1_ >= u1_ && s1_ < u2_) || (s2_ > u1_ && s2_ < u2_)) {
                result = true;
            }
            Log.i("32752", "timePeriodOverlap result -> " + result);
        } else {
            Log.i("32752", "timePeriodOverlap time is not digit");
        }

        return result;
    }

    /**
     * Drops the leading character and parses HHmmss; on success the date part comes from the
     * parse, not today, and on failure the current time is returned.
     */
    public static Calendar parseTimeKey(final String s) {
        String dataStr = s.substring(1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dataStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar mCalendar = Calendar.getInstance();
        if (date != null) {
            mCalendar.setTime(date);
        }
        return mCalendar;
    }

}
