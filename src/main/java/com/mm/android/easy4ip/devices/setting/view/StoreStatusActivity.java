/*
 * Drives the storage settings screen through DeviceStoragePresenter. The activity registers the
 * presenter as click listener on every control and exposes view state, such as selected switches
 * and whether the detail panel is visible, through the ToggleView methods. The device comes from
 * the "devSN" extra; hub devices also read "channelNum" and skip the storage load when a channel
 * is given. After loadStorageInfo, the presenter reports through setDiskSpace or showStorageError;
 * for doorbells setDiskSpace restores the storage type cached in AppConfig and then asks the
 * presenter for the device configuration. SD card formatting shows progress through showFormatting
 * and ends in showFormatResult, which also runs when a matching "formatDisk" event arrives.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.ValueUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceStoragePresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.ToggleView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

/**
 * Storage settings for one device: storage state, SD card format and cloud storage. Doorbell devices
 * also get the video/image storage type and clip length.
 */
public class StoreStatusActivity extends BaseActivity implements ToggleView {

    @ViewInject(R.id.device_settings_storage_state_title)
    private CommonTitle title;// 标题
    @ViewInject(R.id.device_settings_device_storage)
    private RelativeLayout storageLayout;
    @ViewInject(R.id.device_settings_device_storage_detail)
    private RelativeLayout storageDetailLayout;
    @ViewInject(R.id.device_settings_device_record_plan_state)
    private TextView recordPlanState;
    @ViewInject(R.id.device_settings_cloud_storage)
    private TextView cloudStorage;
    @ViewInject(R.id.device_settings_device_storage_cb)
    private ImageView cloudStorageCheck;
    @ViewInject(R.id.device_setting_disk_free)
    private TextView diskFree;// 空闲
    @ViewInject(R.id.device_setting_disk_used)
    private TextView diskUsed;// 已用
    @ViewInject(R.id.device_settings_format_disk)
    private LinearLayout formatDisk;// 格式化SD卡
    @ViewInject(R.id.device_settings_cloud_storage_ll)
    private LinearLayout cloudStorageLayout;
    @ViewInject(R.id.device_settings_format_disk_pb)
    private ProgressBar formatDiskProgress;
    @ViewInject(R.id.device_settings_format_disk_msg)
    private TextView formatDiskMessage;
    @ViewInject(R.id.device_settings_storage_type_layout)
    private LinearLayout storageTypeLayout;
    @ViewInject(R.id.video_storage_switch)
    private ImageView videoStorageSwitch;
    @ViewInject(R.id.device_setings_video_time_layout)
    private LinearLayout videoTimeLayout;
    @ViewInject(R.id.image_storage_switch)
    private ImageView imageStorageSwitch;
    @ViewInject(R.id.video_time_15s_img)
    private ImageView videoTime15s;
    @ViewInject(R.id.video_time_30s_img)
    private ImageView videoTime30s;
    @ViewInject(R.id.video_time_45s_img)
    private ImageView videoTime45s;

