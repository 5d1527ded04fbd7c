package com.mm.android.easy4ip.devices.adddevices.view;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

/**
 * Not a BaseView, so it declares its own showLoading and hideLoading; showEmpty covers a list with
 * no entries.
 */
public interface WlanListView {
    void showWlanList(List<WlanInfo> wlanList);
    void showBind(Device device, WlanInfo wlanInfo);
    void showLoading();
    void hideLoading();
    void showEmpty();
    void showPassword(String password);
    void showSsid(String ssid);
    void showWlan(WlanInfo wlanInfo);
}
