/*
 * Declares device info and Wi-Fi operations, each returning a raw Observable whose item type is
 * left unspecified.
 */
package com.mm.android.easy4ip.sharing;

import com.mm.android.logic.db.Device;

import rx.Observable;

public interface ShareRepository {

    Observable getDeviceInfo(String productId, String deviceId, String userId);

    Observable enableWifi(Device device);

    Observable getWifiList(Device device);

    Observable operateWifi(Device device, String operationJson);

    Observable getCurrentWifiInfo(Device device);
}
