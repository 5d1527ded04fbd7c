package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers: guards against repeated taps, enabling, showing and dimming views, margins and
 * unit conversion.
 */
public class ViewUtils2 {
    /**
     * Taps closer together than this (ms) count as a double tap.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * True when the previous tap came less than 500 ms ago. Every call counts as a tap.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick(DOUBLE_CLICK_INTERVAL);
    }

    /**
     * True when the previous tap came less than interval ms ago. Every call counts as a tap.
     */
    public static synchronized boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        long gap = now - lastClickTime;
        lastClickTime = now;
        return gap >= 0 && gap < interval;
    }

    public static void setEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setClickable(View view, boolean clickable) {
        if (view != null) {
            view.setClickable(clickable);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisible(boolean visible, View... views) {
        for (View view : views) {
            setVisibility(view, visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Gives views[i] the visibility visibilities[i].
     */
    public static void setVisibilities(View[] views, int[] visibilities) {
        for (int i = 0; i < views.length && i < visibilities.length; i++) {
            setVisibility(views[i], visibilities[i]);
        }
    }

    /**
     * A dimmed tab is drawn faded; it still takes taps.
     */
    public static void setTabDimmed(View tab, boolean dimmed) {
        if (tab != null) {
            tab.setAlpha(dimmed ? 0.5f : 1f);
        }
    }

    /**
     * An unavailable view is faded and takes no taps.
     */
    public static void setUnavailable(View view, boolean unavailable) {
        if (view != null) {
            view.setAlpha(unavailable ? 0.5f : 1f);
            view.setEnabled(!unavailable);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
