/*
 * Formats a device's disk once the user confirms with the device password. The constructor takes
 * the device and disk state from a bundle. The title's index-2 click compares the entered password
 * with the value from AesDecrypt256 of the stored one, then starts a config query.
 * onDeviceParamResult must report index 0 and enabled before startDiskControlTask runs, and
 * onDiskControlResult ends the chain, with success setting RESULT_OK on the hosting Activity and
 * closing the page.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.AlarmSettingView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.task2.DeviceParamQueryTask;
import com.mm.android.logic.task2.DiskControlTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class DiskFormatPresenter implements DiskControlTask.DiskControlListener, DeviceParamQueryTask.DeviceParamCallback, CommonTitle.TitleClickListener {
    private Context context;
    private AlarmSettingView view;
    private Device device;
    private NET_DEV_DISKSTATE diskState;

    /**
     * The bundle must hold a non-null "device", since its name is shown right away, and
     * "devDiskState", which is later passed unchanged to the disk task.
     */
    public DiskFormatPresenter(Context context, AlarmSettingView view, Bundle bundle) {
        this.view = view;
        this.context = context;
        this.device = (Device) bundle.getSerializable("device");
        this.diskState = (NET_DEV_DISKSTATE) bundle.getSerializable("devDiskState");
        this.view.showDeviceName(device.getDeviceName());
    }

    /**
     * context has to be an Activity for the cast, so the caller sees RESULT_OK before the page
     * closes.
     */
    private void onFormatSuccess() {
        view.showToastAsync(context.getString(R.string.device_settings_device_format_success));
        ((Activity) context).setResult(Activity.RESULT_OK);
        view.closePage();
    }

    @Override
    public void onDeviceParamResult(IntBooleanParam param) {
        // A non-zero index shows the format error and a false enabled shows no-permission, and
        // both dismiss loading. Only index 0 together with enabled reaches the disk task.
        if (param.index != 0) {
            view.dismissLoadingDialog();
            view.showToastAsync(context.getString(R.string.device_settings_device_format_error));
            return;
        }
        if (!param.enabled) {
            view.dismissLoadingDialog();
            view.showToastAsync(context.getString(R.string.common_msg_no_permission));
            return;
        }
        TaskLauncher.getInstance().startDiskControlTask(device, diskState, this);
    }

    @Override
    public void onTitleClick(int rightIndex) {
        // Index 0 closes the page, index 2 confirms the format, and any other index is ignored.
        switch (rightIndex) {
            case 0:
                view.closePage();
                break;
            case 2:
                if (device == null) return;
                // The entered password must match the decrypted device password
                String decrypted = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getDecryptKey(), device.getPassWord());
                // On a mismatch only the password-error toast appears, and no loading or query
                // starts.
                if (decrypted.equals(view.getPassword())) {
                    view.showLoading("");
                    // The loading shown here is dismissed either in onDeviceParamResult on refusal
                    // or in onDiskControlResult.
                    TaskLauncher.getInstance().startAlarmConfigQueryTask(device, AppConstant.mhardiskCfgKey, AppConstant.authStoreCfgKey, this);
                } else {
                    view.showToastAsync(context.getResources().getString(R.string.add_devices_smartconfig_pwd_error));
                }
                break;
        }

    }

    @Override
    public void onDiskControlResult(int errorCode) {
        // dismissLoadingDialog runs for every result. Special codes show a mapped message, and any
        // other non-zero code shows the generic format error.
        view.dismissLoadingDialog();
        if (errorCode == 0) {
            onFormatSuccess();
            return;
        }
        if (CommonHelper.isSpecialErrorCode(errorCode)) {
            view.showToastAsync(ErrorMessageMapper.getErrorMessage(errorCode, context));
            return;
        }
        view.showToastAsync(context.getString(R.string.device_settings_device_format_error));
    }
}
