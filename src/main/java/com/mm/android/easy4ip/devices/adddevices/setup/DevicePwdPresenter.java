/*
 * Binds a device to the account after setup and, for two camera models, replaces its password with
 * a random one. startPolling uses the need-code flag in AddDeviceCache to choose between asking
 * for a code, binding at once, or polling the check task from run once a second until the device
 * exists. onBindResult routes by the cached model. DS11 shows success at once, the two cameras go
 * through resetPassword and onPasswordModified, and all others post the serial. Where no summer
 * time default is set, a successful add on a platform device then opens the time zone screen;
 * everything else ends in showAddResult.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.os.Handler;
import android.util.Log;

import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devices.adddevices.CodeDialogFragment;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ApSetupView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.task2.BindDeviceTask;
import com.mm.android.logic.task2.DeviceInfoCheckTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UserPasswordModifyTask;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import rx.Subscriber;

public class DevicePwdPresenter extends BaseWindowController implements BindDeviceTask.BindCallback, CodeDialogFragment.CodeListener, Runnable, DeviceInfoCheckTask.InfoCheckListener, UserPasswordModifyTask.PasswordModifyCallback {

    private Handler handler = new Handler();
    /**
     * Passed unchanged to every bind task this presenter starts.
     */
    private double[] ids;
    /**
     * Seconds of polling so far: run adds one per pass, and onInfoChecked gives up once the count
     * is past 45.
     */
    private int retryCount;
    private ApSetupView view;
    private Device device;
    /**
     * Last bind result, kept so that finishAdd can report it after the password change has
     * settled.
     */
    private int addResult;

    private DeviceInterfaceManager deviceManager;
    /**
     * Password sent in the latest change request; it is stored on the device record only after a
     * 20000 result.
     */
    private String randomPwd;
    /**
     * Counts password change retries, which are spent on failures until it reaches 3.
     */
    int pwdRetryCount = 0;
    /**
     * onNext and onError reach onPasswordModified; onCompleted does nothing here.
     */
    Subscriber<Integer> pwdCallback = newPwdCallback();

    /**
     * resetPassword builds a new one when the current subscriber is unsubscribed.
     */
    private Subscriber<Integer> newPwdCallback() {
        return new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
            // Any result other than 20000 is handled as a failed change.
            onPasswordModified(-1);
        }

        @Override
        public void onNext(Integer integer) {
            onPasswordModified(integer);
        }
    };
    }

    public DevicePwdPresenter(double[] ids, ApSetupView view, Device device) {
        this.deviceManager = new DeviceInterfaceManager();
        this.ids = ids;
        this.view = view;
        this.device = device;
    }

    @Override
    public void onBindResult(int addResult) {
        if(view.isFinished()){
            return;
        }
        view.hideLoading();
        this.addResult = addResult;
        if (addResult == 20000) {
            // Model comes from the AddDeviceInfo cached at the scan step; DS11 skips the device
            // lookup and the time zone step.
            if("DS11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())){
                view.showAddSucceeded();
                return;
            }else if("IPC-T26E".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())||
                    "IPC-K22".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())){
                // Posted to the Handler, not called inline; no result is shown here, because
                // onPasswordModified reports it later through finishAdd.
                handler.post(new Runnable(){
                    @Override
                    public void run() {
                        resetPassword();
                    }
                });
                return;
            }else{
                // Re-read from DeviceManager by serial; if it is null, the time zone check is
                // skipped and the plain result is shown.
                Device device = DeviceManager.getInstance().getDeviceBySN(this.device.getSN());

                if (device != null) {
                    AddDeviceNavigator.postDeviceSnResult(device.getSN());
                    if (!AppConfig.isSummerDefSet() && CommonHelper.isPlatformAtLeastOne(device)) {
                        view.showTimeZone();
                        return;
                    }
                }
            }
        }
        // Reached for failed binds and for successes that need no time zone step.
        view.showAddResult(addResult);
    }


    @Override
    public void onCodeSubmitted(String s) {
        TaskLauncher.getInstance().startBindDeviceTask(ids, this, s, device);
    }

    public void startPolling() {
        view.showLoading("");
        // Flag 1 asks for a code first, but only when a device is present; 0 binds with an empty
        // code; any other value polls.
        if (AddDeviceCache.instance().getIsNeedCode() == 1 && device != null) {
            view.showCodeInput();
        } else if (AddDeviceCache.instance().getIsNeedCode() == 0) {
            TaskLauncher.getInstance().startBindDeviceTask(ids, this, "", device);
        } else {
            // Reset so that a restarted poll checks at second 0 again and gets the full window.
            retryCount = 0;
            this.handler.post(this);
        }
    }

    public void stopPolling() {
        // Removes only a pending run; a check task that has already started can still call
        // onInfoChecked.
        this.handler.removeCallbacks(this);
    }
    /**
     * Same routing as the generic success branch of onBindResult, used once the password change
     * has settled.
     */
    private void finishAdd(){
        if (addResult == 20000) {
            Device device = DeviceManager.getInstance().getDeviceBySN(this.device.getSN());
            if (device != null) {
                AddDeviceNavigator.postDeviceSnResult(device.getSN());
                if (!AppConfig.isSummerDefSet() && CommonHelper.isPlatformAtLeastOne(device)) {
                    view.showTimeZone();
                    return;
                }
            }
        }
        view.showAddResult(addResult);
    }
    private void resetPassword() {
        randomPwd = StringUtils.generateRandomPassword();
        Log.i("pwd===","randomPWD generated");
        Device device = DeviceManager.getInstance().getDeviceBySN(this.device.getSN());
        // An error ends the subscriber, so a retry after one gets a new one.
        if (pwdCallback.isUnsubscribed()) {
            pwdCallback = newPwdCallback();
        }
        deviceManager.changePassword(device, "YOUR_DEVICE_CREDENTIAL", randomPwd, pwdCallback);
    }
    @Override
    public void run() {
        // query the device info at 0, 15, 30 and 45 seconds of polling
        if (retryCount == 0 || retryCount == 15 || retryCount == 30 || retryCount == 45) {
            TaskLauncher.getInstance().startDeviceCheckTask("", "", device.getSN(), this);
        }
        retryCount++;
        // Runs again each second until onInfoChecked or stopPolling removes it, giving checks at
        // counts 0, 15, 30 and 45.
        handler.postDelayed(this, 1000);
    }

    @Override
    public void onInfoChecked(int result, AddDeviceInfo status) {
        // Boolean.valueOf is true only for the text true, in any case, so a null or other value
        // counts as not found.
        boolean devCodeMatch = Boolean.valueOf((status.getDevExist())).booleanValue();
        if (result == 20000 && devCodeMatch){
            handler.removeCallbacks(this);
            // A code match of no or true binds with an empty code; any other value asks the user
            // for a code.
            if (AddDeviceNavigator.isSameIgnoringCase(status.getDevCodeMatch(), "no") || AddDeviceNavigator.isSameIgnoringCase(status.getDevCodeMatch(), "true")) {
                TaskLauncher.getInstance().startBindDeviceTask(ids, this, "", device);
            }else{
                view.showCodeInput();
            }
        } else if (retryCount > 45) {
            handler.removeCallbacks(this);
            view.showAddResult(20400);
        }
    }

    @Override
    public void onPasswordModified(int result) {
        view.hideLoading();
        Log.i("32752", "onModifyPwdResult result=" + result + ",mcount:" + pwdRetryCount);
        if (result == 20000) {
            // The random password is stored AES-encrypted with the account key before the device
            // record is saved.
            device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), randomPwd));
            Log.i("32752", "onModifyPwdResult password updated");
            DeviceManager.getInstance().updateDevice(device);
        } else {
            // Retries after one second. The count goes 0 to 1 to 2 to 3 over three failures, and
            // the fourth failure, with the count at 3, stops.
            if (pwdRetryCount != 3) {
                handler.postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        resetPassword();
                    }
                },1000L);
                pwdRetryCount++;
                return;
            }
            handler.removeCallbacks(this);
        }
        // Reached on success or when retries run out; the stored bind result, not the password
        // result, decides what is shown.
        finishAdd();
    }
}
