package com.mm.android.easy4ip.share.helper;

import java.util.Locale;

/**
 * Formats a duration in seconds as mm:ss, or hh:mm:ss from one hour on.
 */
public class TimeFormatHelper {

    public static String formatDuration(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
