/*
 * Unlocks a door lock addressed by device serial and channel name.
 */
package com.mm.android.unifiedapimodule.device;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

public interface DoorLockProvider extends Presenter {
    void unlockDoor(String devSn, String channelName, Handler handler);
}
