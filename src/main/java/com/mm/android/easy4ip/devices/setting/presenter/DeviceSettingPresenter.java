/*
 * Backs a device settings screen: it turns clicks on NotificationView into device tasks, config
 * reads and writes, and page launches, then turns the async results into view updates. The
 * presenter is the listener for each task it starts, and the task callbacks come back into it.
 * Later clicks read state that earlier replies stored. Examples are mChannel from setChannelNum,
 * mVideoOption from the flip query, the upgrade fields from checkCloudUpgrade and
 * mChannelCapacitySet from the capability reply, so those calls must come first for the matching
 * click to have data. Cloud-side replies treat 20000 as success, and SDK config replies treat 0 as
 * success.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.easy4ip.sharing.ShareStub;
import com.mm.android.easy4ip.devices.setting.view.AlarmMessageChannelsActivity;
import com.mm.android.easy4ip.devices.setting.view.AlarmMessageSwitchActivity;
import com.mm.android.easy4ip.devices.setting.view.CloudUpgradeActivity;
import com.mm.android.easy4ip.devices.setting.view.ConnectBellActivity;
import com.mm.android.easy4ip.devices.setting.view.DevWifiListActivity;
import com.mm.android.easy4ip.devices.setting.view.MotionDetectActivity;
import com.mm.android.easy4ip.devices.setting.view.OfflineWifiConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.ShareListActivity;
import com.mm.android.easy4ip.devices.setting.view.SmartTrackActivity;
import com.mm.android.easy4ip.devices.setting.view.StoreStatusActivity;
import com.mm.android.easy4ip.devices.setting.view.TimeZoneConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.VTOMotionActivity;
import com.mm.android.easy4ip.devices.setting.view.VideoFlipActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.NotificationView;
import com.mm.android.easy4ip.devices.setting.view.encryption.VideoEncryptionActivity;
import com.mm.android.easy4ip.devices.setting.view.localvideoplan.LocalVideosPlanActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetChannelAbilityTask;
import com.mm.android.logic.ability.GetDeviceAbilityTask;
import com.mm.android.logic.ability.GetDeviceCapabilityTask;
import com.mm.android.logic.ability.SetChannelAbilityTask;
import com.mm.android.logic.ability.SetDeviceAbilityTask;
import com.mm.android.logic.task2.ConfigQueryTask;
import com.mm.android.logic.task2.DeviceInfoModifyTask;
import com.mm.android.logic.task2.DeviceShareTask;
import com.mm.android.logic.task2.HubUnbindTask;
import com.mm.android.logic.task2.SetEnableTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UnbindDeviceTask;
import com.mm.android.logic.upgrade.DeviceVersionCheckTask;
import com.mm.android.logic.upgrade.UpgradeManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;

/**
 * One instance acts as the listener for every task started below, so each result arrives in one of
 * these callback methods. The view and the device are fixed for the presenter's lifetime.
 */
