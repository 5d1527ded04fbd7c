/*
 * The device settings screen. It looks the device up by serial number, gives every click to one
 * DeviceSettingPresenter, and updates rows through the NotificationView methods the presenter
 * calls back. A shared device gets a short page with name, serial number and remove. An owned
 * device gets the full list: rows depend on device kind, channel count and online state, and rows
 * that wait on device answers start hidden or disabled. For an offline device, setup stops before
 * any query is sent. Toggle icons hold the current switch state, which the presenter reads back
 * through isFlipOn and isSoundLightAlarmOn.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceSettingPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.NotificationView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

/**
 * The settings screen of the device named by the "devSN" extra ("channelNum" picks a hub
 * channel). Rows show by device kind and by the capability answers; every click goes to
 * DeviceSettingPresenter, whose results come back through NotificationView.
 */
@Route(path = "/app/activity/SettingActivity")
public class SettingActivity extends BaseFragmentActivity implements NotificationView {

    @ViewInject(R.id.device_settings_title)
    private CommonTitle title;
    @ViewInject(R.id.device_settings_scrollview)
    private ScrollView ownedView;
    @ViewInject(R.id.device_settings_shared_scrollview)
    private ScrollView sharedView;

    @ViewInject(R.id.device_settings_cover_name)
    private View coverNameRow;
    @ViewInject(R.id.device_settings_device_name)
    private TextView nameText;
    @ViewInject(R.id.device_settings_cover_name_img)
    private MLImageView coverImage;
    @ViewInject(R.id.device_settings_share)
    private View shareRow;
    @ViewInject(R.id.device_settings_alarm_message)
    private View alarmMessageRow;
    @ViewInject(R.id.device_settings_section_config)
    private View sectionConfigRow;
    @ViewInject(R.id.device_settings_local_videos_plan)
    private View localVideosPlanRow;
    @ViewInject(R.id.device_settings_storage_state)
    private View storageRow;
    @ViewInject(R.id.device_settings_storage_safe)
    private View storageSafeRow;
    @ViewInject(R.id.device_settings_wifi_info)
    private View wifiRow;
    @ViewInject(R.id.device_settings_time_zone_config)
    private View timeZoneRow;
    @ViewInject(R.id.device_settings_connect_bell)
    private View connectBellRow;
    @ViewInject(R.id.device_settings_connect_bell_title)
    private TextView connectBellState;
    @ViewInject(R.id.vto_motion_detect)
    private View vtoMotionRow;

    @ViewInject(R.id.device_settings_video_flip_layout)
    private View flipRow;
    @ViewInject(R.id.device_settings_video_flip_icon)
    private ImageView flipIcon;
    @ViewInject(R.id.device_settings_intelligent_tracking_layout)
    private View trackRow;
    @ViewInject(R.id.device_settings_intelligent_tracking)
    private ImageView trackIcon;
    @ViewInject(R.id.device_settings_breathing_light_rl)
    private View breathingLightRow;
    @ViewInject(R.id.device_settings_breathing_light_icon)
    private ImageView breathingLightIcon;
    @ViewInject(R.id.device_settings_audible_visual_alarm_layout)
    private View soundLightRow;
    @ViewInject(R.id.device_settings_audible_visual_icon)
    private ImageView soundLightIcon;
    @ViewInject(R.id.device_settings_collect_log_layout)
    private View collectLogRow;
    @ViewInject(R.id.device_settings_collect_log_btn)
    private ImageView collectLogIcon;

    @ViewInject(R.id.device_settings_cloud_upgrade)
    private View cloudUpgradeRow;
    @ViewInject(R.id.device_settings_cloud_upgrade_icon)
    private ImageView cloudUpgradeIcon;
    @ViewInject(R.id.device_settings_cloud_upgrade_state)
    private TextView cloudUpgradeState;
    @ViewInject(R.id.device_settings_upgrade_load_pb)
    private ProgressBar upgradeProgress;

    @ViewInject(R.id.device_settings_delete_dev)
    private View deleteButton;

    @ViewInject(R.id.device_settings_info_name_tx_shared)
    private TextView sharedNameText;
    @ViewInject(R.id.device_settings_info_serial_sn_tx_shared)
    private TextView sharedSnText;
    @ViewInject(R.id.device_settings_info_serial_sn_img_shared)
    private View sharedSnImage;
    @ViewInject(R.id.device_settings_delete_shared_dev)
    private View deleteSharedButton;

