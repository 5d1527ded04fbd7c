/*
 * Shows one alarm push message from a peripheral device, lists the camera linkage messages tied to
 * it, and lets the user open their recordings or live view or silence the alarm. onCreate and
 * onNewIntent read the message from the intent and fill the header views, then call
 * loadAlarmDevice. That method takes the device from the cache or, when it is absent, queries it
 * remotely; the device-info listener then posts refreshWhat to the handler, which starts
 * loadLinkageMessages. The linkage list arrives in alarmListListener and becomes a new
 * LinkageMessageAdapter, whose item and linkage clicks open the play module through ARouter. The
 * deviceInfo field is shared by the loading path, the ignore button's visibility and
 * turnOffAlarmAudio.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.messagemodule.adapter.LinkageMessageAdapter;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.ScrollListView;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 告警推送消息页面
 */
public class AlarmPeripheralMessageActivity extends BaseFragmentActivity implements CommonTitle.TitleClickListener, View.OnClickListener, AdapterView.OnItemClickListener, LinkageMessageAdapter.OnLinkageClickListener {
    /**
     * The three listeners are built once by their create methods and cached here, so requests made
     * again after onNewIntent report back to the same instances.
     */
    private BaseMessageHandler alarmListListener;
    private BaseMessageHandler deviceInfoListener;
    private BaseMessageHandler turnOffAudioListener;
    /**
     * Stays null until the cache lookup or the remote query finds the device; while it is null,
     * turnOffAlarmAudio returns without doing anything.
     */
    private UniDeviceInfo deviceInfo;
    private ScrollListView cameraListView;
    private LinkageMessageAdapter linkageAdapter;
    /**
     * Read from the MESSAGE_INFO extra; when the intent lacks it, loadAlarmDevice starts nothing
     * and bindMessageViews leaves the header texts unset.
     */
    private UniAlarmMessageInfo alarmMessage;
    private TextView ignoreTextView;
    /**
     * Device type string from the intent, used only to pick the header icon.
     */
    private String deviceType;

    /**
     * Created with the no-argument constructor on the thread that builds the activity, so a
     * refresh posted by the device-info listener runs loadLinkageMessages on that thread's looper.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == refreshWhat) {
                loadLinkageMessages();
            }
        }
    };
    /**
     * A final int with a constant initializer, so the handler above already reads 1 even though
     * this field is declared after it.
     */
    private final int refreshWhat = 1;

    /**
     * Receives the remote device query: what 1 means success with the device in obj, and any other
     * result clears deviceInfo. In both cases the ignore button's visibility is recomputed and the
     * linkage load is posted, so a failed query still shows the list.
     */
    private BaseMessageHandler createDeviceInfoListener() {
        if (deviceInfoListener != null) {
            return deviceInfoListener;
        }
        deviceInfoListener = new BaseMessageHandler() {

            @Override
            public void onMessage(Message msg) {
                if (msg.what == 1) {
                    // 操作成功
                    deviceInfo = (UniDeviceInfo) msg.obj;
                } else {
                    deviceInfo = null;
                }

                if (ignoreTextView != null) {
                    ignoreTextView.setVisibility(UnifiedApiProviders.getDeviceProvider().isIgnoreSupported(deviceInfo) ? View.VISIBLE : View.GONE);
                }
                handler.sendEmptyMessage(refreshWhat);
            }

        };
        return deviceInfoListener;
    }


    /**
     * 告警消息
     */
    private BaseMessageHandler createAlarmListListener() {
        if (alarmListListener != null) {
            return alarmListListener;
        }

        alarmListListener = new BaseMessageHandler() {

            @SuppressWarnings("unchecked")
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();

                if (msg.what == 1) {
                    // 操作成功
                    linkageAdapter = new LinkageMessageAdapter(R.layout.message_module_listitem_alarm_peripheral_msg, (List<UniLinkageMessageInfo>) msg.obj,
                            AlarmPeripheralMessageActivity.this, AlarmPeripheralMessageActivity.this);
                    cameraListView.setAdapter(linkageAdapter);
                    linkageAdapter.notifyDataSetChanged();
                } else {
                    showToast2( ErrorMessages.getErrorMessage(msg.arg1,AlarmPeripheralMessageActivity.this));
                }
            }
        };

