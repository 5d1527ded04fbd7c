package com.mm.android.easy4ip.devices.adddevices.view;

import com.company.NetSDK.DEVICE_NET_INFO_EX;

/**
 * Not a BaseView; setDhcp and isDhcp keep the DHCP flag readable from the screen.
 */
public interface NetInfoView {
    void showConnectFailed();
    void hideLoading();
    void showLoading();
    void showInitPassword(boolean isEthernet, DEVICE_NET_INFO_EX info);
    void showPassword(boolean isEthernet);
    void showMessage(String message);
    boolean isDhcp();
}
