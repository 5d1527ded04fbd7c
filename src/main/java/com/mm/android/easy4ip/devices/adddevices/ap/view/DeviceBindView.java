package com.mm.android.easy4ip.devices.adddevices.ap.view;

import com.mm.android.easy4ip.devices.adddevices.view.BaseView;
import com.mm.android.logic.db.Device;

/**
 * Gateway list screen: the selected row index and the pairing step for the chosen gateway.
 */
public interface DeviceBindView extends BaseView {
    void setSelectedIndex(int index);
    int getSelectedIndex();
    void showPairing(Device device);
}
