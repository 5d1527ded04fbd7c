/*
 * Static forwarders to android.util.Log, one method per call site; each passes the tag and message
 * through with no filtering or buffering.
 */
package com.lorreno.videoview;

import android.util.Log;

/**
 * Log output of the video view, written to the Android log.
 */
public class Logger2 {

    /**
     * Writes at verbose level, not debug.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Same level as d.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Same level as e.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
