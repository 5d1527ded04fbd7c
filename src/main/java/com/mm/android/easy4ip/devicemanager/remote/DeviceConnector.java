package com.mm.android.easy4ip.devicemanager.remote;

import rx.Observable;

/**
 * Ring bell volume and hang-up calls keyed by device id, each returned as an Observable.
 */
public interface DeviceConnector {
    Observable<Integer> getRingVolume(String deviceId);

    Observable<Boolean> hangupRingBell(String deviceId);

    Observable<Boolean> setRingVolume(String deviceId, int volume);
}
