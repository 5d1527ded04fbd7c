/*
 * Declares view operations for loading, toasts, showing a device name and closing the page, plus a
 * getter that reads a password string.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface AlarmSettingView {

    void dismissLoadingDialog();

    void showDeviceName(String name);

    void showLoading(String message);

    void showToastAsync(String message);

    void closePage();

    String getPassword();
}
