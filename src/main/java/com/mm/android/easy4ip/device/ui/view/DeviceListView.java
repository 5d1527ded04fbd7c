/*
 * Screen contract a presenter drives: hide loading, show devices or a message, and supply the
 * activity.
 */
package com.mm.android.easy4ip.device.ui.view;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.logic.db.Device;

import java.util.List;

public interface DeviceListView {
    void hideLoading();

    void showDeviceList(List<Device> list);

    void showMessage(String message);

    FragmentActivity getContext();
}
