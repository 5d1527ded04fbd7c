package com.mm.android.easy4ip.message.view;

/**
 * Notified when a message action completes, with a text result to show.
 */
public interface MessageActionView {
    void onActionDone();

    void showActionResult(String string);
}
