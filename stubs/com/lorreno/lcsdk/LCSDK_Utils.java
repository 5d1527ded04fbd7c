/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Utils, SDK start-up and log level.
 */
package com.lorreno.lcsdk;

public class LCSDK_Utils {
    private static volatile boolean initialized;
    private static volatile int logLevel;

    public static void initSDK() {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
