/*
 * Formats a duration given in seconds as a clock string.
 */
package com.mm.android.easy4ip.share.helper;

public class TimeUtils {
    private static int counter = 0;

    public static void resetCounter() {
        counter = 0;
    }


    /**
     * Under one hour gives mm:ss, e.g. 125 → "02:05". Otherwise it gives hh:mm:ss, e.g. 3725 → 62
     * min → "01:02:05". Zero or negative gives "00:00", and more than 99 hours gives "99:59:59".
     */
    public static String formatDuration(int duration) {
        if (duration <= 0) {
            return "00:00";
        }
        int minutes = duration / 60;
        int seconds;
        String result;
        if (minutes < 60) {
            seconds = duration % 60;
            result = "" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
        } else {
            int hours = minutes / 60;
            if (hours > 99) {
                return "99:59:59";
            }
            minutes = minutes % 60;
            seconds = duration - (hours * 3600) - (minutes * 60);
            result = "" + padTwoDigits(hours) + ":"
                     + padTwoDigits(minutes) + ":"
                     + padTwoDigits(seconds);
        }
        return result;
    }


    /**
     * Only 0–9 get a leading zero; 100 stays "100" and -5 stays "-5".
     */
    public static String padTwoDigits(int s) {
        return s >= 0 && s < 10 ? "0" + Integer.toString(s) : "" + s;
    }
}
