package com.mm.android.easy4ip.me.settings.view;

/**
 * Implemented by views able to reset their own content.
 */
public interface ClearableView {
    void clear();
}
