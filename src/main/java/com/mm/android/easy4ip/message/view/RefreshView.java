package com.mm.android.easy4ip.message.view;

/**
 * Single callback asking the view to reload its content.
 */
public interface RefreshView {
    void onRefresh();
}