    /**
     * Serial number from the "devSN" extra; it is also the key used to reload the device after the
     * info page returns.
     */
    private String devSn;
    /**
     * -1 when no "channelNum" extra was given; initData may change it to 0.
     */
    private int channelNum;
    /**
     * Null when the serial number is missing or unknown. It is replaced when the info page returns
     * a changed device.
     */
    private Device device;
    /**
     * Created only when a device was found; with no device it stays null.
     */
    private DeviceSettingPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate. initData reads the @ViewInject fields, so it
        // runs after both.
        setContentView(R.layout.device_settings_main);
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        devSn = getIntent().getStringExtra("devSN");
        channelNum = getIntent().getIntExtra("channelNum", -1);
        // An empty or missing serial number skips the lookup and leaves device null.
        device = TextUtils.isEmpty(devSn) ? null : DeviceManager.getInstance().getDeviceBySN(devSn);
        title.setTitleText(getString(R.string.device_settings_title));
        title.setRightVisibility(false);
        // With no device, the screen shows only its title. No presenter is created and no click
        // listener is set.
        if (device == null) {
            return;
        }
        // Only a hub channel keeps -1 apart; a single-channel camera is its channel 0.
        if (channelNum == -1 && !CommonHelper.isHub(device) && device.getChannelCount() <= 1) {
            channelNum = 0;
        }
        // The activity is passed to the presenter twice, as its context and as its
        // NotificationView.
        presenter = new DeviceSettingPresenter(this, this, device);
        presenter.setChannelNum(channelNum);
        // Title bar clicks also go to the presenter; per the listener interface, the view id tells
        // which button was pressed.
        title.setLeftListener(presenter);

        // The value 1 marks a shared device. The return skips every owned-device row and query
        // below.
        if (device.getIsShared() == 1) {
            ownedView.setVisibility(View.GONE);
            sharedView.setVisibility(View.VISIBLE);
            sharedNameText.setText(device.getDeviceName());
            sharedSnText.setText(devSn);
            sharedSnImage.setOnClickListener(presenter);
            deleteSharedButton.setOnClickListener(presenter);
            return;
        }
        sharedView.setVisibility(View.GONE);
        ownedView.setVisibility(View.VISIBLE);
        nameText.setText(device.getDeviceName());
        CommonHelper.loadDeviceCover(device, coverImage);

        // One presenter serves all of these views, so it must tell them apart by view id. The
        // breathing light, sound-light and log collection toggles take clicks on their icons, not
        // on their rows.
        View[] rows = {coverNameRow, shareRow, alarmMessageRow, sectionConfigRow, localVideosPlanRow, storageRow,
                storageSafeRow, wifiRow, timeZoneRow, connectBellRow, vtoMotionRow, flipRow, flipIcon, trackRow,
                trackIcon, breathingLightIcon, soundLightIcon, collectLogIcon, cloudUpgradeRow, deleteButton};
        for (View row : rows) {
            row.setOnClickListener(presenter);
        }

