/*
 * Loads a device's current Wi-Fi connection and its scan list, shows both, and connects to a
 * network the user taps. device.getDevPlatform() picks the path: platform 2 runs an Rx chain
 * through wifiApi (support check, current network, list, with one enable-and-refetch retry), and
 * every other platform starts TaskLauncher and SDK config tasks whose callbacks are implemented
 * below. Both paths share currentWlan and wlanInfos, and currentWlan has to be filled before the
 * list arrives so the matching entry gets the stored password and currentWlan picks up signal and
 * security data. Taps on secured networks go to the view, while open networks are connected
 * directly and report through saveResultSubscriber or onWlanResult.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.google.gson.Gson;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.easy4ip.devices.setting.model.MsgTypeParser;
import com.mm.android.easy4ip.sharing.ShareRepository;
import com.mm.android.easy4ip.devices.setting.settingevent.OperateWifiParms;
import com.mm.android.easy4ip.devices.setting.view.contract.WifiSettingView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.devconfig.SetDeviceConfigTask;
import com.mm.android.logic.devconfig.SetNewDeviceConfigTask;
import com.mm.android.logic.devconfig.SetPacketConfigTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.WlanConfigTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.utility.DeviceJsonParser;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DevWifiListPresenter extends BaseWindowController
        implements AdapterView.OnItemClickListener,
        WlanConfigTask.WlanCallback,
        SetDeviceConfigTask.DeviceConfigCallback,
        CommonLoadingView.LoadingHandler, SetNewDeviceConfigTask.NewDeviceConfigCallback, SetPacketConfigTask.PacketConfigCallback {
    /**
     * Holds the device's connected network after a query, and is replaced by the tapped entry in
     * onItemClick. updateWifiPassword and the connected-area click read it.
     */
    private WlanInfo currentWlan;
    private Device device;
    private Context context;
    /**
     * onItemClick indexes into this list by adapter position, so it has to match what
     * showWlanInfos last displayed.
     */
    private List<WlanInfo> wlanInfos;
    private WifiSettingView view;
    /**
     * Reset in startWifiQuery and set the first time the list reports a disabled link, so the
     * enable-and-refetch retry runs at most once per query.
     */
    private boolean wifiStateReloaded;

    ShareRepository wifiApi;
    Gson gson;

    public DevWifiListPresenter(Context context, WifiSettingView view, Device device) {
        this.view = view;
        this.context = context;
        this.wlanInfos = new ArrayList<>();
        this.device = device;
        wifiApi = new MsgTypeParser();
        gson = new Gson();
        // The query starts inside the constructor, so the view must already accept loading calls
        // when the presenter is built.
        startWifiQuery();
    }

    /**
     * Each Rx request here runs on a new thread and delivers on the main thread, so its subscriber
     * may touch the view directly.
     */
    private void queryWifiSupport() {
        Observable<String> observable = wifiApi.getDeviceInfo(device.getSN(), "", "");
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(supportCheckSubscriber);
    }

    private void fetchCurrentWlan() {
        Observable<String> observable = wifiApi.getCurrentWifiInfo(device);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wlanInfoSubscriber);
    }

    private void fetchWifiList() {
        Observable<String> observable = wifiApi.getWifiList(device);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wifiListSubscriber);
    }

    /**
     * Any code other than 20000 ends the chain with showLoadFailed. currentWlan must be set before
     * fetchWifiList, because the list subscriber matches SSIDs against it.
     */
    Action1<String> wlanInfoSubscriber = new Action1<String>() {
        @Override
        public void call(String mapping) {
            WlanInfo wlanInfo = new WlanInfo();
            // parseWlanInfo fills wlanInfo in place and returns only the status code.
            int status = DeviceJsonParser.parseWlanInfo(mapping, wlanInfo);
            if (status != 20000) {
                view.showLoadFailed();
                return;
            }
            currentWlan = wlanInfo;
            fetchWifiList();
        }
    };

    Action1<String> wifiListSubscriber = new Action1<String>() {
        @Override
        public void call(String mapping) {
            // Loading is hidden before the status check, so it is already gone when the branch
            // below starts the enable-and-refetch retry.
            view.hideLoadingView();
            List<WlanInfo> wlanList = new ArrayList<>();
            // result[0] carries the status code and result[1] the link-state flag tested below.
            int[] result = DeviceJsonParser.parseWlanList(mapping, wlanList);
            if (result[0] != 20000) {
                view.showLoadFailed();
                return;
            }
            // A link reported off (result[1] == 0) is turned on once per query, and
            // wifiStatusSubscriber calls fetchWifiList again on 20000. A link still off then shows
            // the list as it is.
            if (result[1] == 0 && !wifiStateReloaded) {
                wifiStateReloaded = true;
                reloadWifiState();
                return;
            }
            for (WlanInfo wlanInfo : wlanList) {
                // 和绑定的wifi是同一个,显示密码
                if (currentWlan != null && wlanInfo.getWlanSSID().equals(currentWlan.getWlanSSID())) {
                    wlanInfo.setWlanPassword(currentWlan.getWlanPassword());
                    currentWlan.setWlanQuality(wlanInfo.getWlanQuality());
                    currentWlan.setWlanEncry(wlanInfo.getWlanEncry());
                    currentWlan.setWlanAuthMode(wlanInfo.getWlanAuthMode());
                    currentWlan.setWlanEncrAlgr(wlanInfo.getWlanEncrAlgr());
                }

                wlanInfos.add(wlanInfo);
            }

            // showWlanInfos below runs in both branches, including after hideConnectedWlan.
            if (currentWlan == null || currentWlan.getWlanSSID().length() == 0) {
                view.hideConnectedWlan();
            } else {
                view.showConnectedWlan(context.getResources().getString(R.string.device_setting_current_network), currentWlan);
            }

            view.showWlanInfos(wlanInfos);
        }
    };

    Action1<Integer> wifiStatusSubscriber = new Action1<Integer>() {
        @Override
        public void call(Integer integer) {
            // Failure must hide loading itself here, because wifiListSubscriber will not run to do
            // it.
            if (integer == 20000) {
                fetchWifiList();
            } else {
                view.hideLoadingView();
                view.showLoadFailed();
            }
        }
    };

    /**
     * 50016 goes to closePage. Every other failure shows the generic save-failed text.
     */
    Action1<Integer> saveResultSubscriber = new Action1<Integer>() {
        @Override
        public void call(Integer result) {
            view.hideLoadingView();
            if (result != 20000) {
                if (result == 50016) {
                    view.closePage();
                } else {
                    view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
                }
            } else {
                view.onWifiSaved("");
            }
        }
    };

    Action1<String> supportCheckSubscriber = new Action1<String>() {
        @Override
        public void call(String mapping) {
            int resultCode = DeviceJsonParser.parseMsgResultCode(mapping);
            List<String> abilities = DeviceJsonParser.parseDeviceAbilities(mapping);
            // "WLAN".toLowerCase() is "wlan", so the ability has to be reported in lower case.
            // With the ability, the chain moves on and loading stays up. Code 20000 without it
            // adds a not-supported toast, and any other code goes straight to the failure view.
            if (resultCode == 20000 && abilities.contains("WLAN".toLowerCase())) {
                fetchCurrentWlan();
                return;
            } else if (resultCode == 20000 && !abilities.contains("WLAN".toLowerCase())) {
                view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_not_support));
            }
            view.hideLoadingView();
            view.showLoadFailed();
        }
    };

    private void startWifiQuery() {
        if (device == null) {
            return;
        }
        view.showLoadingState("");
        view.showLoading();
        wifiStateReloaded = false;
        Log.i("DevWifiListActivity", "--------start get the wifi connection----------");
        // Only the value 2 takes the Rx path; every other platform value uses the task path.
        if (device.getDevPlatform() == 2) {
            queryWifiSupport();
        } else {
            TaskLauncher.getInstance().startWlanConfigTask(device, this);
        }
    }

    private void requestWifiScan() {
        // Cleared first so a repeated scan does not append to entries from an earlier query.
        wlanInfos.clear();
        Log.i("DevWifiListActivity", "---------start get the wifi list----------");
        TaskLauncher.getInstance().startWlanListTask(device, this);
    }

    private void reloadWifiState() {
        // Asks the device to enable Wi-Fi; wifiStatusSubscriber refetches the list on 20000.
        Observable<Integer> observable = wifiApi.enableWifi(device);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wifiStatusSubscriber);
    }

    /**
     * Used only for networks with auth mode and algorithm both 0, so no password is sent. The
     * third field is empty here, while WifiConnectPresenter passes view.getPassword().
     */
    private void connectWifi(WlanInfo info) {
        OperateWifiParms operateWifiParms = new OperateWifiParms(info.getWlanSSID(), "connect", "");
        wifiApi.operateWifi(device, gson.toJson(operateWifiParms).toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveResultSubscriber);
    }

    @Override
    public void onDeviceConfigResult(int errorCode, int requestId, Object result) {
        Log.i("DevWifiListActivity", "get wifi list callback = " + errorCode);
        view.hideLoadingView();
        // Reads the first bWlanDevCount entries of lstWlanDev; that count is a signed byte.
        if (errorCode == 0 && result instanceof SDKDEV_WLAN_DEVICE_LIST_EX) {
            SDKDEV_WLAN_DEVICE_LIST_EX dev_wlan_device_list_ex = (SDKDEV_WLAN_DEVICE_LIST_EX) result;
            byte bWlanDevCount = dev_wlan_device_list_ex.bWlanDevCount;
            for (int i = 0; i < bWlanDevCount; i++) {
                // mapNetworkType combines the entry's auth mode and encryption algorithm into one
                // encryption value.
                int encry = NetworkUtils.mapNetworkType(dev_wlan_device_list_ex.lstWlanDev[i].byAuthMode, dev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr);

                String ssid = ClickUtils.bytesToString(dev_wlan_device_list_ex.lstWlanDev[i].szSSID);

                WlanInfo wlanInfo = new WlanInfo();
                // Quality is stored as nRSSIQuality plus 100, so an nRSSIQuality of -45 becomes
                // 55.
                wlanInfo.setWlanQuality(dev_wlan_device_list_ex.lstWlanDev[i].nRSSIQuality + 100);
                wlanInfo.setWlanSSID(ssid);
                wlanInfo.setWlanEncry(encry);
                wlanInfo.setWlanAuthMode(dev_wlan_device_list_ex.lstWlanDev[i].byAuthMode);
                wlanInfo.setWlanEncrAlgr(dev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr);

                // 和连接的wifi是同一个,显示密码
                if (currentWlan != null && ssid.equals(currentWlan.getWlanSSID())) {
                    wlanInfo.setWlanPassword(currentWlan.getWlanPassword());
                    currentWlan.setWlanQuality(dev_wlan_device_list_ex.lstWlanDev[i].nRSSIQuality + 100);
                    currentWlan.setWlanEncry(encry);
                    currentWlan.setWlanAuthMode(dev_wlan_device_list_ex.lstWlanDev[i].byAuthMode);
                    currentWlan.setWlanEncrAlgr(dev_wlan_device_list_ex.lstWlanDev[i].byEncrAlgr);
                }

                wlanInfos.add(wlanInfo);
            }

            if (currentWlan == null || currentWlan.getWlanSSID().length() == 0) {
                view.hideConnectedWlan();
            } else {
                view.showConnectedWlan(context.getResources().getString(R.string.device_setting_current_network), currentWlan);
            }

            view.showWlanInfos(wlanInfos);
            return;
        }
        // This code gets the not-supported message. Every failure ends with showLoadFailed.
        if (errorCode == -2147483569) {
            view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_not_support));
        }
        view.showLoadFailed();
    }

    @Override
    public void onRetry() {
        startWifiQuery();
    }

    @Override
    public void onPacketConfigResult(int errorCode, String result) {
        // The disabled-link branch of onNewDeviceConfigResult submits its SetPacketConfigTask
        // under the name "WLan". Any other returned name, or a non-zero code, counts as failure;
        // otherwise the scan starts.
        Log.i("DevWifiListActivity", "set DHCP enable callback = " + errorCode);
        if (errorCode != 0 || !result.equals("WLan")) {
            view.hideLoadingView();
            view.showLoadFailed();
        } else {
            requestWifiScan();
        }
    }

    @Override
    public void onWlanResult(boolean statsus, int errorCode) {
        view.hideLoadingView();
        Log.i("DevWifiListActivity", "change wifi callback = " + errorCode);
        if (!statsus) {
            view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
        } else {
            view.onWifiSaved("");
        }
    }

    @Override
    public void onNewDeviceConfigResult(int errorCode, int requestId, Object result) {
        Log.i("DevWifiListActivity", "get wifi connection callback = " + errorCode);
        if (errorCode == 0 && result instanceof CFG_NETAPP_WLAN) {
            CFG_NETAPP_WLAN cfg_netapp_wlan = (CFG_NETAPP_WLAN) result;

            // Only the first entry of stuWlanInfo is read, both for the enabled flag and for SSID
            // and key.
            boolean enabled = cfg_netapp_wlan.stuWlanInfo[0].bEnable;

            currentWlan = new WlanInfo();
            String ssid = ClickUtils.bytesToString(cfg_netapp_wlan.stuWlanInfo[0].szSSID);
            currentWlan.setWlanSSID(ssid);
            currentWlan.setWlanQuality(0);
            // Only the text before the first "&&&" counts as the password, so "abc&&&x" becomes
            // "abc".
            String password = ClickUtils.bytesToString(cfg_netapp_wlan.stuWlanInfo[0].szKeys[0]);
            if (password.contains("&&&")) {
                password = password.substring(0, password.indexOf("&&&"));
            }
            currentWlan.setWlanPassword(password);
            // An empty password leaves auth mode and algorithm both 0, which the click handlers
            // treat as an open network. A non-empty one sets auth mode 7, so the connected-area
            // click opens connectWlan.
            if (password.length() == 0) {
                currentWlan.setWlanAuthMode(0);
            } else {
                currentWlan.setWlanAuthMode(7);
            }
            currentWlan.setWlanEncrAlgr(0);

            // When the link is enabled the scan starts at once. Otherwise the received config is
            // written back with bEnable set to true, under request id -1 and the name "WLan", and
            // onPacketConfigResult continues with the scan.
            if (enabled) {
                requestWifiScan();
            } else {
                cfg_netapp_wlan.stuWlanInfo[0].bEnable = true;
                Log.i("DevWifiListActivity", "-----------start DHCP enable-------------");
                SetPacketConfigTask task = new SetPacketConfigTask(device, -1, "WLan", cfg_netapp_wlan, this);
                task.execute();
            }
            return;
        }
        // On failure the failure view is shown first, then the not-supported toast for that one
        // code.
        view.showLoadFailed();
        if (errorCode == -2147483569) {
            view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_not_support));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.title_right:
                view.confirmQuit();
                break;
            case R.id.device_settings_wifi_connected_area:
                // Tapping the connected area does nothing for an open current network or when no
                // current network is known.
                if (currentWlan != null && (currentWlan.getWlanAuthMode() != 0 || currentWlan.getWlanEncrAlgr() != 0)) {
                    view.connectWlan(device, currentWlan);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry replaces currentWlan, so a later updateWifiPassword applies to it. Open
        // networks connect at once with an empty password: platform 2 through connectWifi, others
        // through startWlanTask with the result in onWlanResult.
        currentWlan = wlanInfos.get(position);
        if (currentWlan.getWlanAuthMode() != 0 || currentWlan.getWlanEncrAlgr() != 0) {
            this.view.connectWlan(device, currentWlan);
        } else {
            this.view.showLoadingState("");
            if (device.getDevPlatform() == 2) {
                connectWifi(currentWlan);
            } else {
                TaskLauncher.getInstance().startWlanTask(device, currentWlan, "", this);
            }
        }
    }

    /**
     * Does nothing when no network is current; otherwise it shows the network again under the
     * saved-network label instead of the current-network one.
     */
    public void updateWifiPassword(String password) {
        if (currentWlan != null) {
            currentWlan.setWlanPassword(password);
            view.showConnectedWlan(context.getResources().getString(R.string.device_settings_saved_network), currentWlan);
        }
    }
}
