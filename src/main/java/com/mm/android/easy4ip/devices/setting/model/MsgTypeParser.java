package com.mm.android.easy4ip.devices.setting.model;

import com.mm.android.easy4ip.sharing.ShareRepository;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import rx.Observable;
import rx.Subscriber;

/**
 * The cloud Wi-Fi API of platform-2 devices, under the ShareRepository operations the Wi-Fi
 * presenters call: the device info (its ability list), the current network, the network list,
 * turning the Wi-Fi link on, and a Wi-Fi operation given as JSON. Replies are the cloud's JSON
 * text, or its Result code.
 */
public class MsgTypeParser implements ShareRepository {

    /**
     * The device's info, whose "Device-CS" list says whether it has Wi-Fi.
     */
    @Override
    public Observable<String> getDeviceInfo(final String productId, String deviceId, String userId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(Easy4IpComponentApi.instance().GetDeviceInfo(productId));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Turns the device's Wi-Fi link on; emits the Result code.
     */
    @Override
    public Observable<Integer> enableWifi(final Device device) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String body = Easy4IpComponentApi.instance().SetDeviceWifiEnable(device.getSN(), "{\"enable\":true}");
                subscriber.onNext(DeviceJsonParser.parseResultCode(body));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The networks the device sees.
     */
    @Override
    public Observable<String> getWifiList(final Device device) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(Easy4IpComponentApi.instance().GetWifiList(device.getSN(), ""));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Sends a Wi-Fi operation (OperateWifiParms as JSON); emits the Result code.
     */
    @Override
    public Observable<Integer> operateWifi(final Device device, final String operationJson) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String body = Easy4IpComponentApi.instance().ControlDeviceWifi(device.getSN(), operationJson);
                subscriber.onNext(DeviceJsonParser.parseResultCode(body));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The network the device is on now.
     */
    @Override
    public Observable<String> getCurrentWifiInfo(final Device device) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(Easy4IpComponentApi.instance().GetCurrentWifiInfo(device.getSN(), ""));
                subscriber.onCompleted();
            }
        });
    }
}
