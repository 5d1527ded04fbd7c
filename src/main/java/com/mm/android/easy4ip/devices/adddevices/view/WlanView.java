package com.mm.android.easy4ip.devices.adddevices.view;

import com.mm.android.logic.db.Device;

/**
 * Adds Wi-Fi password and enabled-state reads on top of WlanBaseView's SSID.
 */
public interface WlanView extends WlanBaseView {
    String getResetWay();
    boolean isFinished();
    void showDeviceEntry(Device device);
    void showDeviceDetail(Device device);
    void showDevice(Device device);
    void showError(int error);
}
