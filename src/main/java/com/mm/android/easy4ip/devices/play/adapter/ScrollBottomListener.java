/*
 * Callback told, whenever list scrolling stops, whether the last row is visible.
 */
package com.mm.android.easy4ip.devices.play.adapter;

public interface ScrollBottomListener {
    void onBottomStateChanged(boolean isBottom);
}
