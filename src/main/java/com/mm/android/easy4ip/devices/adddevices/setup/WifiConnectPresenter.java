/*
 * Sends the device the selected network and the typed password, then restores the phone's own
 * Wi-Fi. The connect button runs configureWlan on a new thread. Both the result and an error hide
 * loading, unbind the process network and re-enable the last network. Any result value, including
 * nonzero, only gets logged before showConnectResult is called with an empty string.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.view.View;

import com.lorreno.videoview.Logger2;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.view.PasswordView;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApi;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApiImpl;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WifiConnectPresenter extends BaseWindowController {
    Context context;
    PasswordView view;
    Device device;
    WlanInfo wlan;
    WlanApi wifiService;
    /**
     * Kept so the phone's previous network can be re-enabled once the attempt ends.
     */
    private WifiConnectionManager wlanHelper;

    public WifiConnectPresenter(PasswordView view, Device device, WlanInfo selectedWlan, Context context) {
        this.view = view;
        this.device = device;
        this.wlan = selectedWlan;
        this.context = context;
        this.wifiService = new WlanApiImpl();
        wlanHelper = new WifiConnectionManager(context);
    }

    private void connectWifi() {
        view.showLoading("");
        String password = view.getPassword();
        WifiConnectionManager wifiHelper = new WifiConnectionManager(context);
        String dhcpGateway = wifiHelper.getGatewayAddress();
        // An unsubscribed Subscriber cannot be reused, so a new one replaces it before each
        // attempt.
        if (connectSubscriber.isUnsubscribed()) {
            connectSubscriber = newConnectSubscriber();
        }
        wifiService.configureWlan(dhcpGateway, wlan, device, password).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(connectSubscriber);
    }

    Subscriber<Integer> connectSubscriber = newConnectSubscriber();

    private Subscriber<Integer> newConnectSubscriber() {
        return new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
            // The same restore steps run on success, so the process leaves the device's network
            // whichever way the call ends.
            WifiConnectionManager.unbindProcessNetwork();
            wlanHelper.enableLastNetwork();
        }

        @Override
        public void onNext(Integer connectResult) {
            view.hideLoading();
            Logger2.log("onNext","result的值 :" + connectResult);
            WifiConnectionManager.unbindProcessNetwork();
            wlanHelper.enableLastNetwork();
            view.showConnectResult("");

        }
    };
    }
    /**
     * Cancels a pending configure call, e.g. when the screen closes.
     */
    public void releaseSubscription() {
        connectSubscriber.unsubscribe();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.select_other_wifi_btn:
                this.view.close();
                break;
            case R.id.ignore_wifi:
                this.view.forgetSavedPassword();
                break;
            case R.id.wifi_connect_btn:
                connectWifi();
                break;
            default:break;
        }
    }
}
