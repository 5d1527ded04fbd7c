package com.mm.android.easy4ip.devices.adddevices.view;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/**
 * Not a BaseView; it declares its own showMessage and loading calls.
 */
public interface ConnectView {
    void hideHint();
    void showMessage(String message);
    void hideLoading();
    void showLoading();
    void showPassword(boolean isEthernet);
    void showInitPassword(boolean isEthernet, DEVICE_NET_INFO_EX info);
}
