/*
 * View callbacks for a device setting screen: reading and returning a password, showing and
 * dismissing a loading dialog, toasts, and closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface DeviceSettingView {
    String getPassword();

    void returnPassword(String password);

    void showLoading(String message);

    void closePage();

    void dismissLoadingDialog();

    void showToastAsync(String message);
}
