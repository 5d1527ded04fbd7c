/*
 * Shows and edits the motion-detection settings of one device channel, with DeviceAlarmPresenter
 * doing the device work. onCreate binds the views and then initData reads the "device" and
 * "channelNum" extras, works out capability flags, wires each clickable view to the presenter and
 * starts the motion, human-form, region, linkage and PIR queries. The presenter answers through
 * the DeviceSettingsView callbacks below, several of which drive a widget other than their name
 * suggests (setVibrateEnabled sets the white-light switch, setRecordEnabled the siren switch).
 * Alarm-local rows live in an AlarmLocalAdapter, and each row change is also written to
 * AbilityHelper under the device SN. The presenter exists from initData until onDestroy
 * unsubscribes and drops it.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.alarmsettings.DeviceAlarmPresenter;
import com.mm.android.easy4ip.devices.adapter.AlarmLocalAdapter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.sharing.DeviceSettingsView;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetDeviceAbilityTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements DeviceSettingsView for the presenter's callbacks and DeviceAbilityListener for the
 * PIR ability query started in initData.
 */
public class MotionDetectActivity extends BaseActivity implements DeviceSettingsView, GetDeviceAbilityTask.DeviceAbilityListener {

    CommonTitle titleBar;
    ImageView motionDetectSwitch;
    ProgressBar humanFormProgress;
    ProgressBar motionDetectProgress;
    ProgressBar pirProgress;

    private LinearLayout humanFormLayout;
    ImageView humanFormSwitch;
    TextView scheduleText;
    private LinearLayout sensitivityLayout;
    private ProgressBar sensitivityProgress;

    private RelativeLayout pirLayout;
    private ImageView pirSwitch;

    private ListView alarmLocalList;
    private TextView sensitivityText;

    private ImageView whiteLightSwitch;
    private ImageView sirenSwitch;
    private LinearLayout whiteLightLayout;
    private LinearLayout sirenLayout;
    TextView sirenLightTip;


    /**
     * Copied from the device in initData and used as the AbilityHelper and AppConfig key.
     */
    String deviceSN;
    DeviceAlarmPresenter presenter;
    private AlarmLocalAdapter alarmLocalAdapter;
    private Device device;
    /**
     * Taken from the "channelNum" extra, 0 when absent.
     */
    private int channelNum;
    /**
     * Set once in initData from the channel's HeaderDetect ability; it gates the human-form row
     * and every queryHeaderDetect call.
     */
    boolean isHeaderDetect = false;
    private boolean isMobileDetectEnabled;
    boolean isLinkDevAlarm = false;

    /**
     * When true, updateMotionStatus returns at the AlarmLocal entry without touching any row.
     */
    boolean ignoreLocalAlarm = false;
    /**
     * Set by refreshAlarmLocal and initChannelList; updateMotionStatus handles the AlarmLocal rule
     * only while it is true.
     */
    private boolean isAlarmLocalEnabled;

    @Override
    protected void onCreate(Bundle payload) {
        super.onCreate(payload);
        setContentView(R.layout.activity_motion_config);
        // Views must be bound before initData, which uses them straight away.
        bindViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Drops the presenter's subscriptions so no callback reaches a destroyed screen.
            presenter.unsubscribeAll();
            presenter = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sensitivity picker's result goes to the presenter, which hands the new value back
        // through showDialog.
        presenter.handleSensitivityResult(requestCode, resultCode, data);
    }

