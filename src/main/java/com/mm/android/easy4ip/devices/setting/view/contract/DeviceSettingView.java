package com.mm.android.easy4ip.devices.setting.view.contract;

public interface DeviceSettingView {
    /**
     * Supplies the id of the device whose settings are shown.
     */
    String getDeviceIdString();

    void returnPassword(String deviceName);

    void showLoading(String message);

    void closePage();

    void dismissLoadingDialog();

    void showToastAsync(String message);
}
