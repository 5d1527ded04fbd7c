/*
 * Screen listing a device's local alarm inputs with per-input push switches, keeping the adapter's
 * checked states and AbilityHelper's cached per-input flags equal. For platform-two devices it
 * shows cached states at once if a count is cached, then asks the presenter for capabilities;
 * other devices ask for the alarm config directly. AlarmSubscribePresenter answers through the
 * PushView callbacks: showAlarmLocalInputs and showCloudAlarmLocalInputs set the input ids and
 * count. onAlarmConfigLoaded and showAlarmLocalStates set switches, and updateAlarmTypeSwitch sets
 * one switch to the opposite of the passed state. Switch toggles arrive as AlarmLocalEvent
 * messages and are forwarded to the presenter as subscribe requests.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.AlarmChannelAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.AlarmSubscribePresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.PushView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AlarmMessageChannelsActivity extends BaseActivity implements PushView {
    @ViewInject(R.id.device_settings_alarm_message_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.device_settings_alarm_message_list)
    private ListView channelList;
    private String deviceSN;
    private Device device;
    private AlarmSubscribePresenter presenter;
    private AlarmChannelAdapter adapter;
    private List<Channel> channels;
    private boolean multiChannel;
    private String pendingChannelData;

    /**
     * Starts false, so AlarmLocal config that arrives before showAlarmLocalInputs(true, ...) is
     * not applied.
     */
    private boolean alarmLocalEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.device_settings_alarm_message);
        super.onCreate(savedInstanceState);
        initData();
        initViews();
    }

    /***
     * 取得上一个activity传过来的值
     *
     */
    private void initData() {
        deviceSN = this.getIntent().getStringExtra("devSN");
        multiChannel = this.getIntent().getBooleanExtra("multiChannel", false);
       channels = ChannelManager.getInstance().getChannels(deviceSN);
        device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
        presenter = new AlarmSubscribePresenter(this, deviceSN, this);
    }

    private void initViews() {
        titleBar.setTitleText(getResources().getString(R.string.device_settings_alarm_message));
        titleBar.setRightVisibility(false);
        titleBar.setLeftListener(presenter);

        adapter = new AlarmChannelAdapter(this,deviceSN);
        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(presenter);

        if (CommonHelper.isPlatformTwo(device)) {
            // With a cached count, each switch is filled from the cached per-input flags, so
            // last-known states appear before any answer from the device.
            if (AbilityHelper.hasAlarmLocal(deviceSN)) {
               int localAlarmNum = AbilityHelper.getAlarmLocal(deviceSN);
                for (int i = 0; i < localAlarmNum; i++) {
                    adapter.setChecked(i, AbilityHelper.isAlarmLocal(deviceSN, i));
                    adapter.notifyDataSetChanged();
                }
            } else {
                // With no cached count the loading dialog stays up until dismissLoadingDialog()
                // runs.
                showLoading();
            }
            // Runs in both branches, even when cached states were just shown.
            presenter.queryCapabilities();
        } else {
            presenter.refreshAlarmConfig();
        }
    }

    @Override
    public void onAlarmConfigLoaded(String channelData) {
            // Closes any loading dialog opened in initViews or onMessageEvent before applying the
            // config.
            dismissLoadingDialog();
            pendingChannelData = channelData;
            applyAlarmConfig(channelData);
    }

    /***
     * 更改UI
     *
     * @param channelData
     */
    @Override
    public void applyAlarmConfig(String channelData) {

            // Only the AlarmLocal entry is applied, and only after showAlarmLocalInputs(true, ...)
            // has set alarmLocalEnabled.
            Map<String, List<Integer>> config = presenter.loadChannelConfig(device, channelData);
            if (config.size() > 0) {
                Iterator<Map.Entry<String, List<Integer>>> entries = config.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, List<Integer>> entry = entries.next();
                    if ("AlarmLocal".equals(entry.getKey())) {
                        if (alarmLocalEnabled) {
                            List<Integer> temp = entry.getValue();
                            // Example: entry [0, 2] with a cached count of 4 checks 0 and 2 here,
                            // then the loop below unchecks 1 and 3; ids at or beyond the count get
                            // checked but are never cleared.
                            for (int i = 0; i < temp.size(); i++) {
                                adapter.setChecked(temp.get(i), true);
                                adapter.notifyDataSetChanged();
                                AbilityHelper.setAlarmLocalEnabled(deviceSN, temp.get(i), true);
                            }
                            // The count comes from the AbilityHelper cache set in
                            // showAlarmLocalInputs, not from the size of the entry's list.
                            int localAlarmNum = AbilityHelper.getAlarmLocal(deviceSN);
                            for (int j = 0; j < localAlarmNum; j++) {
                                if (!temp.contains(j)) {
                                    adapter.setChecked(j, false);
                                    adapter.notifyDataSetChanged();
                                    AbilityHelper.setAlarmLocalEnabled(deviceSN, j, false);
                                }
                            }
                        }

                    }
                }
            }

    }

    @Override
    public void showAlarmLocalStates(HashMap<Integer, Boolean> hashMap) {
            // Each key is an input id; adapter and cache get the same value, so a later initViews
            // can fill the switches from the cache.
            Iterator<Map.Entry<Integer, Boolean>> entries = hashMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, Boolean> next = entries.next();
                adapter.setChecked(next.getKey(), next.getValue());
                adapter.notifyDataSetChanged();
                AbilityHelper.setAlarmLocalEnabled(deviceSN, next.getKey(), next.getValue());
            }
        }

    @Override
    public void showCloudAlarmLocalInputs(boolean enable, int localAlarmNum) {
        // Input ids 0 up to localAlarmNum minus one are set, the count is cached, and an
        // "alarmPIR" config request is sent for that count. Example: 3 gives ids [0, 1, 2].
        if (enable) {
            List<Integer> subs = new ArrayList();
            for (int i = 0; i < localAlarmNum; i++) {
                subs.add(i);
            }
            adapter.setLocalAlarmIds(subs);
            AbilityHelper.setAlarmLocal(deviceSN, localAlarmNum);
            List<String> aring = new ArrayList<>();
            aring.add("alarmPIR");
            presenter.sendConfig(aring, localAlarmNum);
        } else {
            // Only when no count is cached is the loading dialog closed and a count of 0 stored.
            if (!AbilityHelper.hasAlarmLocal(deviceSN)) {
                dismissLoadingDialog();
                AbilityHelper.setAlarmLocal(deviceSN, 0);
            }
        }
    }

    @Override
    public void showAlarmLocalInputs(boolean state, int num) {
        // Read by applyAlarmConfig; while false, incoming AlarmLocal config is ignored.
        alarmLocalEnabled = state;
            String config = AppConfig.getDeviceAlarmConfig(deviceSN);
            if (state) {
                // The server config is requested only when the stored config is non-empty, lacks
                // "40114", and no count is cached yet.
                if (0 != config.length() && !config.contains("40114") && !AbilityHelper.hasAlarmLocal(deviceSN)) {
                    presenter.requestServerConfig();
                }
                int localAlarmNum = num;
                // Same id list as in showCloudAlarmLocalInputs: 0 up to num minus one.
                List<Integer> subs = new ArrayList();
                for (int i = 0; i < localAlarmNum; i++) {
                    subs.add(i);
                }
                adapter.setLocalAlarmIds(subs);
                AbilityHelper.setAlarmLocal(deviceSN, localAlarmNum);
            } else {
                // The loading dialog is closed only under the same stored-config test as above;
                // otherwise it stays up.
                if (0 != config.length() && !config.contains("40114")) {
                    dismissLoadingDialog();
                }
                if (!AbilityHelper.hasAlarmLocal(deviceSN)) {
                    AbilityHelper.setAlarmLocal(deviceSN, 0);
                }

            }

    }

    @Override
    public void updateAlarmTypeSwitch(String name, int num, boolean state) {
        dismissLoadingDialog();
        // The dialog closes for any name, but only AlarmLocal changes a switch, set to the
        // opposite of state in both the adapter and the cache.
        if (name.equals("AlarmLocal")) {
            adapter.setChecked(num, !state);
            adapter.notifyDataSetChanged();
            AbilityHelper.setAlarmLocalEnabled(deviceSN, num, !state);
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", false);
    }

    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);
        if (holder instanceof AlarmLocalEvent) {
            // Only events whose text is "alarmLocal" are handled; the bundle supplies channelNum
            // (default 0) and isCancelPush (default false).
            if ("alarmLocal".equals(holder.getText())) {
                // This wait dialog stays up until a callback such as updateAlarmTypeSwitch calls
                // dismissLoadingDialog.
                showLoadingById(R.string.common_msg_wait, false);
                Bundle bundle = holder.getBundle();
                if (CommonHelper.isPlatformTwo(device)) {
                    // Platform-two devices send a map with alarmPIR true unless the push is being
                    // cancelled; other devices pass isCancelPush and the channel straight through.
                    HashMap<String, Boolean> states = new HashMap<>();
                    states.put("alarmPIR", !bundle.getBoolean("isCancelPush", false));
                    presenter.subscribeWithMap(bundle.getInt("channelNum", 0), states);

                } else {
                    presenter.subscribeLocalAlarm(bundle.getBoolean("isCancelPush", false), bundle.getInt("channelNum", 0));
                }
            }
        }
    }
}