    /**
     * Holds -1 when the "channelNum" extra is absent; it is only read for hub devices.
     */
    private int channelNum; // 通道号
    private DeviceStoragePresenter presenter;
    private Device device;
    /**
     * Free plus used from the last setDiskSpace; it stays 0 until that call, and after a format
     * the whole total is shown as free.
     */
    private long diskTotal;
    /**
     * True from showFormatting until showFormatResult; onMessageEvent reacts to format events only
     * while it is set.
     */
    private boolean formatting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_storage_state);
        super.onCreate(savedInstanceState);
        // initViews uses the injected view fields, so it runs after the layout is set and
        // super.onCreate has returned.
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any expand or collapse animation started by setDetailOpen before the screen goes
        // away.
        storageDetailLayout.clearAnimation();
        presenter.unsubscribeAll();
    }

    private void initViews() {
        Intent intent = this.getIntent();
        String deviceId = intent.getStringExtra("devSN");
        device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        // Built before any listener is set because it is the click listener for every control
        // below.
        presenter = new DeviceStoragePresenter(this, this, device);

        if (CommonHelper.isHub(this.device)) {
            channelNum = intent.getIntExtra("channelNum",-1);
            presenter.setChannelNum(channelNum);

            // Hidden until setDiskSpace shows them again for hub devices.
            storageLayout.setVisibility(View.GONE);//设备存储状态布局
            formatDisk.setVisibility(View.GONE);//格式化布局
        }

        title.setLeftListener(presenter);
        // The right title button stays disabled on this screen.
        title.setRightEnable(false);
        storageLayout.setOnClickListener(presenter);
        formatDisk.setOnClickListener(presenter);
        cloudStorageCheck.setOnClickListener(presenter);
        cloudStorage.setOnClickListener(presenter);

        videoStorageSwitch.setOnClickListener(presenter);
        imageStorageSwitch.setOnClickListener(presenter);
        videoTime15s.setOnClickListener(presenter);
        videoTime30s.setOnClickListener(presenter);
        videoTime45s.setOnClickListener(presenter);

        // 是否有平台
        if (CommonHelper.isPlatformAtLeastOne(device)) {
            cloudStorageLayout.setVisibility(View.VISIBLE);
        } else {
            cloudStorageLayout.setVisibility(View.GONE);
        }

        // 指定了通道时不加载存储状态
        if (CommonHelper.isHub(this.device)) {
            // Example: a hub opened with channelNum 2 returns here, so loadStorageInfo is never
            // called and the storage rows stay hidden; with -1 the cloud storage row is hidden and
            // the load runs.
            if (channelNum != -1) {
                return;
            }
            cloudStorageLayout.setVisibility(View.GONE);
        }

        //加载存储状态
        presenter.loadStorageInfo();
    }


    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setDiskSpace(long free, long used) {
        diskFree.setText(ValueUtils.formatSize(free));
        diskUsed.setText(ValueUtils.formatSize(used));
        // Example: free 20 and used 12 give 32, which showFormatResult and onActivityResult later
        // show entirely as free.
        diskTotal = free + used;

        if (CommonHelper.isHub(device)) {
            // Undoes the hiding done in initViews for hubs, and shows the detail panel directly
            // without the animation.
            storageDetailLayout.setVisibility(View.VISIBLE);
            storageLayout.setVisibility(View.VISIBLE);
            formatDisk.setVisibility(View.VISIBLE);
            //去掉记录方案的文字显示
            recordPlanState.setVisibility(View.GONE);
        }

        if (CommonHelper.isDoorbell(device)) {
            // The doorbell layout uses the storage type switches in place of this check.
            cloudStorageCheck.setVisibility(View.GONE);

            // Restores the last stored type and duration, which setStorageType writes back to
            // AppConfig. The device is then asked for its current status.
            setStorageType(AppConfig.getStorageType(device.getSN()),
                    AppConfig.getVideoDuration(device.getSN()));
            presenter.loadStorageConfig();
        }
    }

    @Override
    public void showStorageError(String error) {
        // Shows the rows even on hubs, where initViews hid them, but the call below disables them
        // so nothing can be opened or formatted.
        storageLayout.setVisibility(View.VISIBLE);
        formatDisk.setVisibility(View.VISIBLE);
        recordPlanState.setVisibility(View.VISIBLE);
        recordPlanState.setText(getString(R.string.device_setting_cloud_off));
        setStorageControlsEnabled(false);
        // A null or empty error falls back to the no-SD-card message.
        showToastAsync(TextUtils.isEmpty(error) ? getString(R.string.common_msg_no_sdcard) : error);
    }

    @Override
    public void setStorageControlsEnabled(boolean b) {
        storageLayout.setEnabled(b);
        ClickUtils.setEnabled(b, formatDisk);
    }

    @Override
    public boolean isStorageSwitchOn() {
        // The check image's selected state is the switch state, written by setStorageSwitchOn.
        return cloudStorageCheck.isSelected();
    }

    @Override
    public boolean isDetailOpen() {
        // Becomes false only after the 500 ms collapse delay in setDetailOpen has run.
        return storageDetailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isVideoStorageOn() {
        // This getter and the ones below read back the selected states set by setStorageType and
        // setVideoTimeSelected.
        return videoStorageSwitch.isSelected();
    }

    @Override
    public boolean isVideoTime15sSelected() {
        return videoTime15s.isSelected();
    }

    @Override
    public boolean isVideoTime30sSelected() {
        return videoTime30s.isSelected();
    }

    @Override
    public boolean isVideoTime45sSelected() {
        return videoTime45s.isSelected();
    }

    @Override
    public boolean isImageStorageOn() {
        return imageStorageSwitch.isSelected();
    }

    @Override
    public void setStorageSwitchOn(boolean checked) {
        cloudStorageCheck.setSelected(checked);
        // The plan text follows the switch, showing on or off.
        recordPlanState.setText(getString(checked ? R.string.device_setting_cloud_on : R.string.device_setting_cloud_off));
    }

    @Override
    public void showFormatResult(boolean success, String message) {
        // Ends the formatting window, so later formatDisk events are ignored until showFormatting
        // runs again.
        formatting = false;
        if (success) {
            // A successful format shows used as zero and the whole diskTotal as free, without
            // asking the device again.
            diskUsed.setText("0.00GB");
            diskFree.setText(ValueUtils.formatSize(diskTotal));
        }
        showToastAsync(message);
        // The format row is restored for both outcomes, undoing what showFormatting changed.
        formatDisk.setEnabled(true);
        formatDisk.setBackgroundResource(R.drawable.common_confirm_background_selector);
        formatDiskProgress.setVisibility(View.GONE);
        formatDiskMessage.setText(getResources().getString(R.string.device_settings_format_disk));

    }

    @Override
    public void showFormatting() {
        formatting = true;
        // Disabled and restyled so the row takes no clicks while the format runs.
        formatDisk.setEnabled(false);
        formatDisk.setBackgroundResource(R.drawable.device_body_adddevice_button_h);
        formatDiskProgress.setVisibility(View.VISIBLE);
        formatDiskMessage.setText(getResources().getString(R.string.device_settings_format_disk_start));
    }

    @Override
    public void showConfirmDialog(String message) {
        showDialogPositive(this, getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm), message, presenter);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 145 updates the display, in the same way as a
        // successful format.
        if (requestCode == 145 && resultCode == RESULT_OK) {
            diskUsed.setText("0.00GB");
            diskFree.setText(ValueUtils.formatSize(diskTotal));
        }
    }

    @Override
    public void setStorageType(String type, int videoDuration) {
        // type is dereferenced, so it must not be null; "stream" and "picture" are the two
        // recognised values, and anything else clears both switches.
        if (type.equals("stream")) {
            videoStorageSwitch.setSelected(true);
            imageStorageSwitch.setSelected(false);
            videoTimeLayout.setVisibility(View.VISIBLE);
            recordPlanState.setText(R.string.device_settings_record_storage);
            // Only the video type shows the clip length row and selects a length.
            setVideoTimeSelected(videoDuration);
        } else if (type.equals("picture")) {
            imageStorageSwitch.setSelected(true);
            videoStorageSwitch.setSelected(false);
            videoTimeLayout.setVisibility(View.GONE);
            recordPlanState.setText(R.string.device_settings_image_storage);
        } else {
            videoStorageSwitch.setSelected(false);
            imageStorageSwitch.setSelected(false);
            videoTimeLayout.setVisibility(View.GONE);
            recordPlanState.setText(R.string.common_no_select);
        }

        // Stored for every type, including unrecognized ones, together with the duration.
        AppConfig.setStorageConfig(device.getSN(), type, videoDuration);
    }

    @Override
    public void setDetailOpen(boolean isOpen) {
        if (isOpen) {
            // Scales the height from 0 to full over 500 ms while the width stays at 1.
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f);
            animation.setDuration(500);
            storageDetailLayout.setVisibility(View.VISIBLE);
            storageDetailLayout.startAnimation(animation);
            // The plan text hides while the panel is open, except on doorbells.
            recordPlanState.setVisibility(View.GONE);
            // A doorbell keeps the plan text visible while the panel is open and also shows the
            // storage type row.
            if (CommonHelper.isDoorbell(device)) {
                recordPlanState.setVisibility(View.VISIBLE);
                storageTypeLayout.setVisibility(View.VISIBLE);
            }
            //判断是否支持LocalStorageEnable
            if (isAbilityMissing(device, "LocalStorageEnable")) {
                cloudStorageCheck.setVisibility(View.GONE);
            } else {
                cloudStorageCheck.setVisibility(View.VISIBLE);
            }

        } else {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f);
            animation.setDuration(500);
            storageDetailLayout.startAnimation(animation);
            // Hidden only after the 500 ms animation, so the panel stays visible while it shrinks
            // instead of vanishing at once.
            storageDetailLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    storageDetailLayout.setVisibility(View.GONE);
                }
            }, 500);
            recordPlanState.setVisibility(View.VISIBLE);
            if (CommonHelper.isDoorbell(device)) {
                storageTypeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设备有能力集且其中不包含指定能力
     *
     * @param device
     * @param ability
     * @return
     */
    public boolean isAbilityMissing(Device device, String ability) {
        // Example: a null ability list gives false, while an ability list without
        // "LocalStorageEnable" gives true.
        return device.getAbility() != null && !device.getAbility().contains(ability);
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        if (event instanceof AlarmLocalEvent) {
            // Accepted only while a format is running and the device is set; getText must not be
            // null here.
            if (event.getText().equals("formatDisk")
                    && formatting && device != null) {
                Bundle bundle = event.getBundle();
                String sn = bundle.getString("devSN");

                // Events carrying another device's serial are ignored.
                if (sn != null && sn.equals(device.getSN())) {
                    String state = bundle.getString("formatState");
                    // The state is compared case-insensitively with the storageRecoverOk and
                    // storageRecoverFail enum names; any other state leaves formatting set.
                    if (state != null && UniAlarmMessageType.storageRecoverOk.name().equalsIgnoreCase(state)) {
                        showFormatResult(true, getResources().getString(R.string.device_settings_device_format_success));
                    } else if (state != null && UniAlarmMessageType.storageRecoverFail.name().equalsIgnoreCase(state)) {
                        showFormatResult(false, getResources().getString(R.string.device_settings_device_format_error));
                    }
                }
            }
        }
    }

    /**
     * Any value other than 15 or 30 selects 45 s, so 20 or 0 also select the 45 s image.
     */
    public void setVideoTimeSelected(int num) {
        if (num == 15) {
            videoTime15s.setSelected(true);
            videoTime30s.setSelected(false);
            videoTime45s.setSelected(false);
        } else if (num == 30) {
            videoTime15s.setSelected(false);
            videoTime30s.setSelected(true);
            videoTime45s.setSelected(false);
        } else {
            videoTime15s.setSelected(false);
            videoTime30s.setSelected(false);
            videoTime45s.setSelected(true);
        }
    }
}
