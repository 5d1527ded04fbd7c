/*
 * Initializes a new device's account with the user's chosen password, then moves the add-device
 * flow to its next screen. startInit either sets up the account by IP right away or starts an
 * account task whose callback onAccountInit reports back. If that task fails, a LAN device search
 * starts with a 5-second timeout. The search callback matches the cached serial on IPv4 and posts
 * message 1 to the handler, which stops the search and runs the IP-based setup. IP results reach
 * initSubscriber, where 20000 counts as success and leads to onDeviceInitSucceed. release stops
 * any search and cancels pending messages and the subscriber.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_INIT_DEVICE_ACCOUNT;
import com.company.NetSDK.NET_OUT_INIT_DEVICE_ACCOUNT;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.WlanView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.task2.InitDeviceAccountTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;
import com.mm.android.common.helper.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 设备初始化Presenter.
 */
public class DeviceInitPresenter extends BaseWindowController implements InitDeviceAccountTask.InitAccountListener {

    private WlanView view;
    private DEVICE_NET_INFO_EX deviceInfo;
    /**
     * 0 means no search is running; startSearchDevices sets it and the async stop clears it.
     */
    private long searchHandle;
    private int modelIndex;
    private boolean needLogin;
    /**
     * Set before the SDK search is actually stopped, so late callbacks are ignored at once.
     */
    private boolean searchStopped = false;
    private Context context;

