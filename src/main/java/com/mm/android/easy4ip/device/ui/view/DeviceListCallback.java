package com.mm.android.easy4ip.device.ui.view;

/**
 * Receives refresh state and progress as a count out of a total.
 */
public interface DeviceListCallback {
    void setRefreshing(boolean refreshing);
    void updateProgress(int current, int total);
}
