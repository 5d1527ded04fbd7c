package com.mm.android.easy4ip.devices.adddevices.view;

import com.mm.android.logic.db.Device;

/**
 * Adds the reset way, the finished state and the next steps on top of WlanBaseView.
 */
public interface WlanView extends WlanBaseView {
    String getResetWay();
    boolean isFinished();
    void showDevWifiList(Device device);
    void showDeviceBinding(Device device);
    void showDoorbellWifiList(Device device);
    void showAddResult(int result);
}
