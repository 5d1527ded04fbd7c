package com.mm.android.easy4ip.devices.adddevices.view;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/**
 * Not a BaseView; isProgressShowing tells whether the loading dialog is up.
 */
public interface NetInfoView {
    void showConnectFailed();
    void hideLoading();
    void showLoading();
    void showInitPassword(boolean isEthernet, DEVICE_NET_INFO_EX info);
    void showPassword(boolean isEthernet);
    void showMessage(String message);
    boolean isProgressShowing();
}
