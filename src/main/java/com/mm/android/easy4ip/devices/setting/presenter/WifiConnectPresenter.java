/*
 * Sends one connect request for a given network and reports the outcome to the view. The title's
 * right button shows loading and picks a path by device.getDevPlatform(). Platform 2 posts an
 * OperateWifiParms serialized by Gson through wifiApi, with the result in configSubscriber. Other
 * platforms start a TaskLauncher Wi-Fi task that answers through onWlanResult. Both callbacks
 * dismiss the loading dialog, close the page on failure and return the entered password on
 * success.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.model.MsgTypeParser;
import com.mm.android.easy4ip.sharing.ShareRepository;
import com.mm.android.easy4ip.devices.setting.settingevent.OperateWifiParms;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceSettingView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.WlanConfigTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Connects the device to the network passed in. The value from view.getPassword() is sent with the
 * request on both platform paths.
 */
public class WifiConnectPresenter extends BaseWindowController implements WlanConfigTask.WlanCallback {
    private Context context;
    private DeviceSettingView view;
    /**
     * Set once in the constructor. connectWifi uses only its SSID, while the task path receives
     * the whole object.
     */
    private WlanInfo wlanInfo;
    private Device device;
    ShareRepository wifiApi;
    Gson gson;

    public WifiConnectPresenter(Context context, DeviceSettingView view, Device device, WlanInfo info) {
        this.view = view;
        this.context = context;
        this.wlanInfo = info;
        this.device = device;
        wifiApi = new MsgTypeParser();
        gson = new Gson();
    }

    private void connectWifi(WlanInfo info) {
        // The request runs on a new thread and configSubscriber runs on the main thread, so it can
        // update the view.
        OperateWifiParms operateWifiParms = new OperateWifiParms(info.getWlanSSID(), "connect", view.getPassword());
        wifiApi.operateWifi(device, gson.toJson(operateWifiParms).toString())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(configSubscriber);
    }

    /**
     * On 50016, "closeWifiConfig" is posted on the default EventBus, and closePage still follows.
     * Other failures show the save-failed text first. Success hands view.getPassword() to
     * returnPassword.
     */
    Action1<Integer> configSubscriber = new Action1<Integer>() {
        @Override
        public void call(Integer result) {
            view.dismissLoadingDialog();
            if (result != 20000) {
                if (result == 50016) {
                    EventBus.getDefault().post("closeWifiConfig");
                } else {
                    view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
                }
                view.closePage();
            } else {
                // getPassword is read again here, so returnPassword gets the field's value at
                // callback time.
                view.returnPassword(view.getPassword());
            }
        }
    };

    @Override
    public void onWlanResult(boolean status, int errorCode) {
        // Only status decides the outcome; errorCode is not used.
        view.dismissLoadingDialog();
        if (!status) {
            view.showToastAsync(context.getResources().getString(R.string.device_settings_wifi_config_save_failed));
            view.closePage();
        } else {
            view.returnPassword(view.getPassword());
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
                // Loading is shown before either request starts, because both result callbacks
                // dismiss it.
                view.showLoading("");
                // Platform 2 uses wifiApi and all others use TaskLauncher. Both results end in
                // dismissLoadingDialog.
                if (device.getDevPlatform() == 2) {
                    connectWifi(wlanInfo);
                } else {
                    TaskLauncher.getInstance().startWlanTask(device, wlanInfo, view.getPassword(), this);
                }
                break;
        }
    }

}
