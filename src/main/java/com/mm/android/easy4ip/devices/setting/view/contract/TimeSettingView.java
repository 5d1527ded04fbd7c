/*
 * View callbacks for a shown name, a battery code and level, and closing the info page.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface TimeSettingView {
    String getShownName();
    void showBattery(int code, int level);
    void closeInfoPage();
}
