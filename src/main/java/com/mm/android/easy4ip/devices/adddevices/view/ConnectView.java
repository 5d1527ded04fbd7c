package com.mm.android.easy4ip.devices.adddevices.view;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/**
 * Not a BaseView; it repeats showMessage and showLoading itself, with no hideLoading.
 */
public interface ConnectView {
    void showConnecting();
    void showMessage(String message);
    void showLoading();
    void showDone();
    void setEnabled(boolean enabled);
    void showNetInfo(boolean enabled, DEVICE_NET_INFO_EX info);
}