        // Computed once here; isOnlineOrLegacy recomputes it from the current device on each call.
        boolean online = CommonHelper.isOnlineOrLegacy(device);
        boolean doorbell = CommonHelper.isDoorbell(device);
        connectBellRow.setVisibility(doorbell ? View.VISIBLE : View.GONE);
        vtoMotionRow.setVisibility(doorbell ? View.VISIBLE : View.GONE);
        localVideosPlanRow.setVisibility(CommonHelper.hasLocalRecord(device) ? View.VISIBLE : View.GONE);
        // A multi-channel device opens the per-channel flip list; a single channel flips in place.
        flipIcon.setVisibility(device.getChannelCount() > 1 ? View.GONE : View.VISIBLE);
        // Only a multi-channel device's flip row takes clicks.
        flipRow.setClickable(device.getChannelCount() > 1);
        // The capability answers show these rows.
        trackRow.setVisibility(View.GONE);
        breathingLightRow.setVisibility(View.GONE);
        soundLightRow.setVisibility(View.GONE);
        upgradeProgress.setVisibility(View.GONE);
        cloudUpgradeIcon.setVisibility(View.GONE);
        // These rows need the device to answer, so they are shown only for an online device.
        int onlineRows = online ? View.VISIBLE : View.GONE;
        flipRow.setVisibility(onlineRows);
        collectLogRow.setVisibility(onlineRows);
        timeZoneRow.setVisibility(onlineRows);
        storageRow.setVisibility(onlineRows);
        cloudUpgradeRow.setVisibility(onlineRows);
        if (!online) {
            return;
        }
        // Doorbells and PIR cameras are woken before the queries below are sent.
        if (doorbell || CommonHelper.isPirCamera(device)) {
            presenter.wakeUpDevice();
        }
        if (doorbell) {
            presenter.updateBellState();
        }
        presenter.queryCapability("deviceLevel");
        presenter.queryCapability("channelLevel");
        presenter.queryAlarmSwitch(devSn, "", "sound-light");
        // For a single channel, the flip icon stays disabled until onFlipStateLoaded runs, so it
        // can't be toggled before its real state is known.
        if (device.getChannelCount() <= 1) {
            flipIcon.setEnabled(false);
            presenter.queryFlip(channelNum);
        }
        presenter.checkCloudUpgrade();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Name and cover may have changed on the info page, so both are reread.
        if (requestCode == 205 && device != null) {
            // If the device is gone from the manager, the old device and its name stay on screen.
            Device modified = DeviceManager.getInstance().getDeviceBySN(devSn);
            if (modified != null) {
                device = modified;
                nameText.setText(device.getDeviceName());
                CommonHelper.loadDeviceCover(device, coverImage);
            }
        }
        // The base handler runs after this, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showDeviceName() {
        // Reads the device field, which onActivityResult keeps current.
        nameText.setText(device.getDeviceName());
    }

    @Override
    public void setBreathingLightOn(String text, boolean on) {
        // The text argument is not used; only the icon's selected state changes.
        breathingLightIcon.setSelected(on);
    }

    @Override
    public void showConfirmDialog(String message) {
        // The presenter also handles the dialog's cancel and confirm buttons.
        showDialogWithButtons(this, getString(R.string.common_cancel), getString(R.string.common_confirm), message, presenter);
    }

    @Override
    public void openPage(Context context, int page) {
        // Page 205 is opened for a result, and its return is handled in onActivityResult. Page 203
        // is opened without one. Any other value does nothing.
        if (page == 205) {
            CommonHelper.openDeviceInfoForResult(this, devSn, channelNum, 205);
        } else if (page == 203) {
            CommonHelper.openSectionConfig(this, devSn, channelNum);
        }
    }

    @Override
    public void setFlipOn(boolean open) {
        flipIcon.setSelected(open);
    }

    @Override
    public void showErrorWithCode(String text, int code) {
        // The code is appended in parentheses; for example, "Failed" with 12 shows "Failed (12)".
        showToastAsync(text + " (" + code + ")");
    }

    @Override
    public void setSmartTrackOn(String channel, boolean on) {
        // The channel argument is not used; only the single track icon changes.
        trackIcon.setSelected(on);
    }

    @Override
    public void setSmartTrackVisible(boolean enabled) {
        trackRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUpgradeProgressVisible(boolean enabled) {
        upgradeProgress.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewVersionAvailable(boolean enabled) {
        // A newer build is waiting: the upgrade mark shows.
        upgradeProgress.setVisibility(View.GONE);
        cloudUpgradeIcon.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // When no update is waiting, the state text says so; otherwise it is blank next to the
        // upgrade mark.
        cloudUpgradeState.setText(enabled ? "" : getString(R.string.device_setting_cloud_no_update));
    }

    @Override
    public void setBellConnected(boolean enabled) {
        // Uses the resource-id overload of setText, so the string is looked up at display time.
        connectBellState.setText(enabled ? R.string.doorbell_connected : R.string.doorbell_not_connected);
    }

    @Override
    public void setLogCollectionOn(boolean enabled) {
        collectLogIcon.setSelected(enabled);
    }

    @Override
    public void setBreathingLightVisible(boolean enabled) {
        breathingLightRow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSoundLightAlarmOn(boolean enabled) {
        // The first answer of the sound-light switch also shows its row.
        soundLightRow.setVisibility(View.VISIBLE);
        soundLightIcon.setSelected(enabled);
    }

    @Override
    public boolean isSoundLightAlarmOn() {
        // The icon's selected state is the stored switch value; there is no separate field.
        return soundLightIcon.isSelected();
    }

    @Override
    public boolean isFlipOn() {
        return flipIcon.isSelected();
    }

    @Override
    public boolean isOnlineOrLegacy() {
        // Checks the current device on each call instead of the value computed in initData.
        return CommonHelper.isOnlineOrLegacy(device);
    }

    @Override
    public void confirmDeviceAction(int viewId) {
        // Delete and reboot both come here by view id; only delete has a button on this screen.
        if (viewId != R.id.device_settings_delete_dev) {
            return;
        }
        // Only the positive button unbinds. Cancel has no listener and just closes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.device_settings_delete_device_confirm));
        dialog.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.unbindDevice(false);
            }
        });
        dialog.setNegativeButton(getString(R.string.common_cancel), null);
        dialog.create().show();
    }

    @Override
    public void onFlipStateLoaded() {
        // Pairs with the setEnabled(false) in initData, releasing the flip toggle once its state
        // has arrived.
        flipIcon.setEnabled(true);
    }
}
