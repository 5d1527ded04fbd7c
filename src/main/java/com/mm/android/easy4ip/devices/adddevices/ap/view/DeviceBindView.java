package com.mm.android.easy4ip.devices.adddevices.ap.view;

import com.mm.android.easy4ip.devices.adddevices.view.BaseView;
import com.mm.android.logic.db.Device;

/**
 * Screen that holds an int bind state alongside the Device it shows.
 */
public interface DeviceBindView extends BaseView {
    void setBindState(int state);
    int getBindState();
    void showDevice(Device device);
}
