/*
 * Shows and changes smart tracking per channel through AbilityTaskRunner. loadSmartTrack asks for
 * the device's capabilities. onCapabilityResult picks the channels that list smart tracking, shows
 * them and requests their current state, and onChannelAbilityResult then ticks each one.
 * setSmartTrack sends one channel's new state, and onSetChannelAbilityResult applies it on
 * success. The loading dialog is closed at the end of each chain or on failure.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.ChannelListView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetChannelAbilityTask;
import com.mm.android.logic.ability.GetDeviceCapabilityTask;
import com.mm.android.logic.ability.SetChannelAbilityTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmartTrackPresenter extends BaseWindowController implements GetDeviceCapabilityTask.CapabilityListener, GetChannelAbilityTask.ChannelAbilityListener, SetChannelAbilityTask.SetChannelAbilityListener {
    private ChannelListView view;
    private String deviceSn;


    public SmartTrackPresenter(ChannelListView view, String deviceSn) {
        this.view = view;
        this.deviceSn = deviceSn;
    }

    @Override
    public void onSetChannelAbilityResult(int errNo, String error, int channel, HashMap<String, Boolean> attr) {

        view.dismissLoadingDialog();
        if (errNo ==20000) {
            // On success the checkbox takes the value stored under "smartTrack" in the returned
            // map.
            if (attr.containsKey("smartTrack")) {
                view.setChannelChecked(channel, attr.get("smartTrack"));
            }
        } else {
            view.showToastWithDuration(R.string.common_msg_save_cfg_failed, errNo);
        }
    }

    @Override
    public void onChannelAbilityResult(int errNo, HashMap<Integer, Boolean> value, String error) {
        view.dismissLoadingDialog();
        if (errNo ==20000) {
            if (value == null) {
                return;
            }
            // Each entry maps a channel to its enabled flag. Channels missing from the map keep
            // their current state.
            for (HashMap.Entry<Integer, Boolean> entry : value.entrySet()) {
                int channel = entry.getKey();
                boolean enable = entry.getValue();
                view.setChannelChecked(channel, enable);
            }
        } else {
            view.showToastWithDuration(R.string.common_msg_get_cfg_failed, errNo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.title_left:
                view.closePage();
                break;
        }
    }

    public void loadSmartTrack() {
        AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, deviceSn, "");
    }

    public void setSmartTrack(int channel, boolean enable) {
        HashMap<String, Boolean> status = new HashMap<>();
        // The single key "smartTrack" matches the key that onSetChannelAbilityResult reads back.
        status.put("smartTrack", enable);
        AbilityTaskRunner.getInstance().setChannelAbilityStatus(this, deviceSn, channel, status);
    }

    @Override
    public void onCapabilityResult(int errno, String error, List<String> ability, HashMap<Integer, List<String>> channelAbility) {
        if (errno ==20000) {
            List<Integer> smartTrackChannel = new ArrayList<>();
            HashMap<Integer, String> abilitys = new HashMap<>();

            for (int channel : channelAbility.keySet()) {
                // Both spellings are accepted. For example, {0:[smartTrack], 1:[SmartTrack],
                // 2:[other]} yields channels 0 and 1, in the map's iteration order.
                if (channelAbility.get(channel).contains("smartTrack") || channelAbility.get(channel).contains("SmartTrack")) {
                    abilitys.put(channel, "smartTrack");
                    smartTrackChannel.add(channel);
                }
            }

            if (abilitys.size() > 0) {
                AbilityTaskRunner.getInstance().getChannelAbilityStatus(this, deviceSn, abilitys);
                // The channel list is shown before the status reply arrives, and the ticks are
                // applied later in onChannelAbilityResult.
                view.showChannels(smartTrackChannel);
            } else {
                // No channel supports smart tracking, so no status request is made and the dialog
                // is closed here.
                view.dismissLoadingDialog();
            }
        } else {
            view.dismissLoadingDialog();
            view.showToastWithDuration(R.string.common_msg_get_cfg_failed, errno);
        }
    }
}
