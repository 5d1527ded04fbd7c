/*
 * Logging hooks with empty bodies, so each call does nothing.
 */
package com.mm.easy4ip.dhcommonlib.log;

public class DebugLog {
    public static void logEvent(String eventName, int value, int i) {

    }

    public static void logCode(int code, String error) {


    }
}
