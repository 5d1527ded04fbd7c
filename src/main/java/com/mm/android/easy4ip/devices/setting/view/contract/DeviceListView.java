/*
 * Declares a list view that shows device strings, clears and refreshes itself, shows messages, and
 * takes a minimum and maximum range.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.List;

public interface DeviceListView {

    void refresh();

    void showMessage(String message);

    void clear();

    void setRange(int min, int max);

    void showDevices(List<String> deviceList);
}