public class DeviceSettingPresenter extends BaseWindowController implements
        DeviceInfoModifyTask.DeviceInfoModifyCallback, UnbindDeviceTask.UnbindListener, DeviceVersionCheckTask.VersionCallback,
        ConfigQueryTask.ConfigQueryCallback,  GetDeviceCapabilityTask.CapabilityListener, GetDeviceAbilityTask.DeviceAbilityListener,
        GetChannelAbilityTask.ChannelAbilityListener, SetChannelAbilityTask.SetChannelAbilityListener, SetDeviceAbilityTask.SetDeviceAbilityListener,
        CommonDialog.DialogClickListener, DeviceShareTask.ShareListener, SetEnableTask.EnableCallback, HubUnbindTask.HubUnbindListener {

    /**
     * Used to start pages and read strings. showDevCode casts it to Activity, and
     * startActivityWithBundle adds no new-task flag, so it is expected to be an Activity.
     */
    private Context mContext;
    private NotificationView mView;
    /**
     * The device whose settings are shown. The presenter reads its serial number, type, channel
     * count, platform and capacity string.
     */
    private Device mDevice;
    /**
     * Built from mDevice. Its getDeviceType() picks the SDK or PAAS branch in every flip
     * subscriber.
     */
    private DeviceInterfaceManager mDeviceManager;
    private ShareStub mDeviceHelper;
    /**
     * Last flip config read through handleSdkFlipInfo. It is null until that reply arrives.
     */
    private CFG_VIDEO_IN_OPTIONS mVideoOption;
    /**
     * Set only by checkCloudUpgrade. While it is false, the cloud upgrade click shows a
     * not-supported toast and opens nothing.
     */
    private boolean needCloudUpgrade = false;
    /**
     * Status, percent and version come from onVersionChecked and are passed to
     * CloudUpgradeActivity. checkCloudUpgrade clears all three before each check.
     */
    private String mUpgradeStatus;
    private String mUpgradePercent;
    private DeviceVersion mDeviceVersion;
    /**
     * Flip value that the latest setVideoFlip sent. handleFlipResult copies it to the view only
     * when the write reports success.
     */
    private boolean requestedFlip = false;
    /**
     * Per-channel capability lists. Only the single-channel branch of onCapabilityResult stores
     * them, and openAlarmMessage passes them on, so they are null before that reply.
     */
    private HashMap<Integer, List<String>> mChannelCapacitySet;
    /**
     * Channels of a multi-channel device whose capability list names smart tracking. It is rebuilt
     * on each capability reply.
     */
    private HashMap<Integer, String> mTrackChannelMap;
    private boolean mWaitingQuery = false;
    private String mAlarmChannelId;
    /**
     * -1 means no channel has been chosen. With -1, a hub unbind falls back to unbinding the whole
     * device, and hub pages receive -1 as channelNum.
     */
    private int mChannel = -1;

    public DeviceSettingPresenter(Context context, NotificationView view, Device device) {
        mContext = context;
        mView = view;
        mDevice = device;
        mDeviceHelper = new ShareStub();
        mDeviceManager = new DeviceInterfaceManager(mDevice);
    }

    /**
     * Shows a blocking wait dialog. The matching result callback, onHubUnbindResult or
     * onUnbindResult, dismisses it.
     */
    public void unbindDevice(boolean deleteCloudRecord) {
        mView.showLoadingById(R.string.common_msg_wait, false);
        // The task starts while holding the application object's lock (the Easy4ipApplication instance in the app), so it is serialized with
        // any other code that synchronizes on that object.
        synchronized (mContext.getApplicationContext()) {
            // A hub with a chosen channel removes only that channel, and deleteCloudRecord is not
            // used on this path. Every other case unbinds the whole serial number and passes the
            // shared flag with it.
            if (CommonHelper.isHub(mDevice) && mChannel != -1) {
                TaskLauncher.getInstance().startHubUnbindTask(this, mDevice.getSN(), mChannel);
            } else {
                TaskLauncher.getInstance().startUnbindTask(this, mDevice.getSN(), deleteCloudRecord, mDevice.getIsShared(), UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3));
            }
        }
    }

    /**
     * Stores the channel id and queries the alarm switch. The loading dialog is dismissed for every
     * reply; the switch state is updated only when msg.what is 1, with msg.obj read as a Boolean.
     */
    public void queryAlarmSwitch(String deviceSn, String channelId, String type) {
        mAlarmChannelId = channelId;
        UnifiedApiProviders.getApProvider().queryAlarmSwitch(deviceSn, channelId, type, new CancelableHandler() {
            @Override
            public void onMessage(Message msg) {
                mView.dismissLoadingDialog();
                if (1 == msg.what) {
                    // When what is 1, msg.obj must be a non-null Boolean. A null value would throw
                    // on unboxing.
                    boolean open = (Boolean) msg.obj;
                    mView.setSoundLightAlarmOn(open);
                }
            }
        });
    }

    /**
     * Writes the sound-light alarm switch. On success it inverts the view's current state instead
     * of reading enable back. For example, the view is on, so the click sends false; on success
     * the view flips to off. On failure msg.arg1 is shown as the error code.
     */
    private void saveAlarmSwitch(String deviceSN, String channel, String type, boolean enable) {
        UnifiedApiProviders.getApProvider().setAlarmSwitch(deviceSN, channel, type, enable, new CancelableHandler() {
            @Override
            public void onMessage(Message msg) {
                mView.dismissLoadingDialog();
                if (1 == msg.what) {
                    mView.setSoundLightAlarmOn(!mView.isSoundLightAlarmOn());
                    mView.showToastRes(R.string.common_msg_save_cfg_success);
                } else {
                    mView.showErrorWithCode(mContext.getResources().getString(R.string.common_msg_save_cfg_failed), msg.arg1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps before anything runs, including the base controller's handling.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The base window controller handles the view first; the id switch below runs after it.
        super.onClick(v);
        Bundle bundle;
        Intent intent;

        switch (v.getId()) {
            case R.id.title_left:
                mView.closePage();
                break;
            // The row opens the per-channel flip list through requestVideoFlip. The icon toggles
            // flip for mChannel alone through setVideoFlip.
            case R.id.device_settings_video_flip_layout:
                mView.showLoadingById(R.string.common_msg_wait, false);
                requestVideoFlip();
                break;
            case R.id.device_settings_video_flip_icon:
                mView.showLoadingById(R.string.common_msg_wait, false);
                setVideoFlip(mChannel);
                break;
            case R.id.device_settings_audible_visual_icon:
                mView.showLoadingById(R.string.common_msg_wait, false);
                // An empty channel string writes the switch for the whole device. The request asks
                // for the opposite of what the view shows.
                saveAlarmSwitch(mDevice.getSN(), "", "sound-light", !mView.isSoundLightAlarmOn());
                break;
            case R.id.device_settings_intelligent_tracking:
                mView.showLoadingById(R.string.common_msg_wait, false);
                // The view's selected state stands for the current value, so the inverse is
                // requested. Channel 0 is always sent here.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put("smartTrack", !v.isSelected());
                AbilityTaskRunner.getInstance().setChannelAbilityStatus(this, mDevice.getSN(), 0, hashMap);
                break;
            case R.id.device_settings_alarm_message:
                openAlarmMessage();
                break;
            case R.id.device_settings_breathing_light_icon:
                mView.showLoadingById(R.string.common_msg_wait, false);
                HashMap<String, Boolean> map = new HashMap<>();
                map.put("breathingLight", !v.isSelected());
                // The view is updated only from onSetDeviceAbilityResult, so a failed write leaves
                // the icon as it was.
                AbilityTaskRunner.getInstance().setDeviceAbilityStatus(this, mDevice.getSN(), map);
                break;
            case R.id.device_settings_collect_log_btn:
                mView.showLoadingById(R.string.common_msg_wait, false);
                // The result arrives in onEnableResult, which sets the switch from the enable
                // value returned.
                TaskLauncher.getInstance().startSetEnableTask(this, mDevice.getSN(), !v.isSelected());
                break;
            case R.id.device_settings_delete_dev:
            case R.id.device_settings_reboot_dev:
                // Delete and reboot share one confirmation; the view tells them apart by id.
                mView.confirmDeviceAction(v.getId());
                break;
            case R.id.device_settings_delete_shared_dev:
                String hint = mContext.getString(R.string.device_settings_delete_device_confirm);
                mView.showConfirmDialog(hint);
                break;
            case R.id.device_settings_share:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(ShareListActivity.class, bundle);
                break;
            case R.id.device_settings_cloud_upgrade:
                // Returns before a bundle is built. Without version data, which is still unknown
                // or missing after a null reply, the click does nothing and shows no toast.
                if (!needCloudUpgrade) {
                    mView.showToastAsync(mContext.getString(R.string.device_settings_cloud_upgrade_no_sup));
                    return;
                }
                if (mDeviceVersion == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                bundle.putString("upgradeStatus", mUpgradeStatus);
                bundle.putString("upgradePercent", mUpgradePercent);
                bundle.putSerializable("deviecVersion", mDeviceVersion);
                startActivityWithBundle(CloudUpgradeActivity.class, bundle);
                break;
            case R.id.device_settings_storage_state:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                // Only hubs pass a channel number. Other devices open the storage page by serial
                // number alone.
                if (CommonHelper.isHub(mDevice)) {
                    bundle.putInt("channelNum", mChannel);
                }
                startActivityWithBundle(StoreStatusActivity.class, bundle);
                break;
            case R.id.device_settings_cover_name:
                mView.openPage(mContext, 205);
                break;
            case R.id.device_settings_info_serial_sn_img_shared:
                showDevCode(204);
                break;
            case R.id.device_settings_wifi_info:
                String pwdBase64 = UnifiedApiProviders.getAccountProvider().getAesKey();
                String realPwd = Easy4IpComponentApi.instance().AesDecrypt256(pwdBase64, mDevice.getPassWord());
                // Devices that are online or legacy get the Wi-Fi list with the whole Device
                // object. All others open the offline config page with only the serial number.
                if (CommonHelper.isOnlineOrLegacy(mDevice)) {
                    bundle = new Bundle();
                    bundle.putSerializable("device", mDevice);

                    startActivityWithBundle(DevWifiListActivity.class, bundle);
                } else {
                    intent = new Intent(mContext, OfflineWifiConfigActivity.class);
                    intent.putExtra("devSN", mDevice.getSN());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.device_settings_section_config:
                mView.openPage(mContext, 203);
                break;
            case R.id.device_settings_connect_bell:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(ConnectBellActivity.class, bundle);
                break;
            case R.id.vto_motion_detect:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(VTOMotionActivity.class, bundle);
                break;
            case R.id.device_settings_storage_safe:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(VideoEncryptionActivity.class, bundle);
                break;
            case R.id.device_settings_intelligent_tracking_layout:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(SmartTrackActivity.class, bundle);
                break;
            case R.id.device_settings_time_zone_config:
                bundle = new Bundle();
                bundle.putString("devSN", mDevice.getSN());
                startActivityWithBundle(TimeZoneConfigActivity.class, bundle);
                break;
            case R.id.device_settings_local_videos_plan:
                String deviceSN = mDevice.getSN();

                // Gathers the channel numbers that ChannelManager holds for this serial number. No
                // channels give an empty list.
                List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSN);
                ArrayList<Integer> channelNumList = new ArrayList<>();
                for (Channel channel : channels) {
                    channelNumList.add(channel.getNum());
                }
                openLocalVideosPlan(deviceSN, channelNumList);
                break;

        }
    }

    /**
     * Copies the bundle into the intent's extras and starts the target class from mContext.
     */
    private void startActivityWithBundle(Class<?> classname, Bundle bundle) {
        Intent intent = new Intent(mContext, classname);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Does nothing for shared devices (getIsShared() == 1). Motion-detect device types get their
     * own page. Multi-channel devices that are not a hub get the per-channel list, and all others
     * go straight to the switch page.
     */
    public void openAlarmMessage() {
        if (mDevice.getIsShared() == 1) {
            return;
        }
        Bundle bundle;
        if (mDevice.getDeviceType() == AppConstant.MOTION_DETECT_DEVICE_TYPE
                || mDevice.getDeviceType() == AppConstant.MOTION_DETECT_DEVICE_TYPE_EXTRA) {
            bundle = new Bundle();
            bundle.putSerializable("device", mDevice);
            Intent intent = new Intent(mContext, MotionDetectActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            return;
        }
        bundle = new Bundle();
        bundle.putString("devSN", mDevice.getSN());
        Class<?> classname;
        // Example: a non-hub with 4 channels opens the channel list. A hub always opens the switch
        // page for mChannel, even if it reports several channels. A one-channel camera opens the
        // switch page with the stored capability map.
        if (mDevice.getChannelCount() > 1 && !CommonHelper.isHub(mDevice)) {
            bundle.putBoolean("multiChannel", true);
            classname = AlarmMessageChannelsActivity.class;
        } else {
            boolean multiChannel;
            if (CommonHelper.isHub(mDevice)) {
                multiChannel = true;
                bundle.putInt("channelNum", mChannel);
            } else { // single channel
                multiChannel = false;
                bundle.putSerializable("ChannelCapacitySet", mChannelCapacitySet);
            }
            bundle.putBoolean("multiChannel", multiChannel);
            classname = AlarmMessageSwitchActivity.class;
        }

        startActivityWithBundle(classname, bundle);
    }

    /**
     * Dismisses the wait dialog first. Only modify type 1 removes the local record of this device,
     * and it does so on a new thread, which keeps the database delete off the calling thread.
     */
    @Override
    public void onDeviceInfoModified(int modifyType) {
        mView.dismissLoadingDialog();
        final int type = modifyType;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    DeviceManager.getInstance().delDeviceBySN(mDevice.getSN());
                }
            }
        }).start();
    }

    /**
     * Writes the flip config for one channel. Outside platform two, the last read config is the
     * base, and mirror is set equal to flip. Platform two sends a fresh config with only flip set.
     * Example: the view shows off, so requestedFlip and bFlip become true, and bMirror becomes
     * true too unless the device is on platform two.
     */
    private void setVideoFlip(int channelNum) {
        CFG_VIDEO_IN_OPTIONS option = new CFG_VIDEO_IN_OPTIONS();
        if (!CommonHelper.isPlatformTwo(mDevice)) {
            if (mVideoOption != null) {
                option = mVideoOption;
            }
        }
        // The new state is the inverse of the current toggle. It is kept in requestedFlip for
        // handleFlipResult.
        option.bFlip = requestedFlip = !(mView.isFlipOn());
        if (!CommonHelper.isPlatformTwo(mDevice)) {
            option.bMirror = option.bFlip;
        }

        VideoInOptionsHolder holder = new VideoInOptionsHolder();
        holder.setName("VideoInOptions");
        holder.setOptions(option);
        mDeviceManager.setVideoInOptions(mDevice, channelNum, holder, mFlipSubscriber);
    }

    /**
     * Receives the code from the flip write. Every path dismisses the wait dialog, and an error
     * shows the save-failed toast.
     */
    Subscriber<Integer> mFlipSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            mView.dismissLoadingDialog();
            mView.showToastAsync(mContext.getResources().getString(R.string.common_msg_save_cfg_failed));
        }

        @Override
        public void onNext(Integer code) {
            mView.dismissLoadingDialog();
            switch (mDeviceManager.getDeviceType()) {
                case SDK_TYPE:
                    handleFlipResult(code);
                    break;
                case PAAS_TYPE:
                    // PAAS reports success as 20000. Mapping it to 0 lets handleFlipResult test
                    // one success value; for example, 20000 becomes 0, then the success toast
                    // shows and requestedFlip is applied.
                    if(code==20000) code=0;
                    handleFlipResult(code);
                    break;
            }
        }
    };

    /**
     * Success and failure texts both show as a toast. The toggle changes only on success.
     */
    private void handleFlipResult(Integer code) {
        if (code != 0) {
            // Non-zero codes are turned into readable text by ErrorMessageMapper.
            mView.showToastAsync(ErrorMessageMapper.getErrorMessage(code, mContext));
        } else {
            mView.showToastAsync(mContext.getResources().getString(R.string.common_msg_save_cfg_success));
            mView.setFlipOn(requestedFlip);
        }
    }

    //获取视频翻转状态
    public void queryFlip(int channelNum) {
        // An empty config is sent as the query template. The filled result comes back in
        // flipStateSubscriber.
        CFG_VIDEO_IN_OPTIONS videoInOptions = new CFG_VIDEO_IN_OPTIONS();
        // The holder name "VideoInOptions" selects the config section; the same name is used in
        // every flip request here.
        VideoInOptionsHolder holder = new VideoInOptionsHolder();
        holder.setName("VideoInOptions");
        holder.setOptions(videoInOptions);
        mDeviceManager.queryConfig(mDevice, channelNum, holder, flipStateSubscriber);
    }

    /**
     * Receives the single-channel flip read. Errors are ignored, so the toggle keeps its previous
     * state.
     */
    Subscriber<VideoInOptionsHolder> flipStateSubscriber = new Subscriber<VideoInOptionsHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(final VideoInOptionsHolder holder) {
            // Tells the view a reply came before the result code is checked, so failed reads also
            // call it.
            mView.onFlipStateLoaded();

            switch (mDeviceManager.getDeviceType()) {
                case SDK_TYPE:
                    handleSdkFlipInfo(holder);
                    break;
                case PAAS_TYPE:
                    handlePaasFlipInfo(holder);
                    break;
            }
        }
    };

    /**
     * Any PAAS code other than 20000 is ignored. Any direction except "normal", including null,
     * counts as flipped; for example, a null direction turns the toggle on.
     */
    private void handlePaasFlipInfo(final VideoInOptionsHolder holder) {
        int error = holder.getResultCode();
        if (error != 20000) {
            return;
        }
        String mirror = holder.getDirection();
        mView.setFlipOn(!"normal".equals(mirror));
    }

    /**
     * Needs result code 0 and a CFG_VIDEO_IN_OPTIONS result. The result is kept so setVideoFlip
     * can build the next write on it.
     */
    private void handleSdkFlipInfo(VideoInOptionsHolder holder) {
        if (holder.getResultCode() == 0
                && holder.getResultOptions() instanceof CFG_VIDEO_IN_OPTIONS) {
            CFG_VIDEO_IN_OPTIONS result = (CFG_VIDEO_IN_OPTIONS) holder
                    .getResultOptions();
            Log.i("DeviceSetting", "flip state :" + result.bFlip);
            mView.setFlipOn(result.bFlip);
            mVideoOption = result;
        }
    }

    /**
     * Builds one empty config per channel as the read template for every channel. A channel count
     * of 0 sends an empty array.
     */
    public void requestVideoFlip() {
        CFG_VIDEO_IN_OPTIONS[] array = new CFG_VIDEO_IN_OPTIONS[mDevice.getChannelCount()];
        for (int i = 0; i < mDevice.getChannelCount(); i++) {
            array[i] = new CFG_VIDEO_IN_OPTIONS();
        }
        VideoInOptionsHolder holder = new VideoInOptionsHolder();
        holder.setName("VideoInOptions");
        holder.setOptionsArray(array);
        mDeviceManager.updateDeviceConfig(mDevice, holder, flipListSubscriber);
    }

    //获取视频翻转状态
    Subscriber<VideoInOptionsHolder> flipListSubscriber = new Subscriber<VideoInOptionsHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        // PAAS returns one flag per channel, which is rebuilt into configs with only bFlip set.
        // SDK replies go to onConfigResult. Both branches open VideoFlipActivity with an ArrayList
        // of configs in channel order.
        @Override
        public void onNext(final VideoInOptionsHolder holder) {
            switch (mDeviceManager.getDeviceType()) {
                case PAAS_TYPE:
                    mView.dismissLoadingDialog();
                    boolean[] b = holder.getFlags();
                    // Example: flags {true, false} become two configs, with channel 0 flipped and
                    // channel 1 normal.
                    CFG_VIDEO_IN_OPTIONS[] array = new CFG_VIDEO_IN_OPTIONS[b.length];
                    for (int i = 0; i < b.length; i++) {
                        array[i] = new CFG_VIDEO_IN_OPTIONS();
                        array[i].bFlip = b[i];
                    }
                    ArrayList<CFG_VIDEO_IN_OPTIONS> option = new ArrayList<CFG_VIDEO_IN_OPTIONS>();
                    Collections.addAll(option, array);
                    Bundle bundle = new Bundle();
                    bundle.putString("devSN", mDevice.getSN());
                    bundle.putSerializable("options", option);
                    startActivityWithBundle(VideoFlipActivity.class, bundle);
                    break;
                case SDK_TYPE:
                    onConfigResult(holder.getResultCode(), holder.getResultOptions());
                    break;
            }

        }
    };

    /**
     * Starts the local video plan page, with the serial number stored under "devSN" as a
     * Serializable.
     */
    private void openLocalVideosPlan(String deviceSN, ArrayList<Integer> channelNumList) {
        Intent intent = new Intent(mContext, LocalVideosPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("devSN", deviceSN);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * errorCode is not read. A non-null version sets the new-version flag and stores status,
     * percent and version for the upgrade page. A null version only hides the progress indicator,
     * so the fields stay as checkCloudUpgrade cleared them.
     */
    @Override
    public void onVersionChecked(int errorCode, String status, String upgradePercent, DeviceVersion mDeviceV) {
        if (mDeviceV != null) {
            if (!com.mm.android.easy4ip.devices.setting.helper.VersionCompare.hasNewerBuild(mDeviceV)) {
                mView.setNewVersionAvailable(false);
            } else {
                mView.setNewVersionAvailable(true);
            }
            mUpgradeStatus = status;
            this.mUpgradePercent = upgradePercent;
            mDeviceVersion = mDeviceV;
        } else {
            mView.setUpgradeProgressVisible(false);
        }
    }

    /**
     * Clears old version data before the check, so a stale version never reaches
     * CloudUpgradeActivity. Platform 2, or a capacity string that contains "CloudUpdate", starts
     * the version check. A null capacity on any other platform marks upgrade as unsupported.
     */
    public void checkCloudUpgrade() {
        if (mDevice == null) {
            return;
        }
        mUpgradeStatus = null;
        mUpgradePercent = null;
        mDeviceVersion = null;
        String capacity = mDevice.getCapacity();
        if (mDevice.getDevPlatform() == 2 || (capacity != null && capacity.contains("CloudUpdate"))) {
            mView.setUpgradeProgressVisible(true);
            UpgradeManager.getInstance().checkVersion(mDevice, this);
            needCloudUpgrade = true;
        } else {
            needCloudUpgrade = false;
        }
    }

    /**
     * Sets the channel used by hub unbind, the flip icon, the storage and alarm pages, and
     * channel-level capability queries.
     */
    public void setChannelNum(int channelNum) {
        mChannel = channelNum;
    }

    // "deviceLevel" queries the device, "channelLevel" the current channel
    public void queryCapability(String level) {
        // Any other level string does nothing, and a null level throws on equals. The device level
        // sends an empty channel, and the channel level sends mChannel as text, for example "3".
        if (level.equals("deviceLevel")) {
            AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, mDevice.getSN(), "");
        } else if (level.equals("channelLevel")) {
            AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, mDevice.getSN(), "" + mChannel);
        }
    }

    @Override
    public void onCapabilityResult(int errorCode, String channelStr, List<String> resultList, HashMap<Integer, List<String>> channelSet) {
        boolean capabilityGot = errorCode == 20000;
        if (capabilityGot) {
            if (resultList == null || resultList.size() == 0) { // 结果为null时查询单通道或多通道
                if (mDevice.getChannelCount() > 1) { // show smartTrack enable when one of all channels can be suppoeted
                    mTrackChannelMap = new HashMap<>();
                    for (int channelNum : channelSet.keySet()) {
                        if (channelSet.get(channelNum).contains("smartTrack")
                                || channelSet.get(channelNum).contains("SmartTrack")) {
                            mTrackChannelMap.put(channelNum, "smartTrack");
                        }
                    }
                    mView.setSmartTrackVisible(mTrackChannelMap.size() > 0);
                } else { // 单通道
                    HashMap<Integer, String> trackChannelMap = new HashMap<>();
                    mChannelCapacitySet = channelSet; // used for alarm message settings

                    // With several keys, the last one iterated decides what setSmartTrackVisible
                    // gets. The status query covers every supporting channel.
                    for (int channelNum : channelSet.keySet()) {
                        if (channelSet.get(channelNum).contains("smartTrack")
                                || channelSet.get(channelNum).contains("SmartTrack")) {
                            trackChannelMap.put(channelNum, "smartTrack");
                            mView.setSmartTrackVisible(true);
                        } else {
                            mView.setSmartTrackVisible(false);
                        }
                    }
                    if (trackChannelMap.size() > 0) {
                        AbilityTaskRunner.getInstance().getChannelAbilityStatus(this, mDevice.getSN(), trackChannelMap);
                    }
                }
            } else { // 结果不为null时查询设备ability
                // Device abilities are matched in lower case. The same list is then cleared and
                // refilled with the camel-case name, which becomes the status query, so the
                // caller's list is changed.
                if (resultList.contains("breathingLight".toLowerCase())) {
                    mView.setBreathingLightVisible(true);
                    AbilityHelper.setBreathingLight(channelStr, AbilityHelper.isBreathingLight(channelStr));
                    resultList.clear();
                    resultList.add("breathingLight");
                    AbilityTaskRunner.getInstance().getDeviceAbilityStatus(this, mDevice.getSN(), resultList);
                } else {
                    mView.setBreathingLightVisible(false);
                }
            }

        }
    }

    @Override
    public void onSetDeviceAbilityResult(int errorCode, String addr, HashMap<String, Boolean> setResultMap) {
        mView.dismissLoadingDialog();
        // The breathing light is set from the value the device reports back, not from the value
        // requested, and only when the reply map holds that key.
        if (errorCode == 20000) {
            if (setResultMap.containsKey("breathingLight")) {
                mView.setBreathingLightOn(addr, setResultMap.get("breathingLight"));
            }
        } else {
            mView.showErrorWithCode(mContext.getResources().getString(R.string.common_msg_save_cfg_failed), errorCode);
        }
    }

    @Override
    public void onSetChannelAbilityResult(int errorCode, String channelNum, int subChannel, HashMap<String, Boolean> setResultMap) {
        mView.dismissLoadingDialog();
        // Smart tracking is updated for the channel string the reply carries. Any failure shows
        // the save-failed text with the error code.
        if (errorCode == 20000) {
            if (setResultMap.containsKey("smartTrack")) {
                mView.setSmartTrackOn(channelNum, setResultMap.get("smartTrack"));
            }
        } else {
            mView.showErrorWithCode(mContext.getResources().getString(R.string.common_msg_save_cfg_failed), errorCode);
        }
    }

    @Override
    public void onConfigResult(int errorCode, Object data) {
        mView.dismissLoadingDialog();
        // Success needs code 0 and an array of configs. Anything else, including a null array,
        // shows the get-failed error with the code.
        if (errorCode == 0 && data instanceof CFG_VIDEO_IN_OPTIONS[]) {
            CFG_VIDEO_IN_OPTIONS[] array =
                    (CFG_VIDEO_IN_OPTIONS[]) data;
            for (int i = 0; i < array.length; i++) {
                Log.i("DeviceSetting_flip",
                        "mVideoOption "
                                + i
                                + " flip state :"
                                + array[i].bFlip);
            }
            ArrayList<CFG_VIDEO_IN_OPTIONS> option =
                    new ArrayList<CFG_VIDEO_IN_OPTIONS>();
            Collections.addAll(option, array);
            Bundle bundle = new Bundle();
            bundle.putString("devSN", mDevice.getSN());
            bundle.putSerializable("options", option);
            startActivityWithBundle(VideoFlipActivity.class, bundle);
        } else {
            Log.i("DeviceSetting_flip", "result_error" + errorCode);
            mView.showErrorWithCode(mContext.getResources().getString(R.string.common_msg_get_cfg_failed), errorCode);
        }

    }

    /**
     * setBellConnected follows whether any shared account is cached for this device.
     */
    public void updateBellState() {
        if (DbCacheManager.getInstance().getSharedAccounts(mDevice.getSN()).size() > 0) {
            mView.setBellConnected(true);
        } else {
            mView.setBellConnected(false);
        }
    }

    /**
     * Shows the device-code pop window for mDevice, which is passed to the factory. The cast
     * throws ClassCastException if mContext is not an Activity.
     */
    public void showDevCode(int requestCode){
        if (mDevice != null) {
            PopWindowFactory popWindowFactory = new PopWindowFactory();
            popWindowFactory.showPopWindow((Activity) mContext, true, com.mm.android.easy4ip.share.AppConstant.PopWindowType.DevCodePop, mDevice);
        }
    }

    public void wakeUpDevice() {
        // The wake-up call is handed to RxSchedulers.subscribeOnIo. Its subscriber never receives
        // a value or a completion, and a null device skips the call.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (mDevice != null) {
                    Easy4IpComponentApi.instance().DeviceWakeUp(mDevice.getSN(), "");
                }
            }
        });
    }

    @Override
    public void onUnbindResult(int errorCode) {
        mView.dismissLoadingDialog();
        // On success the local copy is deleted asynchronously, and every notification of this app
        // is cancelled. Then the main page opens and this page closes. Any other code shows the
        // delete-failed error with that code.
        if (errorCode == 20000) {
            mView.showToastAsync(mContext.getString(R.string.device_setting_delete_success));
            CommonHelper.deleteDeviceAsync(mDevice);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            CommonHelper.openMainActivity(mContext);
            mView.closePage();
        } else {
            mView.showErrorWithCode(mContext.getString(R.string.device_setting_delete_failed), errorCode);
        }
    }

    @Override
    public void onHubUnbindResult(int errorCode, int channelNum) {
        mView.dismissLoadingDialog();
        // On success only the one channel is removed from ChannelManager, and an event on the
        // default EventBus tells subscribers a device was deleted. This page is not closed here.
        // Code 40020 gets its own message; other failures show the code.
        if (errorCode == 20000) {
            ChannelManager cm = ChannelManager.getInstance();
            cm.removeChannel(mDevice.getSN(), channelNum);
            EventBus.getDefault().post(new MessageEvent("event_message_device_deleted"));
            CommonHelper.openMainActivity(mContext);
            mView.showToastAsync(mContext.getString(R.string.device_setting_delete_success));
        } else if (errorCode == 40020){
            mView.showToastAsync(mContext.getString(R.string.device_offline_no_deleted));
        } else {
            mView.showErrorWithCode(mContext.getString(R.string.device_setting_delete_failed), errorCode);
        }
    }

    @Override
    public void onResult(int errorCode) {
        mView.dismissLoadingDialog();
        // Same success steps as onUnbindResult, except that notifications are not cancelled.
        if (errorCode == 20000) {
            mView.showToastAsync(mContext.getString(R.string.device_setting_delete_success));
            CommonHelper.deleteDeviceAsync(mDevice);
            CommonHelper.openMainActivity(mContext);
            mView.closePage();

        } else {
            mView.showErrorWithCode(mContext.getString(R.string.device_setting_delete_failed), errorCode);
        }
    }

    @Override
    public void onEnableResult(int errorCode, boolean enable) {
        mView.dismissLoadingDialog();
        // The switch takes the enable value returned with the result. A failure shows only a toast
        // and does not include the code.
        if (errorCode == 20000) {
            mView.showToastRes(R.string.common_msg_save_cfg_success);
            mView.setLogCollectionOn(enable);
        } else {
            mView.showToastRes(R.string.common_msg_save_cfg_failed);
        }
    }

    @Override
    public void onChannelAbilityResult(int resultType, HashMap<Integer, Boolean> slidingAbilities, String channel) {
        if (resultType == 20000) {
            if (slidingAbilities == null) {
                return;
            }
            for (Map.Entry<Integer, Boolean> entry : slidingAbilities.entrySet()) {
                // Only the entry with key 0 drives the smart-track state, and it is applied to the
                // channel string given with the reply. A null map returns early.
                if (entry.getKey() == 0) {
                    mView.setSmartTrackOn(channel, entry.getValue());
                }
            }
        }
    }

    @Override
    public void onDeviceAbilityResult(int errorCode, HashMap<String, Boolean> hashMap, String s) {
        // Reads the lower-case key. The null check comes before unboxing, so a missing key cannot
        // throw here, although a null map still would.
        if (errorCode == 20000 && hashMap.get("breathingLight".toLowerCase()) != null) {
            boolean breathingLight = hashMap.get("breathingLight".toLowerCase());
            mView.setBreathingLightOn(s, breathingLight);
        }
    }

    // common dialog click listener
    @Override
    public void onClick(CommonDialog commonDialog, int resultType) {
        // Starts the share task for this device whatever resultType is, and shows the wait dialog
        // first. The result comes back through this presenter as the task's listener.
        mView.showLoadingById(R.string.common_msg_wait, false);
        TaskLauncher.getInstance().startShareTask(false, mDevice.getSN(), UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3),
                this, true);
    }
}
