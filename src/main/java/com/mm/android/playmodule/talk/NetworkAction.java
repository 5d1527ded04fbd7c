package com.mm.android.playmodule.talk;

/**
 * What to do for the network a play request finds: Wi-Fi, mobile data (with or without the
 * mobile-data tip dialog) or none. A listener overrides the events it acts on; the others do
 * nothing.
 */
public interface NetworkAction {
    void init();

    /** Connected over Wi-Fi. */
    default void onWifi() {
    }

    /** On mobile data, before the tip dialog shows. */
    default void onBeforeTip() {
    }

    /** The tip dialog was shown. */
    default void onTipShown() {
    }

    /** The user chose to continue on mobile data. */
    default void onContinueClicked() {
    }

    /** The tip dialog closed. */
    default void onTipDismissed() {
    }

    /** On mobile data with the tip turned off. */
    default void onMobileNetwork() {
    }

    /** No network at all. */
    default void onNoNetwork() {
    }
}
