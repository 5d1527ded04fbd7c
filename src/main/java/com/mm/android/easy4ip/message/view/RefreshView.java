package com.mm.android.easy4ip.message.view;

/**
 * Single callback asking the view to close its page.
 */
public interface RefreshView {
    void closePage();
}
