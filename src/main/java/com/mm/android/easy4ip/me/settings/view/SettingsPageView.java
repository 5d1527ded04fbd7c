package com.mm.android.easy4ip.me.settings.view;

/**
 * Contract for a device settings page: messages, loading, refresh and enabling.
 */
public interface SettingsPageView {
    void close();

    void showMessage(String content);

    void showError(int resId);

    String getDeviceAddress();

    String getDeviceName();

    void hideLoading();

    void refresh();

    void setEnabled(boolean isOnline);
}
