/*
 * Drives the serial-number step of adding a device. On the next button it either reuses a device
 * info that already carries a serial or validates the typed serial and starts a check task, whose
 * result arrives in onInfoChecked. onInfoChecked stores the info in AddDeviceCache, derives the
 * need-code flag, stops when the device already has users, and otherwise runs connectDevice.
 * connectDevice reads the P2P login state on a new thread and, back on the main thread, picks the
 * next screen from that state and the device's model, family and pair mode.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ApConnectView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.task2.DeviceInfoCheckTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Serves as the check task's listener; deviceInfo starts as the constructor argument and is
 * replaced by each successful check result.
 */
public class AddDeviceSnPresenter extends BaseWindowController implements DeviceInfoCheckTask.InfoCheckListener {
    private ApConnectView view;
    private Context context;
    private AddDeviceInfo deviceInfo;

    public AddDeviceSnPresenter(Context context, ApConnectView view
            , AddDeviceInfo deviceInfo) {
        this.context = context;
        this.view = view;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.add_device_sn_next) {
            // A preset serial skips input validation and the network check: onInfoChecked is
            // called directly with the success code 20000 and the same object, so the cache and
            // routing steps run on it unchanged.
            if (this.deviceInfo != null && this.deviceInfo.getDeviceSN() != null) {
                view.showLoading("");
                onInfoChecked(20000, deviceInfo);
            } else {
                String code_sn = view.getSerial();
                if (checkSn(code_sn)) {
                    view.showLoading("");
                    // The check task reports back through onInfoChecked with a result code and the
                    // fetched info; the first two arguments are passed empty.
                    TaskLauncher.getInstance().startDeviceCheckTask("", "", code_sn, this);
                }
            }
        }
    }

    /**
     * An empty serial and one shorter than 8 characters get different messages; for example a
     * 7-character entry shows the not-exist hint, and no loading is shown.
     */
    private boolean checkSn(String sn) {
        if (sn.length() == 0) {
            view.showMessage(context.getResources().getString(R.string.add_devices_setup_hint_no_sn));
            return false;
        }
        if (sn.length() < 8) {
            view.showMessage(context.getResources().getString(R.string.add_device_sn_not_exist));
            return false;
        }
        return true;
    }

    @Override
    public void onInfoChecked(int code, AddDeviceInfo deviceInfo) {
        // A result that arrives after the view has closed is dropped without touching the view or
        // the cache, so loading is not hidden on this path.
        if(view.isFinished()){
            return;
        }
        // Any code other than 20000 ends the flow; the code is shown together with a generic
        // connection-failed text.
        if (code != 20000) {
            view.hideLoading();
            view.showResult(context.getString(R.string.add_devices_connection_failed), code);
            return;
        }

        this.deviceInfo = deviceInfo;
        AddDeviceCache.instance().setDeviceInfo(this.deviceInfo);
        // devExist is a string, and Boolean.valueOf gives true only for "true" in any letter case.
        // The cached need-code flag is -1 when the device does not exist, 0 when devCodeMatch
        // equals "no" ignoring case, and 1 otherwise.
        if (Boolean.valueOf(deviceInfo.getDevExist())) {
            if (AddDeviceNavigator.isSameIgnoringCase(deviceInfo.getDevCodeMatch(), "no")) {
                AddDeviceCache.instance().setIsNeedCode(0);
            } else {
                AddDeviceCache.instance().setIsNeedCode(1);
            }
        } else {
            AddDeviceCache.instance().setIsNeedCode(-1);
        }
        List<String> users = deviceInfo.getUsers();
        // 判断多账号登录
        if (users != null && users.size() != 0) {
            view.hideLoading();
            String user = users.get(0);
            // When the device already lists users, only the first one is checked: 40116 is sent if
            // it matches the signed-in username ignoring case, otherwise 40108, along with that
            // user name.
            int flag = (user.equalsIgnoreCase(UnifiedApiProviders.getAccountProvider().getUsername())) ? 40116
                    : 40108;
            view.showAddResult(flag, user);
            return;
        }
        connectDevice(Boolean.valueOf(deviceInfo.getDevExist()), this.deviceInfo);
    }

    private void connectDevice(final boolean devExist, final AddDeviceInfo mDeviceInfo) {
        // The login-state lookup runs on a fresh thread and emits a single value through onNext;
        // the result is handled on the main thread.
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The serial comes from the info when it is set, otherwise from what the view
                // currently holds.
                String sn = mDeviceInfo.getDeviceSN() != null ? mDeviceInfo.getDeviceSN() : view.getSerial();
                int result = DeviceP2pManager.getInstance().checkLoginState(sn);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer code) {

                view.hideLoading();
                // State 0 sends an existing device to password entry and a new one to the add
                // result with -5555. State 1 routes by model, family and pair mode. Any other
                // state shows the failure text with the code.
                if (code == 0) {
                    if (devExist) {
                        view.showPassword();
                    } else {
                        view.showAddResult(-5555, "");
                    }
                } else if (code == 1) {
                    // deviceInfo here is the field, which is the same object passed in, since
                    // onInfoChecked assigns it before calling. These two serials are the ones
                    // preset by DeviceTypeClickListener; they go straight to showDeviceSelector with
                    // pair mode 5.
                    if ("IPC-T26E".equalsIgnoreCase(deviceInfo.getDeviceSerial())
                            || "IPC-K22".equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
                        // The pair mode is written to the cached info, which onInfoChecked set to
                        // this same object.
                        AddDeviceCache.instance().getDeviceInfo().setPairModeStr(5);
                        view.showDeviceSelector();
                    } else {
                        String deviceFamily = deviceInfo.getDeviceFamily();
                        if (TextUtils.isEmpty(deviceFamily)) {
                            view.showChooseType();
                        } else if ("Doorbell".equals(deviceFamily)) {
                            view.showSoftApConfig(deviceInfo.getDeviceSN());
                        } else {
                            // The pair-mode bits are read from the binary string, lowest bit last.
                            // Low four bits 1000 (e.g. 8 "1000", 24 "11000") set the serial. Bit0
                            // set with bit1 clear (1, 5 "101") gives showNextStep(false). Bit0 clear
                            // with bit1 set (2, 6 "110") gives showNextStep(true). Anything else (0,
                            // 3, 4, 12) goes to showDeviceSelector.
                            String pairModeBinary = Integer.toBinaryString(deviceInfo.getPairMode());
                            if (pairModeBinary != null && pairModeBinary.length() > 0) {
                                // Each substring takes one character counted from the right:
                                // length-1 is bit0, length-2 is bit1, and so on. For example, pair
                                // mode 9 is "1001": its low four bits are 1001, not 1000, but bit0
                                // is 1 and bit1 is 0, so it reaches showNextStep(false).
                                if (pairModeBinary.length() > 3 && pairModeBinary.substring(pairModeBinary.length() - 1, pairModeBinary.length()).equals("0")
                                        && pairModeBinary.substring(pairModeBinary.length() - 2, pairModeBinary.length() - 1).equals("0")
                                        && pairModeBinary.substring(pairModeBinary.length() - 3, pairModeBinary.length() - 2).equals("0")
                                        && pairModeBinary.substring(pairModeBinary.length() - 4, pairModeBinary.length() - 3).equals("1")) {
                                    view.showSoftApConfig(deviceInfo.getDeviceSN());
                                } else if ((pairModeBinary.length() == 1 && pairModeBinary.equals("1")) ||
                                        (pairModeBinary.length() > 1 && pairModeBinary.substring(pairModeBinary.length() - 1, pairModeBinary.length()).equals("1")
                                                && pairModeBinary.substring(pairModeBinary.length() - 2, pairModeBinary.length() - 1).equals("0"))) {
                                    view.showNextStep(false);
                                } else if (pairModeBinary.length() > 1 && pairModeBinary.substring(pairModeBinary.length() - 1, pairModeBinary.length()).equals("0")
                                        && pairModeBinary.substring(pairModeBinary.length() - 2, pairModeBinary.length() - 1).equals("1")) {
                                    view.showNextStep(true);
                                } else {
                                    view.showDeviceSelector();
                                }
                            }
                        }
                    }
                } else {
                    view.showResult(context.getString(R.string.add_devices_connection_failed), code);
                }
            }
        });
    }
}
