/*
 * Tells whether the device manager contains a given serial, and keeps a cloud id that setCloudId
 * can replace.
 */
package com.mm.android.easy4ip.devices.play.source;

import com.mm.android.logic.db.DeviceManager;

public class CloudPlaySource implements PlayDataMarker {

   private String cloudId = "";

    public void setCloudId (String id) {
        this.cloudId = id;
    }
    //查数据库中该设备的记录数
    public boolean hasRecords(String deviceSn) {
        return DeviceManager.getInstance().containsDevice(deviceSn);
    }
}
