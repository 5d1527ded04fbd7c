/*
 * Null-safe checks of whether a Bundle carries the "pushAction" or "restart_mainactivity" key;
 * only presence is tested, never the value.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Bundle;

/**
 * Contains utils method for bundle
 */
public class BundleUtils {
    public static boolean hasPushAction(Bundle bundle) {
        return bundle != null && bundle.containsKey("pushAction");
    }

    public static boolean hasRestartMainActivity(Bundle bundle) {
        return bundle != null && bundle.containsKey("restart_mainactivity");
    }
}
