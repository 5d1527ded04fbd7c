package com.mm.android.playmodule.utils;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Timing marks of the play screens' life cycle: each mark keeps the time it was last reached.
 */
public class PlayTimingUtils {
    private static final String TAG = "PlayTiming";
    private static final Map<String, Long> marks = new HashMap<>();

    /**
     * Keeps the current time under the key and logs it.
     */
    public static synchronized void markTime(String key) {
        long now = System.currentTimeMillis();
        marks.put(key, now);
        Log.d(TAG, key + " = " + now);
    }

}
