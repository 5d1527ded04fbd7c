/*
 * View contract for a Wi-Fi settings screen: loading and failure states, listing WLAN entries,
 * showing or hiding the connected one, connecting a device to a chosen entry, saving, toasts and
 * quitting.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

public interface WifiSettingView {

    void showLoading();

    void showLoadFailed();

    void onWifiSaved(String ssid);

    void showToastAsync(String message);

    void showWlanInfos(List<WlanInfo> wlanInfos);

    void showLoadingState(String message);

    void hideConnectedWlan();

    void confirmQuit();

    void closePage();

    void hideLoadingView();

    void showConnectedWlan(String title,WlanInfo info);

    void connectWlan(Device device, WlanInfo wlanInfo);

}
