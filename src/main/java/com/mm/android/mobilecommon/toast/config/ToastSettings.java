package com.mm.android.mobilecommon.toast.config;

/**
 * How long toasts stay: a text shorter than getMinValue() characters shows briefly, one longer
 * than getMaxValue() shows long; between the two the middle decides.
 */
public abstract class ToastSettings {
    public abstract int getMinValue();

    public abstract int getMaxValue();
}
