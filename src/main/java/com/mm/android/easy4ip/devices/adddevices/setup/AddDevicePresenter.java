/*
 * Holds a Bundle of add-device arguments by passing it to the ArgumentHolder constructor.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.os.Bundle;

import com.mm.android.common.baseclass.ArgumentHolder;

public class AddDevicePresenter extends ArgumentHolder{
    public AddDevicePresenter(Bundle bundle){
        super(bundle);
    }
}
