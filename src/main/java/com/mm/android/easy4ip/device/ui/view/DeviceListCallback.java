package com.mm.android.easy4ip.device.ui.view;

/**
 * Receives refresh state and progress as a count out of a total.
 */
public interface DeviceListCallback {
    void onSubscribeSucceeded(boolean subscribed);
    void updateProgress(int current, int total);
}
