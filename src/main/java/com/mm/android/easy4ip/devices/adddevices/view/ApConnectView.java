package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Serial number entry screen; getSerial reads the serial and the show methods open the next step.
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
