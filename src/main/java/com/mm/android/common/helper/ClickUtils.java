package com.mm.android.common.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.nio.charset.StandardCharsets;

/**
 * View helpers: fast-click guard, enabling and showing several views at once, dp to pixels, the
 * root view of an activity and text from a C string buffer.
 */
public class ClickUtils {
    /**
     * Two clicks closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous click came less than MIN_CLICK_INTERVAL ms ago; such a click should
     * be dropped. Every call counts as a click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long interval = now - lastClickTime;
        lastClickTime = now;
        return interval >= 0 && interval < MIN_CLICK_INTERVAL;
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setVisibility(int visibility, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static View getRootView(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * The text before the first NUL byte, read as UTF-8.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }
}