    private void bindViews() {
        titleBar = findViewById(R.id.device_settings_alarm_message_channel_title);
        motionDetectSwitch = findViewById(R.id.device_settings_alarm_message_motion_detecion);
        humanFormProgress = findViewById(R.id.device_settings_human_form_detection_pb);
        motionDetectProgress = findViewById(R.id.device_settings_alarm_message_motion_detecion_pb);
        pirProgress = findViewById(R.id.device_settings_alarm_message_pir_pb);
        humanFormLayout = findViewById(R.id.device_settings_human_form_detection_layout);
        humanFormSwitch = findViewById(R.id.device_settings_human_form_detection_switch);
        scheduleText = findViewById(R.id.device_settings_motion_detection_schedule);
        sensitivityLayout = findViewById(R.id.device_settings_sensitivity_setting_ll);
        sensitivityProgress = findViewById(R.id.device_settings_sensitivity_pb);
        pirLayout = findViewById(R.id.device_settings_alarm_message_pir_layout);
        pirSwitch = findViewById(R.id.device_settings_alarm_message_pir);
        alarmLocalList = findViewById(R.id.device_settings_alarm_messgae_alarmlocal_list);
        sensitivityText = findViewById(R.id.device_settings_sensitivity_tv);
        whiteLightSwitch = findViewById(R.id.device_settings_alarm_message_linkage_white_light);
        sirenSwitch = findViewById(R.id.device_settings_alarm_message_linkage_siren_iv);
        whiteLightLayout = findViewById(R.id.device_settings_alarm_message_linkage_white_light_ll);
        sirenLayout = findViewById(R.id.device_settings_alarm_message_linkage_siren_ll);
        sirenLightTip = findViewById(R.id.device_settings_siren_light_tip);
    }

    private void initData() {
        // The extra is required; it is dereferenced on the next line.
        device = (Device) getIntent().getSerializableExtra("device");
        deviceSN = device.getSN();
        channelNum = getIntent().getIntExtra("channelNum", 0);
        // May be null when ChannelManager knows no such channel; the alarm-type check below guards
        // for it.
        Channel channle = ChannelManager.getInstance().findChannel(device.getSN(), channelNum);
        // Built before any listener is set, since the presenter itself is the click listener for
        // the title and switches.
        presenter = new DeviceAlarmPresenter(this, this, device, channelNum, this);
        initTitleBar();

        motionDetectSwitch.setOnClickListener(presenter);
        humanFormSwitch.setOnClickListener(presenter);
        scheduleText.setOnClickListener(presenter);
        sensitivityLayout.setOnClickListener(presenter);

        isMobileDetectEnabled = CommonHelper.hasChannelAbility(device, channle, "mobileDetect");
        isLinkDevAlarm = CommonHelper.hasDeviceOrChannelAbility(device, channelNum, "LinkDevAlarm");
        isHeaderDetect = CommonHelper.hasChannelAbility(device, channle, "HeaderDetect");
        if(isHeaderDetect)
        {
            humanFormLayout.setVisibility(View.VISIBLE);
        }
        // Sets the switch's starting state from stored channel data; the device query on 156
        // follows it.
        if(channle!=null && CommonHelper.hasAlarmType(device, channle))
        {
            motionDetectSwitch.setSelected(true);
            if(isHeaderDetect)
            {
                presenter.queryHeaderDetect();
            }
        }
        else
        {
            motionDetectSwitch.setSelected(false);
            humanFormLayout.setVisibility(View.GONE);
        }

        presenter.queryMotionDetect(device.getSN());

        initSensitivity();
        initWhiteLightLinkage();
        initSirenLinkage();
        // PIR devices get the PIR row, a one-row alarm list in its loading state and an alarmPIR
        // subscription; non-hubs also ask AbilityTaskRunner, whose answer arrives in
        // onDeviceAbilityResult.
        if (device.getDeviceType() == AppConstant.DEVICE_TYPE_PIR) {
            pirLayout.setVisibility(View.VISIBLE);
            pirSwitch.setOnClickListener(presenter);
            pirProgress.setVisibility(View.VISIBLE);
            initChannelList();
            List<String> tokens = new ArrayList<>();
            tokens.add("alarmPIR");
            presenter.subscribeAlarms(tokens, device.getAlarmLocalCount());
            if (!CommonHelper.isHub(device)) {
                pirLayout.setVisibility(View.VISIBLE);
                List<String> listNeedQueryAbility = new ArrayList<>();
                listNeedQueryAbility.add("alarmPIR");
                AbilityTaskRunner.getInstance().getDeviceAbilityStatus(this, device.getSN(), listNeedQueryAbility);
            }

        }

        // Runs for every device type, with the device's stored alarm-local count as the row count.
        refreshAlarmLocal(true, device.getAlarmLocalCount());


    }

    private void initTitleBar() {
        titleBar.setLeftListener(presenter);
        titleBar.setRightVisibility(false);
        titleBar.setTitleText(getResources().getString(R.string.device_settings_alarm_message));
    }

