package com.mm.android.easy4ip.devices.setting.view.contract;

public interface TimeSettingView {
    String getShownName();
    /**
     * Displays a time split into minute and second parts.
     */
    void showTime(int minute, int second);
    void closeInfoPage();
}
