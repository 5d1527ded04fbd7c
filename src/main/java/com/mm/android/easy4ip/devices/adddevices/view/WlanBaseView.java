package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Shared base for Wi-Fi screens such as WlanView that need SSID and support checks.
 */
public interface WlanBaseView extends BaseView {
    boolean isInputValid();
    String getNewPassword();
}
