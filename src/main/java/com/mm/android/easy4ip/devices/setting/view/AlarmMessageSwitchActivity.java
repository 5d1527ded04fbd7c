/*
 * Shows and toggles the alarm-message switches for one device channel: motion detection, push,
 * human detection, PIR and a list with one row per alarm-local input. onCreate sets the layout,
 * then initData reads the intent extras, looks up the device and channel, builds the presenter and
 * makes it the click listener for the switches and motion rows, so taps are handled there. Which
 * views are revealed and which presenter loads start depend on the device kind: hub, doorbell,
 * video door or platform two. The presenter answers through the SettingsPanelView methods below,
 * which update the views and copy switch states into AbilityHelper. Several of these callbacks
 * also close the loading dialog opened during setup.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.AlarmLocalAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceAlarmSettingsPresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.SettingsPanelView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmMessageSwitchActivity extends BaseFragmentActivity implements SettingsPanelView {
    @ViewInject(R.id.device_settings_alarm_message_channel_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.device_settings_alarm_message_motion_detecion)
    private ImageView motionDetectionImage;

    @ViewInject(R.id.device_settings_alarm_message_push_Alarm)
    private ImageView pushAlarmImage;

    @ViewInject(R.id.device_settings_alarm_message_humanoid_alarm)
    private ImageView humanoidAlarmImage;

    @ViewInject(R.id.device_settings_alarm_message_humanoid_alarm_layout)
    private RelativeLayout humanoidAlarmLayout;

    @ViewInject(R.id.device_settings_alarm_message_pir_layout)
    private RelativeLayout pirLayout;

    @ViewInject(R.id.rl_alarm_message_push)
    private RelativeLayout pushLayout;

    @ViewInject(R.id.device_settings_alarm_messgae_alarmlocal_list)
    private ListView alarmLocalList;

    /**
     * Created in initData. The click listeners, the title listener and onActivityResult all use
     * it, so they need initData to have run.
     */
    private DeviceAlarmSettingsPresenter presenter;

    /**
     * Built by restoreAlarmLocalList or showAlarmLocalInputs. It is null until one of them runs,
     * and every method that sets rows on it expects that to have happened.
     */
    private AlarmLocalAdapter alarmLocalAdapter;

    private String devSN;

    private String alarmMessageSn;

    /**
     * Read from the intent only when multiChannel is true or the device is a hub; otherwise it is
     * 0.
     */
    private int channelNum;

    private Device device;

    @ViewInject(R.id.device_settings_alarm_message_pir)
    private ImageView pirImage;

    @ViewInject(R.id.device_settings_motion_detection_schedule)
    private View motionDetectionScheduleView;

    @ViewInject(R.id.device_settings_sensitivity_setting_ll)
    private LinearLayout sensitivityLayout;

    @ViewInject(R.id.device_settings_sensitivity_pb)
    private ProgressBar sensitivityProgress;

    @ViewInject(R.id.device_settings_sensitivity_tv)
    private TextView sensitivityText;

    @ViewInject(R.id.device_settings_motion_activity_zones)
    private View motionZonesView;

    @ViewInject(R.id.device_settings_motion_detection)
    private LinearLayout motionDetectionLayout;

    @ViewInject(R.id.device_settings_motion_detection_pb)
    private ProgressBar motionDetectionProgress;

    @ViewInject(R.id.device_settings_motion_detection_tv)
    private TextView motionDetectionText;

    @ViewInject(R.id.device_settings_alarm_message_motion_text)
    private TextView motionText;

    @ViewInject(R.id.tv_hub_alarm_content)
    private TextView alarmContentText;

    /**
     * The interval picker currently open. showIntervalPicker sets it and dismissIntervalDialog
     * clears it after a save.
     */
    protected SingleWheelPickerDialog intervalDialog;

    /**
     * Entries of the interval wheel, filled from the config_pir_mode array. Positions chosen in
     * the picker index this list.
     */
    private ArrayList<String> pirModes = new ArrayList<>();

    /**
     * Set by showAlarmLocalInputs and restoreAlarmLocalList. applyAlarmConfig applies the
     * AlarmLocal channel list only while it is true.
     */
    private boolean alarmLocalEnabled;

    /**
     * Holds a wheel position, not seconds, and is used as the picker's starting selection. For
     * example, showPirInterval(30, 2) stores 2 and shows "30 S".
     */
    private int pirInterval = 0;

    /**
     * True when the intent says the device has several channels. Then the alarm-local list is not
     * built and channelNum comes from the intent.
     */
    private boolean multiChannel;

    /**
     * Per-channel capability lists handed in through the intent. When present, the presenter works
     * from them instead of querying the device.
     */
    private HashMap<Integer, List<String>> channelCapacitySet;


    /**
     * Nulling the field makes a second call a no-op. showIntervalPicker builds a fresh dialog on
     * every call.
     */
    private void dismissIntervalDialog() {
        if (null != intervalDialog) {
            intervalDialog.dismiss();
            intervalDialog = null;
        }
    }

    /**
     * Reads the extras, builds the presenter, then chooses per device kind which rows to show and
     * which state to load.
     */
    private void initData() {
        multiChannel = getIntent().getBooleanExtra("multiChannel", false);
        if (multiChannel) {
            channelNum = getIntent().getIntExtra("channelNum", 0);
        } else {
            channelNum = 0;
        }
        devSN = getIntent().getStringExtra("devSN");
        // Unchecked cast. The value is null when the extra is absent, and that null selects the
        // query branches further down.
        channelCapacitySet = (HashMap<Integer, List<String>>) getIntent().getSerializableExtra("ChannelCapacitySet");
        // A device must exist for devSN, because device.getSN() is called a few lines below.
        device = DeviceManager.getInstance().getDeviceBySN(devSN);
        if (CommonHelper.isHub(device)) {
            // Hubs take channelNum from the intent even when multiChannel is false.
            channelNum = getIntent().getIntExtra("channelNum", 0);//D类 单独处理
            motionText.setText(R.string.alarm_message_motion_alarm);
        }
        // channel may be null, which is why the checks below test channel != null before reading
        // its ability.
        Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), channelNum);
        boolean hasChannelAbility = CommonHelper.hasChannelAbility(device,channel,"mobileDetect");
        // The activity is passed twice, once as the context and once as the view, together with
        // the result of the motion-ability check.
        presenter = new DeviceAlarmSettingsPresenter(this,hasChannelAbility,this, device, multiChannel, channelNum);
        motionDetectionImage.setOnClickListener(presenter);
        pushAlarmImage.setOnClickListener(presenter);
        humanoidAlarmImage.setOnClickListener(presenter);
        pirImage.setOnClickListener(presenter);

        // 移动侦测设置
        motionDetectionScheduleView.setOnClickListener(presenter);
        sensitivityLayout.setOnClickListener(presenter);
        motionZonesView.setOnClickListener(presenter);
        motionDetectionLayout.setOnClickListener(presenter);

        // The schedule, sensitivity, zone and interval rows appear only for hub channels that
        // list MobileDetect.
        if (CommonHelper.isHub(device) && channel != null && channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name())) {
            showMotionViews(hasChannelAbility);
        }
        // A channel with an alarm type turns the motion switch on. Non-hub devices then show human
        // detection if it is supported. All of them except doorbells and video doors then load
        // alarm state, either from the passed capabilities or by querying the device.
        if (channel != null && CommonHelper.hasAlarmType(device, channel)) {
            motionDetectionImage.setSelected(true);
            if (!CommonHelper.isHub(device)) {
                if (AbilityHelper.hasHumanDetect(devSN, channelNum)) {
                    humanoidAlarmLayout.setVisibility(View.VISIBLE);
                    boolean isOpenHD = AbilityHelper.isHumanDetect(devSN, channelNum);
                    humanoidAlarmImage.setSelected(isOpenHD);
                }
                if (!CommonHelper.isDoorbell(device) && !CommonHelper.isVideoDoor(device)) {
                    if (channelCapacitySet != null) {
                        presenter.applyHumanDetect(devSN, channelNum, channelCapacitySet);
                    } else {
                        presenter.queryAlarmState(devSN, channelNum);
                    }
                }
            }
        } else {
            motionDetectionImage.setSelected(false);
            humanoidAlarmLayout.setVisibility(View.GONE);
        }
        if (CommonHelper.isVideoDoor(device)) {
            // Shows a loading dialog that stays up until dismissLoadingDialog() is called.
            showLoading();
            presenter.loadCallEvent();
        }
        // On platform-two devices the PIR row is shown when AbilityHelper reports PIR, and
        // single-channel devices also set up the alarm-local list. Every other platform fetches
        // the whole config with refreshAlarmConfig.
        if (CommonHelper.isPlatformTwo(device)) {
            if (AbilityHelper.hasPir(devSN, channelNum)) {
                setVisible(true);
                setPirOn(AbilityHelper.isPir(devSN, channelNum));
            }
            if (!multiChannel) {
                // If an alarm-local count is already cached, the list is rebuilt from it at once.
                // Otherwise the loading dialog stays up until the count arrives.
                if (AbilityHelper.hasAlarmLocal(device.getSN())) {
                    restoreAlarmLocalList();
                } else {
                    showLoading();
                }
                if (channelCapacitySet != null) {
                    presenter.handleAlarmPirV2(channelCapacitySet);
                } else {
                    // These device kinds already got their state from the branches above, so the
                    // dialog is closed without a further query.
                    if (CommonHelper.hasAlarmType(device, channel) || CommonHelper.isHub(device) || CommonHelper.isDoorbell(device)|| CommonHelper.isVideoDoor(device)) {
                        dismissLoadingDialog();
                    } else {
                        presenter.queryAlarmState(devSN, channelNum);
                    }
                }
                // A zero count, or a video door device, resets the stored alarm-local count to 0 so
                // later screens see no inputs.
                if (device.getAlarmLocalCount() > 0 && !CommonHelper.isVideoDoor(device)) {
                    // Builds one row per input, numbered from 0. For example, a count of 4 gives
                    // rows 0, 1, 2 and 3.
                    showAlarmLocalInputs(true, device.getAlarmLocalCount());
                } else {
                    AbilityHelper.setAlarmLocal(device.getSN(), 0);
                    dismissLoadingDialog();
                }
            } else {
                // Multi-channel platform-two devices query state only when the channel has no
                // alarm type and the device is not a hub.
                if (!CommonHelper.hasAlarmType(device, channel) && !CommonHelper.isHub(device)) {
                    presenter.queryAlarmState(devSN, channelNum);
                }
            }
        } else {
            presenter.refreshAlarmConfig();
        }
    }

    /**
     * Reveals the motion rows with their progress bars showing. isSensitivityLoading and
     * isIntervalLoading stay true until the value callbacks hide the bars. The motion region and
     * the interval are then requested for this one channel only.
     */
    private void showMotionViews(boolean hasChannelAbility) {
        motionDetectionScheduleView.setVisibility(View.VISIBLE);
        sensitivityLayout.setVisibility(View.VISIBLE);
        sensitivityProgress.setVisibility(View.VISIBLE);
        motionZonesView.setVisibility(View.VISIBLE);
        presenter.loadMotionRegion(devSN, String.valueOf(channelNum),hasChannelAbility);
        motionDetectionLayout.setVisibility(View.VISIBLE);
        motionDetectionProgress.setVisibility(View.VISIBLE);
        // pirModes must be filled before showIntervalPicker hands it to the wheel.
        loadPirModes();
        ArrayList<Integer> channelIds = new ArrayList<>();
        channelIds.add(channelNum);
        presenter.loadPirInterval(devSN, channelIds);
        alarmContentText.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the presenter as the back listener, so it must run after initData.
     */
    private void initTitle() {
        titleBar.setLeftListener(presenter);
        titleBar.setRightVisibility(false);
        String title = getResources().getString(R.string.device_settings_alarm_message);
        titleBar.setTitleText(title);
    }


    /**
     * The push row is hidden for every device except video doors.
     */
    private void hidePushLayout() {
        if (!CommonHelper.isVideoDoor(device)){
            pushLayout.setVisibility(View.GONE);
        }
    }


    /**
     * For each input number in the map, sets that row's check state and stores the same value in
     * AbilityHelper, from which restoreAlarmLocalList later rebuilds the checks.
     */
    @Override
    public void showAlarmLocalStates(HashMap<Integer, Boolean> map) {
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            alarmLocalAdapter.setChecked(entry.getKey(), entry.getValue());
            alarmLocalAdapter.notifyDataSetChanged();
            AbilityHelper.setAlarmLocalEnabled(devSN, entry.getKey(), entry.getValue());
        }
    }

    /**
     * The progress bar is hidden once the interval arrives (setIntervalText or showPirInterval), so
     * true means the interval is still loading.
     */
    @Override
    public boolean isIntervalLoading() {
        return motionDetectionProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Adds each entry of the config_pir_mode string array to pirModes, in array order.
     */
    public void loadPirModes() {
        String[] modes = getResources().getStringArray(R.array.config_pir_mode);
        for (String mode : modes) {
            pirModes.add(mode);
        }
    }

    @Override
    public boolean isMotionDetectOn() {
        return motionDetectionImage.isSelected();
    }

    /**
     * Opens the wheel with unit "S", starting at pirInterval. Confirm sends the selected position,
     * not seconds, to the presenter. This class dismisses the dialog in onPirIntervalSaved.
     */
    @Override
    public void showIntervalPicker() {
        intervalDialog = SingleWheelPickerDialog.newInstance(
                getString(R.string.device_settings_motion_detection_interval), "S", pirModes, pirInterval);
        intervalDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int value = intervalDialog.getSelectedPosition();
                presenter.setPirInterval(devSN, channelNum, value);
            }
        });
        intervalDialog.show(getSupportFragmentManager(), "SelectPirIntervalDialog");
    }

    /**
     * Hiding the bar makes isSensitivityLoading() return false; the level is shown as a plain
     * number.
     */
    @Override
    public void showSensitivity(int level) {
        sensitivityProgress.setVisibility(View.GONE);
        sensitivityText.setText(String.valueOf(level));
    }

    /**
     * Sensitivity counterpart of isIntervalLoading. True while the sensitivity value has not yet
     * arrived.
     */
    @Override
    public boolean isSensitivityLoading() {
        return sensitivityProgress.getVisibility() == View.VISIBLE;
    }

    /**
     * Dismisses loading, then flips the affected switch. On a hub all three types flip the motion
     * switch. Elsewhere only motionDetect does, and alarmPIR or mobileDetect set alarm-local row
     * key to !flag.
     */
    @Override
    public void updateAbilitySwitch(String type, int key, boolean flag) {
        dismissLoadingDialog();
        // Types not listed below only close the loading dialog.
        switch (type) {
            case "motionDetect":
            case "alarmPIR":
            case "mobileDetect":
                if (CommonHelper.isHub(device)){
                    motionDetectionImage.setSelected(!motionDetectionImage.isSelected());
                }else {
                    if (type.equals("motionDetect")) {
                        motionDetectionImage.setSelected(!motionDetectionImage.isSelected());
                    } else {
                        // The row is set to the inverse of flag. For example, flag true leaves row
                        // key unchecked and stores false for that input.
                        alarmLocalAdapter.setChecked(key, !flag);
                        alarmLocalAdapter.notifyDataSetChanged();
                        AbilityHelper.setAlarmLocalEnabled(devSN, key, !flag);
                    }
                }
                break;

        }
    }

    @Override
    public void setMotionDetectOn(boolean flag) {
        motionDetectionImage.setSelected(flag);
    }


    /**
     * Gets the server config for id as a map from type name to channel numbers; an empty map
     * changes nothing. Doorbells read only PassiveInfrared. Other devices read only AlarmLocal,
     * and only when alarmLocalEnabled is true and the device has a single channel.
     */
    @Override
    public void applyAlarmConfig(String id) {
        Map<String, List<Integer>> channelMap = presenter.getConfigFromServerMap(device, id);
        if (channelMap.size() > 0) {
            // A doorbell reads only the PassiveInfrared list and stops at the first match.
            if (CommonHelper.isDoorbell(device)) {
                for (Map.Entry<String, List<Integer>> entry : channelMap.entrySet()) {
                    if (entry.getKey().equals("PassiveInfrared")) {
                        if (entry.getValue().contains(channelNum)) {
                            motionDetectionImage.setSelected(true);
                        } else {
                            motionDetectionImage.setSelected(false);
                        }
                        return;
                    }
                }
            } else {
                // Listed inputs are checked, then every other input below the cached count is
                // unchecked. For example, list [0, 2] with a count of 4 checks 0 and 2 and
                // unchecks 1 and 3.
                for (Map.Entry<String, List<Integer>> entry : channelMap.entrySet()) {
                    if ("AlarmLocal".equals(entry.getKey()) && alarmLocalEnabled && !multiChannel) {
                        List<Integer> selectedChannels = entry.getValue();
                        for (int i = 0; i < selectedChannels.size(); i++) {
                            alarmLocalAdapter.setChecked(selectedChannels.get(i), true);
                            alarmLocalAdapter.notifyDataSetChanged();
                            AbilityHelper.setAlarmLocalEnabled(devSN, selectedChannels.get(i), true);
                        }
                        int count = AbilityHelper.getAlarmLocal(devSN);
                        for (int i = 0; i < count; i++) {
                            if (!selectedChannels.contains(i)) {
                                alarmLocalAdapter.setChecked(i, false);
                                alarmLocalAdapter.notifyDataSetChanged();
                                AbilityHelper.setAlarmLocalEnabled(devSN, i, false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setHumanDetectVisible(boolean active) {
        // Shows the human-detection row when active is true and removes it from the layout
        // otherwise.
        humanoidAlarmLayout.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    /**
     * Records enabled, then builds or resizes the input rows. Platform-two devices also subscribe
     * alarmPIR for num inputs. Other devices fetch the server config under the AppConfig check
     * below. When disabled, the count is stored as 0 only if none is cached.
     */
    @Override
    public void showAlarmLocalInputs(boolean enabled, int num) {
        alarmLocalEnabled = enabled;
        if (CommonHelper.isPlatformTwo(device)) {
            if (enabled) {
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    positions.add(i);
                }
                // A new adapter is built only when hasAlarmLocal is false. Otherwise the adapter
                // from restoreAlarmLocalList is reused and must exist.
                if (!AbilityHelper.hasAlarmLocal(devSN)) {
                    alarmLocalAdapter = new AlarmLocalAdapter(AlarmMessageSwitchActivity.this, positions);
                    alarmLocalList.setAdapter(alarmLocalAdapter);
                    for (int i = 0; i < positions.size(); i++) {
                        alarmLocalAdapter.setChecked(i, false);
                    }
                }
                // If num differs from the cached count, the rows are replaced. For example, a
                // cached 2 and num 4 gives rows 0 to 3, and num is then stored as the new count.
                if (num != AbilityHelper.getAlarmLocal(devSN)) {
                    alarmLocalAdapter.setPositions(positions);
                }
                AbilityHelper.setAlarmLocal(devSN, num);
                List<String> abilities = new ArrayList<>();
                abilities.add("alarmPIR");
                presenter.setAlarmSubscribe(abilities, num);
            } else {
                if (!AbilityHelper.hasAlarmLocal(devSN)) {
                    AbilityHelper.setAlarmLocal(devSN, 0);
                }
            }

        } else {
            String apps = AppConfig.getDeviceAlarmConfig(devSN);
            if (enabled) {
                // The server config is fetched only when AppConfig's stored string is non-empty,
                // does not contain "40114" and no alarm-local count is cached.
                if (apps.length() != 0 && !apps.contains("40114") && !AbilityHelper.hasAlarmLocal(devSN)) {
                    presenter.getConfigFromServer();
                }
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    positions.add(i);
                }
                if (!AbilityHelper.hasAlarmLocal(devSN)) {
                    alarmLocalAdapter = new AlarmLocalAdapter(AlarmMessageSwitchActivity.this, positions);
                    alarmLocalList.setAdapter(alarmLocalAdapter);
                    for (int i = 0; i < positions.size(); i++) {
                        alarmLocalAdapter.setChecked(i, false);
                    }
                }
                if (num != AbilityHelper.getAlarmLocal(devSN)) {
                    alarmLocalAdapter.setPositions(positions);
                }
                AbilityHelper.setAlarmLocal(devSN, num);
            } else {
                if (apps.length() != 0 && !apps.contains("40114")) {
                    dismissLoadingDialog();
                }
                if (!AbilityHelper.hasAlarmLocal(devSN)) {
                    AbilityHelper.setAlarmLocal(devSN, 0);
                }
            }
        }

    }

    /**
     * AlarmLocal follows the same inversion as updateAbilitySwitch: the row becomes !flag.
     * VideoMotion and CallNoAnswered flip the motion switch. Any other type only closes the
     * loading dialog.
     */
    @Override
    public void updateAlarmTypeSwitch(String type, int key, boolean flag) {
        dismissLoadingDialog();
        switch (type) {
            case "AlarmLocal":
                alarmLocalAdapter.setChecked(key, !flag);
                alarmLocalAdapter.notifyDataSetChanged();
                AbilityHelper.setAlarmLocalEnabled(devSN, key, !flag);
                break;
            case "VideoMotion":
            case "CallNoAnswered":
                motionDetectionImage.setSelected(!motionDetectionImage.isSelected());
                break;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        pirLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPirOn(boolean locked) {
        pirImage.setSelected(locked);
    }

    @Override
    public void setSensitivityText(int resId) {
        sensitivityProgress.setVisibility(View.GONE);
        sensitivityText.setText(getString(resId));
    }

    @Override
    public void setHumanDetectOn(String devSN, boolean checked) {
        humanoidAlarmImage.setSelected(checked);
        AbilityHelper.setHumanDetect(devSN, channelNum, checked);
    }

    @Override
    public void setPushOn(boolean flag) {
        pushAlarmImage.setSelected(flag);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", false);
    }


    /**
     * Hiding the bar makes isIntervalLoading() return false.
     */
    @Override
    public void setIntervalText(int resId) {
        // Shows the text from resId in place of a numeric interval.
        motionDetectionProgress.setVisibility(View.GONE);
        motionDetectionText.setText(getString(resId));
    }

    /**
     * Every activity result is forwarded to the presenter, which checks requestCode itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleSensitivityResult(requestCode, resultCode, data);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. initData must come before initTitle and
        // hidePushLayout, because those use the presenter and the device.
        setContentView(R.layout.device_settings_alarm_message_channel);
        super.onCreate(savedInstanceState);
        initData();
        initTitle();
        hidePushLayout();

    }


    @Override
    public void onMessageEvent(ArgumentHolder argumentHolder) {
        super.onMessageEvent(argumentHolder);
        if (argumentHolder instanceof AlarmLocalEvent) {
            String action = argumentHolder.getText();
            if ("alarmLocal".equals(action)) {
                showLoadingById(R.string.common_msg_wait, false);
                Bundle bundle = argumentHolder.getBundle();
                if (CommonHelper.isPlatformTwo(device)) {
                    HashMap<String, Boolean> typeMap = new HashMap<>();
                    // Platform-two devices subscribe alarmPIR to the inverse of isCancelPush. For
                    // example, isCancelPush true sends alarmPIR false for that input; other
                    // devices get the raw flag.
                    typeMap.put("alarmPIR", !bundle.getBoolean("isCancelPush", false));
                    presenter.subscribeMotion(bundle.getInt("channelNum", 0), typeMap);
                } else {
                    presenter.subscribeAlarmLocal(bundle.getBoolean("isCancelPush", false), bundle.getInt("channelNum", 0));
                }
            }
        }

    }


    /**
     * Sets alarmLocalEnabled even when the list is not built (multi-channel or a doorbell).
     */
    @Override
    public void restoreAlarmLocalList() {
        alarmLocalEnabled = true;
        if (!multiChannel && !CommonHelper.isDoorbell(device)) {
            // Builds rows 0 to count-1 from the cached count, all unchecked. Platform-two devices
            // then restore each row from AbilityHelper.isAlarmLocal, which the switch callbacks
            // write. Other devices keep rows unchecked until applyAlarmConfig runs.
            if (AbilityHelper.hasAlarmLocal(devSN)) {
                int count = AbilityHelper.getAlarmLocal(devSN);
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    positions.add(i);
                }
                alarmLocalAdapter = new AlarmLocalAdapter(AlarmMessageSwitchActivity.this, positions);
                alarmLocalList.setAdapter(alarmLocalAdapter);
                for (int i = 0; i < count; i++) {
                    alarmLocalAdapter.setChecked(i, false);
                }
                if (CommonHelper.isPlatformTwo(device)) {
                    for (int i = 0; i < count; i++) {
                        boolean enabled = AbilityHelper.isAlarmLocal(devSN, i);
                        alarmLocalAdapter.setChecked(i, enabled);
                    }
                }
            }
        }
    }

    @Override
    public void onAlarmConfigLoaded(String id) {
        dismissLoadingDialog();
        alarmMessageSn = id;
        applyAlarmConfig(id);
    }

    /**
     * Argument order is (wheel position, seconds). showPirInterval takes them the other way round.
     */
    @Override
    public void onPirIntervalSaved(int position, int seconds) {
        pirInterval = position;
        motionDetectionText.setText(seconds + " S");
        dismissIntervalDialog();
    }

    @Override
    public void showPirInterval(int seconds, int position) {
        // Hiding the bar makes isIntervalLoading() return false. The stored position is what the
        // next picker starts from.
        motionDetectionProgress.setVisibility(View.GONE);
        motionDetectionText.setText(seconds + " S");
        pirInterval = position;
    }



}