        return alarmListListener;
    }


    /**
     * 关闭告警声音
     */
    private BaseMessageHandler createTurnOffAudioListener() {
        if (turnOffAudioListener != null) {
            return turnOffAudioListener;
        }

        turnOffAudioListener = new BaseMessageHandler() {

            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) {
                    return;
                }
                dismissProgress();

                if (msg.what == 1) {
                    // 操作成功
                    return;
                } else if (msg.arg1 == 12|| msg.arg1 == 11) {
                    showToast2( ErrorMessages.getErrorMessage(msg.arg1,AlarmPeripheralMessageActivity.this));
                } else {
                    showToastById(R.string.message_linkage_turinoffalarmaudiofailed);
                }
            }

        };

        return turnOffAudioListener;
    }

    /**
     * 关闭Activity
     */
    private void closeActivity() {
        finish();
    }

    /**
     * 获取通道信息
     *
     * @param deviceId  设备编号
     * @param channelId 视频通道编号
     * @return 视频通道信息
     */
    private UniChannelInfo getChannelInfo(String deviceId, String channelId) {
        // Looks up the channel only in the local caches: the device by id, then the channel by the
        // device's uuid and the numeric channel id. A device missing from the cache or a channel
        // not found yields null with the device-not-found toast.
        UniChannelInfo channelInfo = null;
        try {
            // 先从缓存里面取
            UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(deviceId);
            // channelId arrives as a string and is parsed to the integer the channel cache takes.
            if (deviceInfo != null) {
                // 如果缓存有，直接获取缓存的
                channelInfo = UnifiedApiProviders.getChannelCacheProvider().getChannel(deviceInfo.getUuid(), Integer.parseInt(channelId));
            }

        } catch (BusinessException businessException) {
            businessException.printStackTrace();
            try {
                if (UnifiedApiProviders.getDeviceProvider().isDetailedErrorEnabled()) {
                    showToast2( ErrorMessages.getErrorMessage(businessException.errorCode,AlarmPeripheralMessageActivity.this));
                } else {
                    showToastById(R.string.message_linkage_cloudqueryfailed);

                }
                // Returning here skips the not-found toast, so only one message is shown. If the
                // detailed-error check itself throws, control falls through to that toast instead.
                return null;
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        if (channelInfo == null) {
            showToastById(R.string.message_linkage_devicenotfound);

        }

        return channelInfo;
    }


    /**
     * A cached device skips the remote query and loads the linkage messages at once; otherwise the
     * device-info listener starts the load when its result arrives. The progress dialog opened
     * here is dismissed by the listener that receives the linkage result.
     */
    private void loadAlarmDevice() {
        if (alarmMessage == null) {
            return;
        }

        showProgress(R.layout.message_module_common_progressdialog_layout);
        loadDeviceInfo(alarmMessage.getDeviceId());
        if (deviceInfo != null) {
            loadLinkageMessages();
        } else {
            queryDeviceState(alarmMessage.getDeviceId());
        }
    }

    /**
     * Each branch accepts two type strings, the first compared case-sensitively and the second
     * ignoring case; a null or unmatched type keeps the default square cover. For example, a type
     * equal to the CURTAINSENSOR string in any letter case selects the wp3 icon.
     */
    private int getDeviceIconRes(String deviceType) {
        int deviceIcon = R.drawable.message_module_common_defaultcover_square_small;
        if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon_wd1;
        } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon_wm1;
        } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon_wp2;
        } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon_wp3;
        } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon__we1;
        } else if (UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().equals(deviceType) || UniDeviceInfo.DeviceType.SMARLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceIcon = R.drawable.message_module_home_icon__lock_silvery;
        }

        return deviceIcon;
    }

    /**
     * 获取设备信息
     *
     * @param deviceId 设备ID
     */
    private void loadDeviceInfo(String deviceId) {
        // Reads the cache for the current alarm message's device, treating a BusinessException as
        // not cached; the ignore button then follows isIgnoreSupported for the possibly null
        // device.
        try {
            deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(alarmMessage.getDeviceId());
        } catch (BusinessException e) {
            deviceInfo = null;
        }

        if (ignoreTextView != null) {
            ignoreTextView.setVisibility(UnifiedApiProviders.getDeviceProvider().isIgnoreSupported(deviceInfo) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Remote query whose result arrives in the shared device-info listener, which then starts the
     * linkage load.
     */
    private void queryDeviceState(String deviceId) {
        UnifiedApiProviders.getDeviceProvider().queryDeviceInfo(deviceId, true, createDeviceInfoListener());
    }

    /**
     * 加载告警联动摄像机消息
     */
    private void loadLinkageMessages() {
        // Requests the linkage messages by the alarm's device id, child id and message id;
        // alarmMessage must be non-null, which loadAlarmDevice checks before starting either path
        // that leads here.
        showProgress(R.layout.message_module_common_progressdialog_layout);
        UnifiedApiProviders.getMessageProvider().loadLinkageMessages(alarmMessage.getDeviceId(), alarmMessage.getChildId(),
                alarmMessage.getId(), createAlarmListListener());

    }

    /**
     * 关闭消息对应的告警声音
     */
    private void turnOffAlarmAudio() {
        // The request needs the device's serial code, so nothing happens until deviceInfo has been
        // loaded.
        if (deviceInfo == null) {
            return;
        }
        showProgress(R.layout.message_module_common_progressdialog_layout);
        UnifiedApiProviders.getDeviceProvider().setAlarmAudioEnabled(deviceInfo.getSnCode(), false, createTurnOffAudioListener());
    }


    /**
     * <p>
     * 功能描述: 从intent里面取出消息
     */
    private void readIntentExtras() {
        // Also called from onNewIntent after setIntent, which is why it reads getIntent; the
        // create calls only build listeners that do not exist yet.
        alarmMessage = (UniAlarmMessageInfo) getIntent().getSerializableExtra("MESSAGE_INFO");
        deviceType =getIntent().getStringExtra("deviceType");

        //消息处理监听的初始化
        createAlarmListListener();
        createTurnOffAudioListener();
        createDeviceInfoListener();

    }


    /**
     * 初始化 device listview
     */
    private void initListView() {
        cameraListView = (ScrollListView) findViewById(R.id.linkage_camera_list);
        cameraListView.setOnItemClickListener(this);
        ScrollView scrollView = (ScrollView) findViewById(R.id.linkage_scrollview);
        // Starts the outer scroll view at its top.
        scrollView.smoothScrollTo(0, 0);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        CommonTitle titleView = (CommonTitle) findViewById(R.id.title);
        // 设置标题栏
        titleView.initView(R.drawable.mobile_common_title_back,
                0, R.string.message_linkage_titleforheader);
        titleView.setOnTitleClickListener(this);
        // The message name replaces the default header title only when a message is present.
        if (alarmMessage != null) {
            titleView.setTitleTextCenter(alarmMessage.getName());
        }
    }


    private void initViews() {
        initTitle();
        bindMessageViews();
        initListView();
    }

    /**
     * Views are looked up before the null check, so ignoreTextView is assigned even without a
     * message; the texts, icon and click listener are bound only when a message exists.
     */
    private void bindMessageViews() {
        TextView messageTitleView = (TextView) findViewById(R.id.message_title_tv);
        TextView messageTimeView = (TextView) findViewById(R.id.message_time_tv);
        ImageView strIconView = (ImageView) findViewById(R.id.icon_view);
        ignoreTextView = (TextView) findViewById(R.id.ignore_tv);

        if (alarmMessage == null) {
            return;
        }

        messageTitleView.setText(MessageTextHelper.getMessageDescription(this, alarmMessage));
        messageTimeView.setText(DateUtils.formatTime(alarmMessage.getTime(), "yy/MM/dd HH:mm:ss"));
        ignoreTextView.setOnClickListener(this);

        strIconView.setBackgroundResource(getDeviceIconRes(deviceType));
    }

    /**
     * 播放记录页面
     */
    private void openPlaybackPage(ArrayList<UniAlarmMessageInfo> uniMessageInfos, UniAlarmMessageInfo uniMessageInfo) {
        // Passes the chosen message and the whole list, with the message-playback and switch flags
        // set, to the play module's MediaPlayActivity.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").withSerializable("MESSAGE_INFO", uniMessageInfo).withSerializable("ALARM_MESSAGE_LIST", uniMessageInfos)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true).withBoolean("is_message_switch_support", true).navigation();
    }

    /**
     * 打开直播页面
     *
     * @param channelId 通道UUID
     */
    private void openLivePreview(String channelId) {
        // Live view needs only the channel uuid; the online flag is always set to true.
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", channelId);
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("is_message_switch_support", true);
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }


    /*************************************TitleClickListener重写的方法**********************************************/

    @Override
    public void onTitleClick(int type) {
        if (type == CommonTitle.ID_LEFT) {
            // 点击标题栏返回按钮
            closeActivity();
        }
    }


    @Override
    public void onLinkageClick(int position) {
        // Resolves the clicked linkage item to a cached channel; when getChannelInfo returns null
        // it has already shown a toast, so nothing else happens.
        UniLinkageMessageInfo linkageMessageInfo = linkageAdapter.getItem(position);
        UniChannelInfo channelInfo = getChannelInfo(linkageMessageInfo.getDeviceId(), linkageMessageInfo.getChannelId());
        if (channelInfo != null) {
            openLivePreview(channelInfo.getUuid());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ignore_tv) {
            // 关闭消息对应的告警声音
            turnOffAlarmAudio();
        }
    }

    /***************************************重写的方法**************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_activity_msg_alarm_peripheral);
        readIntentExtras();
        initViews();
        loadAlarmDevice();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rebuilds every linkage item as an alarm message, with the channel id stored as the child
        // id, so the player gets the whole list to switch between. The list keeps adapter order,
        // so position picks the clicked item.
        ArrayList<UniAlarmMessageInfo> messageInfos = new ArrayList<UniAlarmMessageInfo>();
        List<UniLinkageMessageInfo> linkageMessageInfos = linkageAdapter.getItems();
        for (UniLinkageMessageInfo linkageMessageInfo : linkageMessageInfos) {
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            alarmMessageInfo.setDeviceId(linkageMessageInfo.getDeviceId());
            alarmMessageInfo.setChildId(linkageMessageInfo.getChannelId());
            alarmMessageInfo.setTime(linkageMessageInfo.getTime());
            alarmMessageInfo.setId(linkageMessageInfo.getId());
            alarmMessageInfo.setName(linkageMessageInfo.getName());
            alarmMessageInfo.setToken(linkageMessageInfo.getToken());
            alarmMessageInfo.setPicurlArray(linkageMessageInfo.getPicurlArray());
            messageInfos.add(alarmMessageInfo);
        }
        UniAlarmMessageInfo alarmInfo = messageInfos.get(position);
        openPlaybackPage(messageInfos, alarmInfo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent must come before readIntentExtras, which reads getIntent. The list view and
        // its click listener are kept from onCreate, so only the title and header are rebound
        // before reloading.
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        initTitle();
        bindMessageViews();
        loadAlarmDevice();
    }


    @Override
    protected void onResume() {
        // Each time the page returns to the foreground, the current adapter is refreshed if the
        // list has already loaded.
        if (linkageAdapter != null) {
            linkageAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }
}
