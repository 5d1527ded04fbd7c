/*
 * Lists the Wi-Fi networks a device reports and configures the device to join one of them. The
 * constructor starts a search through WlanApi on a new thread, passing the phone's gateway
 * address. Results are turned into WlanInfo entries on the main thread and shown. Tapping an open
 * network configures it straight away with an empty password, and other networks open the detail
 * screen. Both subscribers are fields so releaseSubscriptions can cancel them.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.company.NetSDK.SDKDEV_WLAN_DEVICE_EX;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.easy4ip.devices.adddevices.view.WlanListView;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApi;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApiImpl;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WifiConfigPresenter extends BaseWindowController implements AdapterView.OnItemClickListener, CommonLoadingView.LoadingHandler {
    Context context;
    WlanListView view;
    Device device;
    WlanApi wifiService;
    /**
     * Entries follow the order shown in the list, so onItemClick uses the tapped position directly
     * as an index.
     */
    private List<WlanInfo> wlanList;
    /**
     * Read by the save subscriber to report which network the device joined.
     */
    private WlanInfo selectedWlan;

    public WifiConfigPresenter(WlanListView view, Device device, Context context) {
        wifiService = new WlanApiImpl();
        this.view = view;
        this.device = device;
        wlanList = new ArrayList<WlanInfo>();
        this.context = context;
        loadWlanList();
    }

    private void connectWlan(WlanInfo selectedWlan) {
        view.showLoading("");
        WifiConnectionManager wifiHelper = new WifiConnectionManager(context);
        String dhcpGateway = wifiHelper.getGatewayAddress();
        // An unsubscribed RxJava Subscriber receives nothing more, so a new one replaces it before
        // each save.
        if (saveSubscriber.isUnsubscribed()) {
            saveSubscriber = newSaveSubscriber();
        }
        wifiService.configureWlan(dhcpGateway, selectedWlan, device, "").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(saveSubscriber);
    }

    /**
     * Field initializers run before the constructor body, so both subscribers exist by the time
     * the constructor calls loadWlanList.
     */
    Subscriber<Integer> saveSubscriber = newSaveSubscriber();

    private Subscriber<Integer> newSaveSubscriber() {
        return new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
            view.showMessage(context.getString(R.string.device_settings_wifi_config_save_failed));
        }

        @Override
        public void onNext(Integer saveResult) {
            view.hideLoading();
            // Any nonzero save result is treated as a failure, the same as onError.
            if (saveResult != 0) {
                view.showMessage(context.getString(R.string.device_settings_wifi_config_save_failed));
                return;
            }
            view.showConnectResult(selectedWlan);
        }
    };
    }
    /**
     * Does nothing without a device. The list is cleared first so that a retry does not add
     * networks twice.
     */
    private void loadWlanList(){
        if(device == null) {
            return;
        }
        wlanList.clear();
        view.showLoading("");
        view.showListLoading();
        WifiConnectionManager wifiHelper = new WifiConnectionManager(context);
        String dhcpGateway = wifiHelper.getGatewayAddress();
        wifiService.searchWlanDevices(dhcpGateway, device, 0).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(wlanListSubscriber);
    }
    Subscriber<SDKDEV_WLAN_DEVICE_LIST_EX> wlanListSubscriber = new Subscriber<SDKDEV_WLAN_DEVICE_LIST_EX>() {
        @Override
        public void onCompleted() {
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
        }

        @Override
        public void onNext(SDKDEV_WLAN_DEVICE_LIST_EX result) {
            view.hideLoading();
            if (result == null) {
                view.showLoadFailed();
                return;
            }
            // Only the first bWlanDevCount entries of lstWlanDev are read.
            for (int i = 0; i < result.bWlanDevCount; i++) {
                SDKDEV_WLAN_DEVICE_EX[] wlanDevices = result.lstWlanDev;
                int type = NetworkUtils.mapNetworkType(wlanDevices[i].byAuthMode, wlanDevices[i].byEncrAlgr);
                String strName = ClickUtils.bytesToString(result.lstWlanDev[i].szSSID);
                WlanInfo wlan = new WlanInfo();
                // Stored quality is the reported RSSI quality plus 100, e.g. -60 becomes 40.
                wlan.setWlanQuality(result.lstWlanDev[i].nRSSIQuality + 100);
                wlan.setWlanSSID(strName);
                wlan.setWlanEncry(type);
                wlan.setWlanAuthMode(result.lstWlanDev[i].byAuthMode);
                wlan.setWlanEncrAlgr(result.lstWlanDev[i].byEncrAlgr);
                wlanList.add(wlan);
            }
            view.showWlanList(wlanList);
        }
    };

    @Override
    public void onRetry() {
        loadWlanList();
    }

    public void releaseSubscriptions() {
        wlanListSubscriber.unsubscribe();
        saveSubscriber.unsubscribe();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedWlan = wlanList.get(position);
        // Auth mode 0 together with encryption 0 is treated as an open network that needs no
        // password.
        if (selectedWlan.getWlanAuthMode() == 0 && selectedWlan.getWlanEncrAlgr() == 0) {
            connectWlan(selectedWlan);
        } else {
            this.view.showWifiDetail(device, selectedWlan);
        }
    }
}