    /**
     * Non-PIR only: the switch starts from the value cached in AbilityHelper and is then queried
     * from the device.
     */
    private void initWhiteLightLinkage() {
        if (device.getDeviceType() != AppConstant.DEVICE_TYPE_PIR) {
            whiteLightLayout.setVisibility(View.VISIBLE);
            sirenLightTip.setVisibility(View.VISIBLE);
            whiteLightSwitch.setOnClickListener(presenter);
            boolean isEnableWhiteLightLinkage = AbilityHelper.isLinkageWhiteLightEnable(deviceSN);
            whiteLightSwitch.setSelected(isEnableWhiteLightLinkage);
            presenter.queryWhiteLightLinkage(device);
        }
    }

    /**
     * Non-PIR only: same pattern as the white-light row, using the cached siren value and then the
     * LinkDevAlarm query.
     */
    private void initSirenLinkage() {
        if (device.getDeviceType() != AppConstant.DEVICE_TYPE_PIR) {
            sirenLayout.setVisibility(View.VISIBLE);
            sirenLightTip.setVisibility(View.VISIBLE);
            sirenSwitch.setOnClickListener(presenter);
            boolean isEnableSirenLinkage = AbilityHelper.isLinkageSirenEnable(deviceSN);
            sirenSwitch.setSelected(isEnableSirenLinkage);
            presenter.queryLinkDevAlarm(device);
        }
    }

    private void initSensitivity() {
        sensitivityLayout.setOnClickListener(presenter);
        // The progress bar stays visible until finishView hides it, and isOnline reports true
        // while it is visible.
        sensitivityProgress.setVisibility(View.VISIBLE);
        // The channel number is sent as a string, for example 0 becomes "0".
        presenter.requestMotionRegion(deviceSN, "" + channelNum, isMobileDetectEnabled);
    }

    @Override
    public String getDeviceName() {
        // Whatever the interface name says, this returns the schedule label's text.
        return scheduleText.getText().toString();
    }

    @Override
    public void showError(int resourceId) {
        showToastRes(resourceId);
    }

    @Override
    public void showToast(String text) {
        showToastAsync(text);
    }

    @Override
    public void updateChannelState(int channelId, int state) {
        showToastWithDuration(channelId, state);
    }

    @Override
    public boolean isChecked() {
        return motionDetectSwitch.isSelected();
    }

    @Override
    public void openLoadingDialog() {
        showLoadingDialog("", false);
    }

