/*
 * Thin wrappers over android.util.Log that print nothing while isDebug is false. debug and log
 * forward to d, info to i and error to e, so the one switch silences them all.
 */
package com.mm.android.mobilecommon.utils;

import android.util.Log;

/**
 * Log output for the app, written only while debugging is on.
 */
public class LogUtils {
    /**
     * Public and mutable, so it can be set directly or through setDebug; it starts true.
     */
    public static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String tag, String msg) {
        // String.valueOf prints a null message as the text null.
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
