package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * AP connect screen; the serial is both set and read back through setSerial and getSerial.
 */
public interface ApConnectView extends BaseView {
    String getSerial();
    boolean isFinished();
    void showAddResult(int result, String title);
    void showDeviceSelector();
    void showSoftApConfig(String serial);
    void showPassword();
    void showChooseType();
    void showNextStep(boolean isWireless);
}