    /**
     * Rebuilds the adapter with rows 0 to size-1 and then applies each entry by key. For example
     * {0:true, 1:false} gives rows [0, 1] with row 0 checked, and both states are also stored in
     * AbilityHelper.
     */
    @Override
    public void setChannelAlarmStates(HashMap<Integer, Boolean> channelStates) {
        List<Integer> positions = new ArrayList<>();
        for (int index = 0; index < channelStates.size(); index++) {
            positions.add(index);
        }

        alarmLocalAdapter = new AlarmLocalAdapter(this, positions);
        alarmLocalAdapter.setLoading(false);
        alarmLocalList.setAdapter(alarmLocalAdapter);
        for (Map.Entry<Integer, Boolean> entry : channelStates.entrySet()) {
            alarmLocalAdapter.setChecked(entry.getKey(), entry.getValue());
            alarmLocalAdapter.setLoading(false);
            alarmLocalAdapter.notifyDataSetChanged();
            AbilityHelper.setAlarmLocalEnabled(deviceSN, entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void setNameVisible(String submitState, Boolean isVisible) {
        // The submitState argument is used as the AbilityHelper key, with this screen's channel.
        humanFormSwitch.setSelected(isVisible);
        AbilityHelper.setHumanDetect(submitState, channelNum, isVisible);
    }

    @Override
    public void setAlarmEnabled(boolean isEnabled) {
        // Swaps the human-form loading bar for the switch and shows the reported state.
        humanFormSwitch.setVisibility(View.VISIBLE);
        humanFormSwitch.setSelected(isEnabled);
        humanFormProgress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        motionDetectProgress.setVisibility(View.GONE);
        // Looks the channel up again rather than keeping the one from initData.
        Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), channelNum);
        // Like initData, this shows the human-form row when the alarm type is present and the
        // channel has HeaderDetect.
        if(channel!=null && CommonHelper.hasAlarmType(device, channel))
        {
            motionDetectSwitch.setSelected(true);
            humanFormLayout.setVisibility(isHeaderDetect ? View.VISIBLE : View.GONE);
        }
        else
        {
            motionDetectSwitch.setSelected(false);
            humanFormLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void setPushEnabled(boolean isEnabled) {
        // Enabling shows the human-form row even without HeaderDetect; the query itself is still
        // sent only with HeaderDetect.
        if (isEnabled) {
            humanFormLayout.setVisibility(View.VISIBLE);
            if(isHeaderDetect) {
                presenter.queryHeaderDetect();
            }
        } else {
            humanFormLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSoundEnabled(boolean isEnabled) {
        // Also called from onDeviceAbilityResult, so the PIR bar hides on either answer.
        pirSwitch.setSelected(isEnabled);
        pirProgress.setVisibility(View.GONE);
    }

    @Override
    public boolean isPushEnabled() {
        // Reads the white-light switch, which setVibrateEnabled also drives.
        return whiteLightSwitch.isSelected();
    }

    @Override
    public void setVibrateEnabled(boolean isEnabled) {
        whiteLightSwitch.setSelected(isEnabled);
    }

    @Override
    public void setRecordEnabled(boolean isEnabled) {
        // Drives the siren switch; hasPermission reads it back.
        sirenSwitch.setSelected(isEnabled);
    }

    @Override
    public void finishView() {
        // Hiding this bar also makes isOnline return false.
        sensitivityProgress.setVisibility(View.GONE);
    }

    @Override
    public void showDialog(String location) {
        // Sets the sensitivity label that getChannelCount parses.
        sensitivityText.setText(location);
    }

    public void updateMotionStatus(String token) {
        // Maps rule names to channel indices; an empty map leaves every view unchanged.
        Map<String, List<Integer>> dataMap = presenter.getDetectionRules(device, token);
        if (dataMap.size() > 0) {
            // Doorbells read only the "PassiveInfrared" entry: the switch is selected when its
            // list holds channelNum, and without that entry the switch keeps its state.
            if(CommonHelper.isDoorbell(device))
            {
                for (Map.Entry<String, List<Integer>> entry : dataMap.entrySet()) {
                    if (entry.getKey().equals("PassiveInfrared")) {
                        if (entry.getValue().contains(channelNum)) {
                            motionDetectSwitch.setSelected(true);
                        } else {
                            motionDetectSwitch.setSelected(false);
                        }
                        break;
                    }
                }
            }
            else
            {
                for (Map.Entry<String, List<Integer>> entry : dataMap.entrySet()) {
                    // isAlarmLocalEnabled is only true after initChannelList,
                    // setChannelAlarmStates or refreshAlarmLocal with true, and each of these
                    // leaves an adapter in place.
                    if ("AlarmLocal".equals(entry.getKey()) && isAlarmLocalEnabled) {
                        if (ignoreLocalAlarm) {
                            return;
                        }
                        List<Integer> channelList = entry.getValue();
                        for (int index = 0; index < channelList.size(); index++) {
                            alarmLocalAdapter.setChecked(channelList.get(index), true);
                            alarmLocalAdapter.setLoading(false);
                            alarmLocalAdapter.notifyDataSetChanged();
                            AbilityHelper.setAlarmLocalEnabled(deviceSN, channelList.get(index), true);
                        }
                        // After checking the listed channels, every other index below the stored
                        // count is unchecked. For example a list of [0, 2] with a stored count of
                        // 4 leaves 0 and 2 on and 1 and 3 off.
                        int channelCount = AbilityHelper.getAlarmLocal(deviceSN);
                        for (int index = 0; index < channelCount; index++) {
                            if (!channelList.contains(index)) {
                                alarmLocalAdapter.setChecked(index, false);
                                alarmLocalAdapter.setLoading(false);
                                alarmLocalAdapter.notifyDataSetChanged();
                                AbilityHelper.setAlarmLocalEnabled(deviceSN, index, false);
                            }
                        }
                    }
                }
            }



        }
    }

    @Override
    public void showEmptyView() {
        humanFormProgress.setVisibility(View.GONE);
        humanFormSwitch.setSelected(false);
        humanFormSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isOnline() {
        // Uses the sensitivity bar's visibility as the answer, so it is true until finishView
        // runs.
        return sensitivityProgress.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setChannelSwitch(String text, int channelId, boolean enabled) {
        // Closes the wait dialog opened in onMessageEvent.
        closeLoadingDialog();
        // The first test is implied by the others, so this matches "alarmPIR" or "mobileDetect".
        if (!text.equals("motionDetect") && (text.equals("alarmPIR") || text.equals("mobileDetect"))) {
            if (CommonHelper.isHub(device)) {
                // On a hub the whole motion switch is flipped instead of a row.
                motionDetectSwitch.setSelected(!motionDetectSwitch.isSelected());
            } else {
                // The row is set to the opposite of enabled; for example enabled true on channel 1
                // unchecks row 1 and stores false for it.
                alarmLocalAdapter.setChecked(channelId, !enabled);
                alarmLocalAdapter.setLoading(false);
                alarmLocalAdapter.notifyDataSetChanged();
                AbilityHelper.setAlarmLocalEnabled(deviceSN, channelId, !enabled);
            }
        }
    }

    @Override
    public void setMotionEnabled(boolean isEnabled) {
        motionDetectProgress.setVisibility(View.GONE);
        motionDetectSwitch.setSelected(isEnabled);
        // Both the query and the visible row require HeaderDetect and an enabled switch; otherwise
        // the row is hidden.
        if(isHeaderDetect && isEnabled) {
            presenter.queryHeaderDetect();
        }
        if(isHeaderDetect && isEnabled) {
            humanFormLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            humanFormLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSupported() {
        // Returns the human-form switch state.
        return humanFormSwitch.isSelected();
    }

    @Override
    public void setChannelChecked(int position, boolean enabled) {
        // The position is passed to showLoadingById as the message resource id.
        showLoadingById(position, enabled);
    }

    @Override
    public int getChannelCount() {
        // Gives -1 for an empty label or the failed-to-load text, otherwise parses it, so "5"
        // gives 5. Any other non-numeric text makes Integer.valueOf throw NumberFormatException.
        return TextUtils.isEmpty(sensitivityText.getText().toString()) || getString(R.string.playback_cloud_failed_to_load).equals(sensitivityText.getText().toString()) ? -1 : Integer.valueOf(sensitivityText.getText().toString());
    }

    @Override
    public boolean hasPermission() {
        // Returns the siren switch state.
        return sirenSwitch.isSelected();
    }

    /**
     * Here channelNum is the parameter (the alarm-local row count) and hides the field of the same
     * name. For example, 3 gives rows [0, 1, 2]. A new adapter is made when AbilityHelper has no
     * count for this SN or none exists yet; a changed count only resets positions on the current
     * adapter.
     */
    public void refreshAlarmLocal(boolean has, int channelNum) {
        // Both branches build rows 0 to channelNum-1 when has is true; only platform two also
        // resubscribes to alarmPIR.
        boolean isPlatformII = CommonHelper.isPlatformTwo(device);
        isAlarmLocalEnabled = has;
        if (isPlatformII) {
            if (has) {
                List<Integer> positions = new ArrayList<>();
                for (int index = 0; index < channelNum; index++) {
                    positions.add(index);
                }
                if (!AbilityHelper.hasAlarmLocal(deviceSN) || alarmLocalAdapter == null) {
                    alarmLocalAdapter = new AlarmLocalAdapter(this, positions);
                    alarmLocalList.setAdapter(alarmLocalAdapter);
                    for (int index = 0; index < positions.size(); index++) {
                        alarmLocalAdapter.setChecked(index, false);
                    }
                }

                // Must be compared before 482 overwrites the stored count; a changed count resets
                // the positions on the kept adapter.
                if (channelNum != AbilityHelper.getAlarmLocal(deviceSN)) {
                    alarmLocalAdapter.setPositions(positions);
                }
                AbilityHelper.setAlarmLocal(deviceSN, channelNum);

                List<String> tokens = new ArrayList<>();
                tokens.add("alarmPIR");
                // Subscribes with the new row count and returns before the count is reset to 0 at
                // the end.
                presenter.subscribeAlarms(tokens, channelNum);
                return;
            } else {
                // When has is false, an existing stored count is kept; only without one does
                // control reach the reset to 0.
                if (AbilityHelper.hasAlarmLocal(deviceSN)) {
                    return;
                }
            }

        } else {
            String config = AppConfig.getDeviceAlarmConfig(deviceSN);
            if (has) {

                // Alarm settings are queried only when the stored config is non-empty, lacks
                // "40114" and AbilityHelper holds no count yet.
                if (config.length() != 0 && !config.contains("40114")) {
                    if (!AbilityHelper.hasAlarmLocal(deviceSN)) {
                        presenter.queryAlarmSettings();
                    }
                }
                List<Integer> positions = new ArrayList<>();
                for (int index = 0; index < channelNum; index++) {
                    positions.add(index);
                }
                if (!AbilityHelper.hasAlarmLocal(deviceSN) || alarmLocalAdapter == null) {
                    alarmLocalAdapter = new AlarmLocalAdapter(this, positions);
                    alarmLocalList.setAdapter(alarmLocalAdapter);
                    for (int index = 0; index < positions.size(); index++) {
                        alarmLocalAdapter.setChecked(index, false);
                    }
                }

                if (channelNum != AbilityHelper.getAlarmLocal(deviceSN)) {
                    alarmLocalAdapter.setPositions(positions);
                }
                AbilityHelper.setAlarmLocal(deviceSN, channelNum);
                return;
            } else {
                if (config.length() != 0 && !config.contains("40114")) {
                    // Under the same config test, the wait dialog is closed when has is false.
                    closeLoadingDialog();
                }
                if (AbilityHelper.hasAlarmLocal(deviceSN)) {
                    return;
                }
            }
        }
        // Reached only when has is false and AbilityHelper holds no count for this SN.
        AbilityHelper.setAlarmLocal(deviceSN, 0);
    }

    @Override
    public void showMessage(String text) {
        closeLoadingDialog();
        // The text is passed on as the token for getDetectionRules.
        updateMotionStatus(text);
    }

    public void initChannelList() {
        // Turns on AlarmLocal handling in updateMotionStatus before any rule arrives.
        isAlarmLocalEnabled = true;
        List<Integer> positions = new ArrayList<>();
        // Always exactly one row, position 0, shown as loading until a state arrives.
        for (int index = 0; index < 1; index++) {
            positions.add(index);
        }
        alarmLocalList.setVisibility(View.VISIBLE);
        alarmLocalAdapter = new AlarmLocalAdapter(this, positions);
        alarmLocalAdapter.setLoading(true);
        alarmLocalList.setAdapter(alarmLocalAdapter);
    }

    @Override
    public void refreshView() {
        // Flips the human-form switch without asking the device.
        humanFormSwitch.setSelected(!humanFormSwitch.isSelected());
    }

    @Override
    public void onDeviceAbilityResult(int errorCode, HashMap<String, Boolean> channelEnable, String message) {
        // Only result code 20000 is processed; any other code leaves the PIR bar and switch as
        // they are.
        if (errorCode == 20000) {
            for (String token : channelEnable.keySet()) {
                // Matched case-insensitively, so "alarmPIR" also counts; the value updates the PIR
                // switch and is cached per SN and channel.
                if (token.equalsIgnoreCase("AlarmPIR")) {
                    setSoundEnabled(channelEnable.get(token).booleanValue());
                    AbilityHelper.setPir(device.getSN(), channelNum, channelEnable.get(token).booleanValue());
                }
            }
        }
    }

    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);
        if (holder instanceof AlarmLocalEvent) {
            // Opens the wait dialog for every such event, but only platform two devices send a
            // request here.
            if ("alarmLocal".equals(holder.getText())) {
                showLoadingById(R.string.common_msg_wait, false);
                Bundle bundle = holder.getBundle();
                boolean isPlatformII = CommonHelper.isPlatformTwo(device);
                if (isPlatformII) {
                    HashMap<String, Boolean> data = new HashMap<>();
                    // The alarmPIR flag is the inverse of isCancelPush, which defaults to false,
                    // so a bare bundle turns alarmPIR on for the bundle's channel (default 0).
                    data.put("alarmPIR", !bundle.getBoolean("isCancelPush",false));
                    presenter.setMotionDetect(bundle.getInt("channelNum", 0), data);
                }
            }
        }
    }
}
