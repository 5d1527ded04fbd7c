/*
 * Lists the device channels that support smart tracking, each with an on or off state, and
 * forwards toggles to SmartTrackPresenter. initTitle runs first because it reads the "devSN" extra
 * and builds the presenter that loadChannels uses. loadChannels fills the list from abilities and
 * states that AbilityHelper already knows locally, then asks the presenter for the device's
 * current data. Toggles arrive as AlarmLocalEvent messages with the text "smartTrack", and each
 * state passed to setChannelChecked is written back to AbilityHelper.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.ChannelFlipAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.SmartTrackPresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.ChannelListView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SmartTrackActivity extends BaseActivity implements ChannelListView {

    @ViewInject(R.id.device_settings_video_flip_title)
    private CommonTitle title;
    @ViewInject(R.id.device_settings_video_flip_list)
    private ListView listView;

    private SmartTrackPresenter presenter;
    private ChannelFlipAdapter adapter;
    private List<Integer> channelIds;
    private int channelCount;
    private String deviceSn;
    /**
     * Maps a channel index to the on or off state read from AbilityHelper; it is filled only in
     * loadChannels.
     */
    private HashMap<Integer, Boolean> checkedStates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_video_flip);
        super.onCreate(savedInstanceState);
        initTitle();
        loadChannels();
    }

    private void loadChannels() {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        channelCount = device.getChannelCount();
        checkedStates = new HashMap<>();
        channelIds = new ArrayList<>();
        // Example: with 4 channels where only channels 0 and 2 report the ability, channelIds
        // becomes [0, 2] and checkedStates holds entries for 0 and 2 only.
        for (int index = 0; index < channelCount; index++) {
            if (AbilityHelper.hasSmartTrack(deviceSn, index)) {
                boolean isOpened = AbilityHelper.isSmartTrack(deviceSn, index);
                checkedStates.put(index, isOpened);
                channelIds.add(index);
            }
        }
        if (channelIds.size() > 0) {
            Collections.sort(channelIds);
            adapter = new ChannelFlipAdapter(this, deviceSn, channelIds);
            for (int i = 0; i < channelIds.size(); i++) {
                // Here setChecked is keyed by channel id, using the state read above.
                adapter.setChecked(channelIds.get(i), checkedStates.get(channelIds.get(i)));
            }
            listView.setAdapter(adapter);
        } else {
            // With no locally known channel, a wait dialog is shown while the presenter's request
            // runs.
            showLoadingById(R.string.common_msg_wait, false);
        }
        // Called in both branches, so the device data is requested even when a local list is
        // already shown.
        presenter.loadSmartTrack();
    }

    private void initTitle() {
        Intent intent = getIntent();
        deviceSn = intent.getStringExtra("devSN");
        presenter = new SmartTrackPresenter(this, deviceSn);
        title.setTitleText(getResources().getString(R.string.device_settings_intelligent_track));
        title.setRightVisibility(false);
        title.setLeftListener(presenter);
    }

    @Override
    public void closePage() {
        this.finish();
    }


    @Override
    public void showChannels(List<Integer> data) {
        // No local list was built, so the presenter's list becomes the adapter data and every row
        // starts unchecked.
        if (adapter == null) {
            channelIds = data;
            adapter = new ChannelFlipAdapter(this, deviceSn, channelIds);
            for (int i = 0; i < channelIds.size(); i++) {
                adapter.setChecked(i, false);
            }
            listView.setAdapter(adapter);
        } else {
            // The adapter's ids are replaced only when the count differs from the current list.
            if (channelIds.size() != data.size()) {
                adapter.setChannelIds(data);
            }
        }
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        super.onMessageEvent(event);
        if (event instanceof AlarmLocalEvent) {
            if ("smartTrack".equals(event.getText())) {
                // The wait dialog goes up before the presenter sends the change.
                showLoadingById(R.string.common_msg_wait, false);
                Bundle bundle = event.getBundle();
                // Missing keys fall back to off and channel 0.
                boolean checked = bundle.getBoolean("enable", false);
                int channel = bundle.getInt("channelId", 0);
                presenter.setSmartTrack(channel, checked);
            }
        }
    }

    @Override
    public void setChannelChecked(int index, boolean checked) {
        adapter.setChecked(index, checked);
        adapter.notifyDataSetChanged();
        // Saved so that loadChannels reads the new state on the next visit.
        AbilityHelper.setSmartTrack(deviceSn, index, checked);
    }
}
