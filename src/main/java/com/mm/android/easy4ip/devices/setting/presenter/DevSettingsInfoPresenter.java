/*
 * Turns clicks on a device's info page into view calls, settings screens opened through
 * CommonHelper, a device-code popup or the password-change activity. onClick first passes every
 * click through CommonHelper.isOnlineOrLegacy, then dispatches by view id. channelIndex, set
 * through setChannelIndex, decides whether the name entry renames a hub channel or the whole
 * device. Battery queries go out through TaskLauncher with this presenter as listener, and
 * onElectricLoaded hands the answer straight to the view.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.easy4ip.devices.setting.view.ModifyDevPwdActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSettingView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.task2.ElectricQueryTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.Device;

public class DevSettingsInfoPresenter extends BaseWindowController implements OnTitleLeftClickListener, ElectricQueryTask.ElectricListener {

    /**
     * Only showDevCodePopup checks this for null; the click branches and queryBattery call
     * device.getSN() directly, so they need a non-null device.
     */
    private Device device;
    private TimeSettingView view;
    private FragmentActivity activity;
    /**
     * Stays at Java's default 0 until setChannelIndex is called; -1 makes the name click rename
     * the device even when the device is a hub.
     */
    private int channelIndex;

    public DevSettingsInfoPresenter(FragmentActivity activity, TimeSettingView view, Device device) {
        this.activity = activity;
        this.view = view;
        this.device = device;
    }

    /**
     * Copies every extra in bundle onto an explicit intent for ActivityClass and starts it with
     * startActivity, so no result comes back to this page.
     */
    private void startSettingsActivity(Class<?> ActivityClass, Bundle bundle) {
        Intent settingsIntent = new Intent(activity, ActivityClass);
        settingsIntent.putExtras(bundle);
        activity.startActivity(settingsIntent);
    }

    /**
     * The result comes back through onElectricLoaded as result code and battery level.
     */
    public void queryBattery(int channel) {
        // The device serial and the caller's channel select the target, and this presenter is
        // passed as the callback.
        TaskLauncher.getInstance().startElectricQueryTask(this, device.getSN(), channel);
    }

    public void setChannelIndex(int index) {
        this.channelIndex = index;
    }

    public void showDevCodePopup(int requestCode) {
        if (device != null) {
            new PopWindowFactory().showPopWindow(activity, true, AppConstant.PopWindowType.DevCodePop, device);
        }
    }

    @Override
    public void onClick(View vi) {
        // The base controller sees every click before the gate below, including clicks that this
        // method then drops.
        super.onClick(vi);

        int id = vi.getId();
        // Only these entries stay usable when the helper check fails
        if (!CommonHelper.isOnlineOrLegacy(device)) {
            switch (id) {
                case R.id.title_left:
                case R.id.device_settings_info_cover:
                case R.id.device_settings_info_device_name:
                case R.id.device_settings_delete_dev:
                case R.id.device_settings_info_serial_sn_img:
                        break;
                default:
                        return;
            }
        }

        // Ids with no case here fall through with no action.
        switch (id) {
            case R.id.title_left:
                view.closeInfoPage();
                break;
            case R.id.device_settings_info_cover:
                CommonHelper.openCoverSetting(activity, device.getSN(), 200);
                break;
            case R.id.device_settings_info_device_name:
                // A hub with a set channel index renames that channel, starting from the name
                // currently shown and using request code 202. Any other device, or a hub with
                // index -1, renames the device from its stored name with code 201.
                if (CommonHelper.isHub(device) && channelIndex != -1) {
                    CommonHelper.openModifyChannelName(activity, device.getSN(), view.getShownName(), channelIndex, 202);
                } else {
                    CommonHelper.openModifyDeviceName(activity, device.getSN(), device.getDeviceName(), 201);
                }
                break;
            case R.id.device_settings_info_serial_sn_img:
                showDevCodePopup(204);
                break;
            case R.id.device_settings_info_channel_name:
                CommonHelper.openChannelList(activity, device.getSN(), 202);
                break;
            // The serial and type 0 travel as extras under "devSN" and "modifyPasswordType"; the
            // braces keep bundle local to this case.
            case R.id.device_settings_info_modify_psw: {
                Bundle bundle = new Bundle();
                bundle.putString("devSN", device.getSN());
                bundle.putInt("modifyPasswordType", 0);
                startSettingsActivity(ModifyDevPwdActivity.class, bundle);
            }
            break;
        }
    }

    @Override
    public void onElectricLoaded(int code, int level) {
        view.showBattery(code, level);
    }
}
