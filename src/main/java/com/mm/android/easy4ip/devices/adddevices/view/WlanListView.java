package com.mm.android.easy4ip.devices.adddevices.view;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

/**
 * Not a BaseView, so it declares its own loading calls; showLoadFailed covers a list that could
 * not be read.
 */
public interface WlanListView {
    void showWlanList(List<WlanInfo> wlanList);
    void showWifiDetail(Device device, WlanInfo wlanInfo);
    void showLoadFailed();
    void showListLoading();
    void hideLoading();
    void showLoading(String message);
    void showMessage(String message);
    void showConnectResult(WlanInfo wlanInfo);
}
