/*
 * Drives the step where the user types a device password and the app logs in to the device, then
 * routes to the next add-device screen. A click leads to one of two logins. In SoftAP mode it
 * checks the login against the Wi-Fi gateway through WlanApi, and its result reaches
 * loginSubscriber. Otherwise it registers P2P login params, polls until the device is ready and
 * connects, and the code reaches resultSubscriber. Both routes feed handleLoginResult. That method
 * either reports the error, moves to a wifi-list or binding screen, or starts a password change
 * whose callback onPasswordModified picks the final screen.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.videoview.Logger2;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.DeviceInfoView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApi;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApiImpl;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UserPasswordModifyTask;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.easy4ip.dhcommonlib.p2plogin.ExtP2PInfo;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;
import com.mm.android.common.helper.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddDeviceSetupPresenter extends BaseWindowController implements UserPasswordModifyTask.PasswordModifyCallback {
    private DeviceInfoView view;
    private Context context;
    private Device device;
    private Device dbDevice;
    private String deviceSn;
    /**
     * Read once at construction and used by markDeviceOnline and startLoginFlow; the other
     * encryption calls fetch the key from the account provider again.
     */
    private String aesKey;
    WlanApi deviceApi;

    /**
     * Fixed at construction: decides whether dbDevice is loaded and which branch
     * onPasswordModified takes on success.
     */
    private boolean wifiOfflineConfig;
    private boolean resetPassword;
    private String password;
    /**
     * Set only in the resetPassword branch of handleLoginResult, just before the modify task
     * starts, so it is ready when onPasswordModified reads it.
     */
    private String randomPassword;

    /**
     * Receives SoftAP login results: a handle of 0 means failure and passes errNo on, while any
     * nonzero handle is turned into 0, the success code handleLoginResult expects.
     */
    Subscriber<LoginResult> loginSubscriber = new Subscriber<LoginResult>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // Once the screen is finished, errors are dropped so no dialog is touched on a closed
            // view.
            if (!view.isFinished()) {
                view.hideLoading();
                view.showMessage(context.getResources().getString(R.string.common_connect_failed));
            }
        }

        @Override
        public void onNext(LoginResult result) {
            if (result.handle == 0) {
                handleLoginResult(result.errNo);
            } else {
                handleLoginResult(0);
            }
        }
    };

    /**
     * Gets a code that startLoginFlow has already reduced to 0 or errNo, so it passes the value
     * straight through.
     */
    Subscriber<Integer> resultSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            // No-op
        }

        @Override
        public void onNext(Integer integer) {
            handleLoginResult(integer);
        }
    };

    public AddDeviceSetupPresenter(Context context, DeviceInfoView infoView, boolean resetPassword) {
        view = infoView;
        this.context = context;
        this.resetPassword = resetPassword;
        deviceApi = new WlanApiImpl();
        // Requires AddDeviceCache to hold device info already; a null getDeviceInfo() throws
        // NullPointerException here.
        deviceSn = AddDeviceCache.instance().getDeviceInfo().getDeviceSN();
        aesKey = UnifiedApiProviders.getAccountProvider().getAesKey();
        wifiOfflineConfig = AddDeviceCache.instance().getIsWifiOfflineConfiguration();
        // dbDevice is loaded only in offline Wi-Fi mode, and markDeviceOnline and addDeviceToP2P,
        // which use it, are reached only from that mode.
        if (wifiOfflineConfig) {
            loadDbDevice();
        }
    }

    /**
     * Whitespace-only text counts as non-empty, and a null string throws NullPointerException.
     */
    private boolean isNonEmpty(String str) {
        return str.length() != 0;
    }

    private void loadDbDevice() {
        dbDevice = DeviceManager.getInstance().getDeviceBySN(deviceSn);
    }

    /**
     * Handles device login result: updates device channel count, handles password
     * modification when a password reset was requested, and navigates to device detail.
     *
     * @param errorCode the login error code
     */
    private void handleLoginResult(int errorCode) {
        if (view.isFinished()) {
            return;
        }

        // Defaults used when SoftAP mode skips the SDK login info or its JSON fails to parse: one
        // channel and -1, which never passes the remaining-attempts check below.
        int channelCounts = 1;
        int leftLoginTimes = -1;
        if (!AddDeviceCache.instance().isSoftAPConfig()) {
            String loginInfo = LCSDK_Login.getInstance().getDevLogInfo(deviceSn);
            try {
                JSONObject object = new JSONObject(loginInfo);
                channelCounts = object.getInt("ChanNum");
                leftLoginTimes = object.getInt("LeftLogTimes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (errorCode != 0) {
            view.hideLoading();
            // The remaining-attempts text appears only for an auth error with 1 to 5 attempts
            // left; for example, 3 left shows the formatted count 3, while 6 or -1 falls back to
            // the mapped error message.
            boolean showLeftLoginTimes = CommonHelper.isLoginAuthError(errorCode) && leftLoginTimes > 0 && leftLoginTimes < 6;
            if (showLeftLoginTimes) {
                String format = context.getResources().getString(R.string.device_add_login_error_count);
                view.showMessage(String.format(format, leftLoginTimes));
            } else {
                view.showMessage(ErrorMessageMapper.getErrorMessage(errorCode, context));
            }
        } else {
            device.setChannelCount(channelCounts);
            // For these two serial values the entered password is kept and no random password is
            // set, even when resetPassword is true.
            if ("DB11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())
                    || "DS11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                view.hideLoading();
                if (AddDeviceCache.instance().isSoftAPConfig()) {
                    view.showDoorbellWifiList(device);
                } else {
                    device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), password));
                    view.showDeviceBinding(device);
                }
            } else if (resetPassword) {
                // The loading indicator stays up here; onPasswordModified hides it when the modify
                // task reports back.
                randomPassword = StringUtils.generateRandomPassword();
                Log.d("debug===", "randomPWD generated");
                TaskLauncher.getInstance().startUserPasswordModifyTask(device, password, randomPassword, this);
            } else {
                view.hideLoading();
                if (AddDeviceCache.instance().isSoftAPConfig()) {
                    view.showDoorbellWifiList(device);
                } else {
                    view.showDeviceBinding(device);
                }
            }
        }
    }

    /**
     * Registers the stored dbDevice for P2P login, so dbDevice must already be loaded.
     */
    private void addDeviceToP2P() {
        List<Device> devices = new ArrayList<>();
        devices.add(dbDevice);
        P2pLoginManager.getInstance().addLoginParams(CommonHelper.buildLoginParams(devices));
    }

    private void markDeviceOnline() {
        // The same random password is encrypted twice: AesEncrypt for the device-info modify
        // request, and AesEncrypt256 for the copy saved in the local DB.
        String pwd = Easy4IpComponentApi.instance().AesEncrypt(aesKey, randomPassword);
        JSONObject reqObj = JsonRequests.buildDevPwdJson(pwd);
        TaskLauncher.getInstance().startDeviceInfoModifyTask(deviceSn, null, reqObj.toString());
        dbDevice.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(aesKey, randomPassword));
        dbDevice.setIsOnline("true");
        DeviceManager.getInstance().updateDevice(dbDevice);
    }

    /**
     * Builds a new device from the typed password and checks the login against the gateway address
     * of the current Wi-Fi connection, off the main thread; results come back on the main thread.
     */
    public void startSoftApSetup() {
        view.showLoading("");
        password = view.getPassword();
        device = AddDeviceNavigator.createDefaultDevice(deviceSn, password);
        WifiConnectionManager wifiConnectionManager = new WifiConnectionManager(context);
        String ip = wifiConnectionManager.getGatewayAddress();
        // Each run gets its own Subscriber that only forwards every event to the shared
        // loginSubscriber.
        deviceApi.checkLogin(ip, device).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {
                        loginSubscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loginSubscriber.onError(e);
                    }

                    @Override
                    public void onNext(LoginResult result) {
                        loginSubscriber.onNext(result);
                    }
                });
    }

    /**
     * Normal-mode login. It builds P2P login params from the device, registers them, then runs a
     * blocking body that wakes the device if needed, waits for the P2P state and connects.
     */
    public void startLoginFlow() {
        view.showLoading("");
        password = view.getPassword();
        device = AddDeviceNavigator.createDefaultDevice(deviceSn, password);
        if (AddDeviceCache.instance().getDeviceInfo() != null && "Ring1XX".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
            device.setDeviceType(AppConstant.DEVICE_TYPE_WAKEUP);
        }

        List<DeviceLoginParams> loginParams = new ArrayList<>();
        // The stored password is decrypted with aesKey back to plain text for the login params, so
        // it must have been encrypted with that same key.
        String pwd = Easy4IpComponentApi.instance().AesDecrypt256(aesKey, device.getPassWord());
        DeviceLoginParams param = new DeviceLoginParams(device.getSN(), 0, 37777, device.getUserName(), pwd);
        ExtP2PInfo info = new ExtP2PInfo();
        info.setDstPort(device.getRtspPort() > 0 ? device.getRtspPort() : 554); //rtsp port
        List<ExtP2PInfo> ext = new ArrayList<>();
        ext.add(info);
        param.setExtP2PInfo(ext);
        loginParams.add(param);
        // The same one-element list is registered both as login params and as devices with the P2P
        // manager.
        P2pLoginManager.getInstance().addLoginParams(loginParams);
        P2pLoginManager.getInstance().addDevices(loginParams);
        RxSchedulers.subscribe(resultSubscriber, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                //Wake up the device before logging in
                if (device.getDeviceType() == AppConstant.DEVICE_TYPE_WAKEUP) {
                    Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
                }

                // Polls once per second for at most 30 tries: if the state reads 0 on the third
                // check (i == 2), about 2 s pass; if it never does, about 30 s pass and the
                // connect below runs anyway.
                for (int i = 0; i < 30; i++) {
                    if (DeviceP2pManager.getInstance().checkLoginState(device.getSN()) == 0) {
                        Log.d("debug===", "i==" + i);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                LoginResult result = DeviceP2pManager.getInstance().connectDevice(device);
                long handle = result.handle;
                Log.d("debug===", "error=" + result.errNo);
                // A handle of 0 means failure and sends errNo; any other handle sends 0, the
                // success code.
                subscriber.onNext(handle == 0 ? result.errNo : 0);
            }
        });
    }

    /**
     * Password modification result callback.
     */
    @Override
    public void onPasswordModified(int result) {
        Log.i("info", "onModifyPwdResult=" + result);
        // Outcomes on success depend on the mode. Offline Wi-Fi config without SoftAP marks the
        // stored device online, registers it for P2P and closes the add flow. A reset in normal
        // mode opens the device Wi-Fi list. Otherwise non-SoftAP shows the binding step with the random password
        // stored, and SoftAP falls through to showDoorbellWifiList.
        if (result == 0) {
            view.hideLoading();
            if (wifiOfflineConfig) {
                if (!AddDeviceCache.instance().isSoftAPConfig()) {
                    markDeviceOnline();
                    addDeviceToP2P();
                    view.showMessage(context.getResources().getString(R.string.wifi_setting_success));
                    CommonHelper.finishAddDevice(context);
                    return;
                }
            } else {
                if (resetPassword) {
                    device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), randomPassword));
                    view.showDevWifiList(device);
                    return;
                }
                if (!AddDeviceCache.instance().isSoftAPConfig()) {
                    device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), randomPassword));
                    view.showDeviceBinding(device);
                    return;
                }
            }
            view.showDoorbellWifiList(device);
        } else if (result == -2147483623) {
            view.hideLoading();
            Logger2.log("onModifyPwdResult", "NET_NOT_AUTHORIZED===");
        } else if (result != -2147483544) {
            view.hideLoading();
            view.showMessage(context.getResources().getString(R.string.common_connect_failed));
        } else {
            view.hideLoading();
            Logger2.log("onModifyPwdResult", "NET_LOGIN_ERROR_LOCKED===");
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.add_device_edit_next) {
            // An empty password stops here with a hint, before any loading indicator or device is
            // created.
            if (!isNonEmpty(view.getPassword())) {
                view.showMessage(context.getResources().getString(R.string.add_devices_setup_hint));
                return;
            }
            view.showLoading("");
            password = view.getPassword();
            device = AddDeviceNavigator.createDefaultDevice(deviceSn, password);
            if (AddDeviceCache.instance().getDeviceInfo() != null && "Ring1XX".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                device.setDeviceType(AppConstant.DEVICE_TYPE_WAKEUP);
            }
            // startSoftApSetup and startLoginFlow each read the password and build the device
            // again, so the device built here is replaced.
            if (AddDeviceCache.instance().isSoftAPConfig()) {
                startSoftApSetup();
            } else {
                startLoginFlow();
            }
        }
    }
}
