/*
 * Wraps two device requests in RxJava observables whose work runs when they are subscribed to.
 * querySearch passes a cloud wake-up call straight through. queryChannelNames looks up the device
 * by serial number, logs in over P2P, and reads the "ChannelTitle" config of channels 0 to count-1
 * with the login handle, which is why the login has to come first. The first failure ends the
 * stream with an error. toText turns each fixed-size name buffer into a string.
 */
package com.mm.android.easy4ip.devices.play.source;

import com.company.NetSDK.AV_CFG_ChannelName;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Asks a device for what the app shows of it: waking it up, and the names its channels carry on
 * the device ("ChannelTitle" config, one per channel).
 */
public class ChannelNameRequester implements PlaySearchSource {

    /**
     * Wakes a sleeping device; emits the cloud's answer.
     */
    @Override
    public Observable querySearch(final String deviceSn, final String channel) {
        // Observable.create repeats this call for every subscription, so each subscriber sends its
        // own wake-up request, on whatever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(Easy4IpComponentApi.instance().DeviceWakeUp(deviceSn, channel));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Logs in to the device and reads the title of each of its channels, in channel order. Fails
     * when the device is unknown, can't be reached or refuses a title.
     */
    public Observable<List<String>> queryChannelNames(final String deviceSn) {
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                // A serial number with no stored device fails at once, before any connection is
                // tried.
                Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
                if (device == null) {
                    subscriber.onError(new IllegalStateException("unknown device " + deviceSn));
                    return;
                }
                LoginResult login = DeviceP2pManager.getInstance().connectDevice(device);
                // A zero handle is treated as a failed login, and errNo goes into the error
                // message.
                if (login.handle == 0) {
                    subscriber.onError(new IllegalStateException("login failed " + login.errNo));
                    return;
                }
                // Names are appended in loop order, so index i of the list holds channel i's
                // title.
                List<String> names = new ArrayList<>();
                // A channel count of 0 skips the loop, and an empty list is emitted.
                for (int channel = 0; channel < device.getChannelCount(); channel++) {
                    ConfigQuery query = new ConfigQuery();
                    query.channel = channel;
                    query.name = "ChannelTitle";
                    AV_CFG_ChannelName title = new AV_CFG_ChannelName();
                    // The config manager fills the title struct through param.data, so szName is
                    // read only after a successful call.
                    IntObjectParam param = new IntObjectParam();
                    param.data = title;
                    // A false return ends the stream with param.code in the message. Names
                    // gathered for earlier channels are dropped.
                    if (!NetSdkConfigManager.getInstance().getNewDevConfig(login.handle, query, param)) {
                        subscriber.onError(new IllegalStateException("ChannelTitle failed " + param.code));
                        return;
                    }
                    names.add(toText(title.szName));
                }
                // The whole list is emitted once, only after every channel has answered.
                subscriber.onNext(names);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Scans to the first zero byte or the buffer's end. For example, a 64-byte buffer holding 'C',
     * 'a', then a zero gives length 2 and the text "Ca". A buffer with no zero is decoded in full.
     */
    private static String toText(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        try {
            return new String(bytes, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The fallback decodes the same bytes with the platform's default charset.
            return new String(bytes, 0, length);
        }
    }
}
