package com.mm.android.easy4ip.device.ui.view;

/**
 * Receives the outcome of an alarm subscribe or unsubscribe request.
 */
public interface DeviceListCallback {
    void onSubscribeSucceeded(boolean subscribed);
    void onSubscribeFailed(int messageRes, int errorCode);
}