    /**
     * 20000 is the success code set by initDevAccountByIp; any other value goes to showAddResult,
     * and an exception shows -1.
     */
    private Subscriber<Integer> initSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoading();
            view.showAddResult(-1);
        }

        @Override
        public void onNext(Integer integer) {
            view.hideLoading();
            LogUtils.debug("DeviceInitController", "onNext:" + integer);
            if (integer.intValue() == 20000) {
                onDeviceInitSucceed();
            } else {
                view.showAddResult(integer);
            }
        }
    };

    /**
     * Reached from initSubscriber and onAccountInit, both of which hide the loading indicator
     * first.
     */
    private void onDeviceInitSucceed() {
        LogUtils.debug("DeviceInitController", "initDeviceSucceed onNext:"
                + AddDeviceCache.instance().getIsWifiOfflineConfiguration());

        if (AddDeviceCache.instance().getIsWifiOfflineConfiguration()) {
            String sn = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
            Device device = DeviceManager.getInstance().getDeviceBySN(sn);
            // If offline mode has no stored device for the serial, nothing else happens and the
            // screen stays as it is.
            if (device == null) {
                return;
            }
            // SoftAP updates only the local record and shows the doorbell Wi-Fi list; otherwise
            // the password is also sent to the server, the device joins P2P and the add flow
            // closes.
            if (AddDeviceCache.instance().isSoftAPConfig()) {
                markDeviceOnlineWithPassword(device);
                view.showDoorbellWifiList(device);
            } else {
                saveWifiDevice(device);
                addDeviceToP2P(device);
                view.showMessage(context.getResources().getString(R.string.wifi_setting_success));
                CommonHelper.finishAddDevice(context);
            }
            return;
        }

        // Otherwise a new device is built from the cached serial and the value of view.getNewPassword().
        // The screen is chosen by SoftAP mode first, then needLogin.
        Device device = AddDeviceNavigator.createDefaultDevice(
                AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), view.getNewPassword());
        if (AddDeviceCache.instance().isSoftAPConfig()) {
            view.showDoorbellWifiList(device);
        } else if (needLogin) {
            view.showDevWifiList(device);
        } else {
            view.showDeviceBinding(device);
        }
    }

    /**
     * deviceInfo is the starting target and may later be replaced by a device matched in the LAN
     * search.
     */
    public DeviceInitPresenter(DEVICE_NET_INFO_EX deviceInfo, int modelIndex, boolean needLogin, WlanView view, Context context) {
        this.view = view;
        this.deviceInfo = deviceInfo;
        this.modelIndex = modelIndex;
        this.needLogin = needLogin;
        this.context = context;
    }

    /**
     * Fills the init request from the searched device's MAC and reset way, with user "admin" and
     * the given password, and emits 20000 on success or the SDK's last error.
     */
    private void initDevAccountByIp(final DEVICE_NET_INFO_EX deviceInfo, final String password) {
        LogUtils.debug("DeviceInitController", "initDevAccountByIp");
        RxSchedulers.subscribe(initSubscriber, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int error;
                boolean initDeviceSucceed = false;
                NET_IN_INIT_DEVICE_ACCOUNT inInit = new NET_IN_INIT_DEVICE_ACCOUNT();
                String szMAC = new String(deviceInfo.szMac).trim();
                byte byPwdResetWay = deviceInfo.byPwdResetWay;
                String ip = new String(deviceInfo.szIP).trim();
                // Each string is copied by its encoded byte length into a fixed SDK buffer;
                // System.arraycopy throws if a value is longer than its buffer.
                System.arraycopy(szMAC.getBytes(), 0, inInit.szMac, 0, szMAC.getBytes().length);
                byte[] userName = "admin".getBytes();
                System.arraycopy(userName, 0, inInit.szUserName, 0, userName.length);
                byte[] szPwd = password.getBytes();
                System.arraycopy(szPwd, 0, inInit.szPwd, 0, szPwd.length);
                // Empty phone and mail strings copy zero bytes, so those buffers keep whatever the
                // new request object holds.
                byte[] phone = "".getBytes();
                System.arraycopy(phone, 0, inInit.szCellPhone, 0, phone.length);
                byte[] mail = "".getBytes();
                System.arraycopy(mail, 0, inInit.szMail, 0, mail.length);
                inInit.byPwdResetWay = byPwdResetWay;
                NET_OUT_INIT_DEVICE_ACCOUNT outInit = new NET_OUT_INIT_DEVICE_ACCOUNT();

                // At most two attempts; the first success stops the loop.
                for (int i = 0; i < 2; i++) {
                    initDeviceSucceed = INetSDK.InitDevAccountByIP(inInit, outInit, 5000, null, ip);
                    if (initDeviceSucceed) {
                        break;
                    }
                }

                if (!initDeviceSucceed) {
                    // GetLastError is read right after the last failed attempt, so it reflects
                    // that attempt.
                    error = INetSDK.GetLastError();
                } else {
                    error = 20000;
                }
                subscriber.onNext(error);
                LogUtils.debug("DeviceInitController", "initDevAccountByIp :error" + error);
            }
        });
    }

    private void addDeviceToP2P(Device dbDevice) {
        List<Device> devices = new ArrayList<>();
        devices.add(dbDevice);
        P2pLoginManager.getInstance().addLoginParams(CommonHelper.buildLoginParams(devices));
    }

    /**
     * Only an IPv4 entry whose serial matches the cached one is used; null entries and those after
     * the search stops are dropped.
     */
    private CB_fSearchDevicesCB initDeviceCallback = new CB_fSearchDevicesCB() {
        @Override
        public void invoke(DEVICE_NET_INFO_EX device) {
            if (device == null) {
                return;
            }
            if (searchStopped) {
                return;
            }
            String serialNo = new String(device.szSerialNo).trim();
            if (serialNo.equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSN()) && device.iIPVersion == 4) {
                deviceInfo = device;
                // The match is handed to the handler, so onSearchSuccess runs on the handler's
                // looper and not inside the SDK callback.
                handler.obtainMessage(1).sendToTarget();
            }
        }
    };

    /**
     * Handler() binds to the looper of the thread that creates the presenter. Message 1 is a
     * matched device and 2 is the search timeout. Both are dropped while view.isFinished()
     * returns true.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.debug("DeviceInitController", "msg.what:" + msg.what + ",isFinishView:" + !view.isFinished());
            if (view.isFinished()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    onSearchSuccess();
                    break;
                case 2:
                    view.hideLoading();
                    stopSearchDevicesAsync();
                    view.showAddResult(-1);
                    break;
            }
        }
    };

    /**
     * Stops the search and cancels the timeout before setup, so a later timeout cannot report
     * failure over a match.
     */
    private void onSearchSuccess() {
        stopSearchDevicesAsync();
        handler.removeCallbacks(searchTimeoutTask);
        LogUtils.debug("DeviceInitController", "searchDevicesSuccess:" + deviceInfo);
        if (deviceInfo == null) {
            return;
        }
        initDevAccountByIp(deviceInfo, view.getNewPassword());
    }

    private Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Resets searchStopped so the new search's callbacks are accepted, and posts the 5-second
     * timeout that sends message 2.
     */
    private void startSearchDevices() {
        LogUtils.debug("DeviceInitController", "startSearchDevices");
        searchStopped = false;
        searchHandle = INetSDK.StartSearchDevices(initDeviceCallback);
        handler.postDelayed(searchTimeoutTask, 5000);
    }

    private void stopSearchDevicesAsync() {
        searchStopped = true;
        LogUtils.debug("DeviceInitController", "stopSearchDevicesAsync:" + searchHandle);
        // With no active handle only the flag changes; otherwise the SDK stop and the handle reset
        // run asynchronously.
        if (searchHandle == 0) {
            return;
        }
        RxSchedulers.runAsync(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                INetSDK.StopSearchDevices(searchHandle);
                searchHandle = 0;
            }
        });
    }

    /**
     * Marks an existing device as online and saves its encrypted password to the DB.
     */
    private void markDeviceOnlineWithPassword(Device device) {
        // Unlike saveWifiDevice, no modify request is sent; only the local record is updated.
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), view.getNewPassword()));
        device.setIsOnline("true");
        DeviceManager.getInstance().updateDevice(device);
    }

    /**
     * Sends the encrypted password for the device, then stores it in the local DB
     * and marks the device online.
     */
    private void saveWifiDevice(Device device) {
        // The new password is encrypted twice: AesEncrypt for the server modify request and
        // AesEncrypt256 for the copy saved in the DB.
        String encryptedPassword = Easy4IpComponentApi.instance().AesEncrypt(UnifiedApiProviders.getAccountProvider().getAesKey(), view.getNewPassword());
        JSONObject object = JsonRequests.buildDevPwdJson(encryptedPassword);
        TaskLauncher.getInstance().startDeviceInfoModifyTask(device.getSN(), null, object.toString());
        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), view.getNewPassword()));
        device.setIsOnline("true");
        DeviceManager.getInstance().updateDevice(device);
    }

    /**
     * 初始化设备账户回调
     *
     * @param errorNo
     */
    @Override
    public void onAccountInit(int errorNo) {
        // Any code other than 20000 falls back to the LAN search, which ends in IP-based setup or
        // in the search timeout.
        LogUtils.debug("DeviceInitController", "onDeviceInitResult result:" + errorNo);
        if (errorNo == 20000) {
            view.hideLoading();
            onDeviceInitSucceed();
        } else {
            startSearchDevices();
        }
    }

    /**
     * CommonHelper.isInitByIp() chooses the route: IP setup reports through initSubscriber, the
     * task through onAccountInit.
     */
    public void startInit() {
        view.showLoading("");
        if (CommonHelper.isInitByIp()) {
            initDevAccountByIp(deviceInfo, view.getNewPassword());
        } else {
            TaskLauncher.getInstance().startInitAccountTask(deviceInfo, modelIndex, view.getResetWay(), view.getNewPassword(), this);
        }
    }

    /**
     * Stops the search, drops the timeout and queued messages, and unsubscribes initSubscriber so
     * no result reaches the view after release.
     */
    public void release() {
        stopSearchDevicesAsync();
        handler.removeCallbacksAndMessages(null);
        if (initSubscriber != null) {
            initSubscriber.unsubscribe();
            initSubscriber = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Unlike startInit, a valid click always starts the account-init task, whatever
        // CommonHelper.isInitByIp() returns.
        if (v.getId() == R.id.add_device_init_ok && view.isInputValid()) {
            view.showLoading("");
            TaskLauncher.getInstance().startInitAccountTask(deviceInfo, modelIndex,
                    view.getResetWay(), view.getNewPassword(), this);
        }
    }
}
