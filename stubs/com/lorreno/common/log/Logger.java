/*
 * Stand-in for the player SDK common library (com.lorreno.common): log.Logger, debug logging
 * through android.util.Log when the SDK log level allows it.
 */
package com.lorreno.common.log;

import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Utils;

public class Logger {
    public static void d(String tag, String message) {
        if (LCSDK_Utils.getLogLevel() > 0) {
            Log.d(tag, message == null ? "null" : message);
        }
    }
}
