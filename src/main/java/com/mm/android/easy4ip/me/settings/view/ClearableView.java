package com.mm.android.easy4ip.me.settings.view;

/**
 * Implemented by screens that the back button closes.
 */
public interface ClearableView {
    void close();
}
