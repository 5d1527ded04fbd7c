/*
 * Drives the doorbell settings screen. onClick sends each settings row to its page or action.
 * checkCloudUpgrade asks UpgradeManager for the device's firmware version, and the answer comes
 * back in onVersionChecked. deleteDevice starts an unbind task whose outcome arrives in
 * onUnbindResult. The version check fills the cached upgradeStatus, upgradePercent and
 * deviceVersion fields, which the cloud-upgrade row later packs into a Bundle, so that row does
 * nothing until a check has returned a version.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import com.mm.android.easy4ip.devices.setting.helper.VersionCompare;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.setting.view.BellVolumeSettingActivity;
import com.mm.android.easy4ip.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.easy4ip.devices.setting.view.DevWifiListActivity;
import com.mm.android.easy4ip.devices.setting.view.Relate2BellActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.TipView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UnbindDeviceTask.UnbindListener;
import com.mm.android.logic.upgrade.DeviceVersionCheckTask.VersionCallback;
import com.mm.android.logic.upgrade.UpgradeManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class BellSettingPresenter extends BaseWindowController implements UnbindListener, VersionCallback, CommonTitle.TitleClickListener {

    private Context context;
    private TipView view;
    private Device device;
    /**
     * Set by checkCloudUpgrade and false until that method runs, so the cloud-upgrade row reports
     * "not supported" before any check has been made.
     */
    private boolean upgradeSupported = false;
    private DeviceVersion deviceVersion;
    private String upgradeStatus;
    private String upgradePercent;

    public BellSettingPresenter(Context appContext, TipView view, Device device) {
        this.context = appContext;
        this.view = view;
        this.device = device;
    }

    /**
     * Clearing the cached values first means a version from an earlier check cannot open the
     * upgrade page while a new check is pending; the row just returns until onVersionChecked
     * stores fresh data. With a null device nothing is reset or requested.
     */
    public void checkCloudUpgrade() {
        if (device == null) {
            return;
        }
        upgradeStatus = null;
        upgradePercent = null;
        deviceVersion = null;
        String capacity = device.getCapacity();
        // cloud upgrade is offered on platform 2 or when the device reports the CloudUpdate capability
        if (device.getDevPlatform() == 2
            || (capacity != null && capacity.contains("CloudUpdate"))) {
            // The progress indicator shown here is hidden again by onVersionChecked only when no
            // version comes back.
            view.setUpgradeProgressVisible(true);
            UpgradeManager.getInstance().checkVersion(device, this);
            upgradeSupported = true;
        } else {
            upgradeSupported = false;
        }
    }

    /**
     * Shows a wait dialog, then starts the unbind for this device's SN, passing its shared flag
     * and whether cloud recordings are to be deleted; onUnbindResult dismisses the dialog when the
     * task answers.
     */
    public void deleteDevice(boolean deleteCloudRecord) {
        view.showLoadingById(R.string.common_msg_wait, false);
        // Holding the application context's monitor serializes this launch with any other code
        // that locks the same object.
        synchronized (context.getApplicationContext()) {
            TaskLauncher.getInstance().startUnbindTask(this, device.getSN(), deleteCloudRecord, device.getIsShared(),
                UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3));
        }
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is dropped here, before super.onClick sees it.
        if (ClickUtils.isFastClick()) return;
        super.onClick(v);
        Bundle bundle;
        int id = v.getId();
        switch (id) {
            case R.id.bell_settings_wifi_info:
                // Online or legacy devices get the Wi-Fi list page with the Device passed
                // serialized in the bundle; other devices go to the offline Wi-Fi configuration
                // flow keyed by SN.
                if (CommonHelper.isOnlineOrLegacy(device)) {
                    bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    CommonHelper.startActivityWithBundle(context, DevWifiListActivity.class, bundle);
                } else {
                    CommonHelper.openOfflineWifiConfig(context, device.getSN());
                }
                break;
            case R.id.bell_settings_connect_videodoor: {
                Intent intent = new Intent(context, Relate2BellActivity.class);
                intent.putExtra("devSN", device.getSN());
                context.startActivity(intent);
                break;
            }
            case R.id.bell_settings_volume_setting: {
                Intent intent = new Intent(context, BellVolumeSettingActivity.class);
                intent.putExtra("devSN", device.getSN());
                context.startActivity(intent);
                break;
            }
            case R.id.bell_settings_cloud_upgrade:
                // Two guards apply: an unsupported device gets a toast, and a supported device
                // whose version check has not yet stored a DeviceVersion ignores the tap.
                if (!upgradeSupported) {
                    view.showToastAsync(context.getString(R.string.device_settings_cloud_upgrade_no_sup));
                    return;
                }
                if (deviceVersion == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("devSN", device.getSN());
                bundle.putString("upgradeStatus", upgradeStatus);
                bundle.putString("upgradePercent", upgradePercent);
                bundle.putSerializable("deviecVersion", deviceVersion);
                CommonHelper.startActivityWithBundle(context, CloudUpgradeActivity.class, bundle);
                break;
            case R.id.bell_settings_cover_name:
                view.openPage(context, 205);
                break;
            case R.id.bell_settings_delete_dev:
                view.confirmDelete(id);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTitleClick(int result) {
        if (result == 0) {
            view.closePage();
        }
    }

    @Override
    public void onUnbindResult(int result) {
        view.dismissLoadingDialog();
        if (result == 20000) {
            view.showToastAsync(context.getString(R.string.device_setting_delete_success));
            CommonHelper.deleteDeviceAsync(device);
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            CommonHelper.openMainActivity(context);
            view.closePage();
        } else {
            view.showToast(context.getString(R.string.device_setting_delete_failed), result);
        }
    }

    @Override
    public void onVersionChecked(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion) {
        if (deviceVersion == null) {
            view.setUpgradeProgressVisible(false);
            return;
        }

        if (!VersionCompare.hasNewerBuild(deviceVersion)) {
            view.setNewVersionAvailable(false);
        } else {
            view.setNewVersionAvailable(true);
        }
        this.upgradeStatus = upgradeStatus;
        this.upgradePercent = upgradePercent;
        this.deviceVersion = deviceVersion;
    }
}
