package com.mm.android.easy4ip.devices.adddevices.view;

import com.mm.android.logic.db.Device;

/**
 * Login screen that gives the password and shows the next step for a Device; isFinished lets async
 * callbacks skip a closed screen.
 */
public interface DeviceInfoView extends BaseView {
    void showDeviceBinding(Device device);
    void showDevWifiList(Device device);
    boolean isFinished();
    void showDoorbellWifiList(Device device);
    String getPassword();
}
