/*
 * Feeds a two-part list for one device: first a text row for each channel that ChannelManager
 * returns for the serial, then one toggle row for each local alarm input that AbilityHelper
 * reports. Channel rows use view type 0 and alarm rows use type 1, so the list recycles each kind
 * into its own layout. Toggle state lives in a map keyed by list position, so an alarm index is
 * always offset by the channel count. Tapping a toggle does not flip it: it posts an
 * AlarmLocalEvent on the default EventBus, and the new state has to come back through setChecked.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.AbilityHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlarmChannelAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Keys are list positions, not alarm indexes: with 2 channels, alarm 0 is stored under key 2.
     */
    private Map<Integer, Boolean> checked;
    private List<Channel> channels;
    /**
     * Holds alarm indexes 0..n-1 when built; the value at a row, plus one, is the number shown in
     * its label.
     */
    private List<Integer> localAlarmIds;

    public AlarmChannelAdapter(Context context, String devSN) {
        this.context = context;
        channels = ChannelManager.getInstance().getChannels(devSN);
        localAlarmIds = new ArrayList<>();
        checked = new HashMap<>();
        // A device without the local alarm ability gets only channel rows and an empty map.
        if (AbilityHelper.hasAlarmLocal(devSN)) {
            int Localnum = AbilityHelper.getAlarmLocal(devSN);
            for (int i = 0; i < Localnum; i++) {
                localAlarmIds.add(i);
                // Seeds each alarm row's state from AbilityHelper; with 2 channels and 3 alarms
                // the keys are 2, 3 and 4.
                checked.put(channels.size() + i, AbilityHelper.isAlarmLocal(devSN, i));
            }
        }
    }

    /**
     * Takes an alarm index and adds the channel count to reach the map key. It does not refresh
     * the list, so the icon changes on the next getView.
     */
    public void setChecked(int id, boolean checkState) {
        checked.put(id + channels.size(), checkState);
    }

    /**
     * Replaces the alarm rows and redraws; the checked map keeps its keys, so states stay tied to
     * list positions.
     */
    public void setLocalAlarmIds(List<Integer> localAlarmIds) {
        this.localAlarmIds = localAlarmIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size() + localAlarmIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns a Channel for the first rows and an Integer alarm id for the rest; with 2
        // channels, position 3 gives localAlarmIds.get(1).
        return position < channels.size() ? channels.get(position) : localAlarmIds.get(position -
                channels.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position < channels.size() ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, or a recycled view could carry the
        // other holder type and the tag cast would fail.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ChannelViewHolder channelHolder = null;
        FlipViewHolder flipHolder = null;
        if (null == convertView) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .device_settings_alarm_message_channel_item, null);
                    channelHolder = new ChannelViewHolder();
                    channelHolder.text = (TextView) convertView.findViewById(R.id
                            .device_settings_alarm_message_channel_name);
                    convertView.setTag(channelHolder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .device_settings_video_flip_item, null);
                    flipHolder = new FlipViewHolder();
                    flipHolder.text = (TextView) convertView.findViewById(R.id
                            .device_settings_video_flip_text);
                    flipHolder.icon = (ImageView) convertView.findViewById(R.id
                            .device_settings_video_flip_icon);
                    convertView.setTag(flipHolder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    channelHolder = (ChannelViewHolder) convertView.getTag();
                    break;
                case 1:
                    flipHolder = (FlipViewHolder) convertView.getTag();
                    break;
            }
        }
        // Only alarm rows have a flipHolder. A position with no entry in the checked map is shown
        // as not selected.
        if (flipHolder != null) {
            flipHolder.icon.setSelected(false);
            for (Map.Entry<Integer, Boolean> entry : checked.entrySet()) {
                // The key is unboxed for this compare, so the scan works as a lookup of
                // checked.get(position).
                if (entry.getKey() == position) {
                    if (entry.getValue()) {
                        flipHolder.icon.setSelected(true);
                    } else {
                        flipHolder.icon.setSelected(false);
                    }
                    break;
                }
            }
        }
        switch (type) {
            case 0:
                channelHolder.text.setText(channels.get(position).getName());
                break;
            case 1:
                // Turns the list position back into an alarm index: with 2 channels, position 3
                // becomes 1, and the label reads the base string followed by localAlarmIds.get(1)
                // + 1.
                int position_new = position - channels.size();
                if (flipHolder != null) {
                    flipHolder.text.setText(context.getResources().getString(R.string
                            .alarm_message_alarm_local) + (localAlarmIds.get(position_new) +
                            1));
                    // The tag holds the alarm index, not the list position, and onClick reports it
                    // as channelNum.
                    flipHolder.icon.setTag(position_new);
                    flipHolder.icon.setOnClickListener(this);
                }
                break;
        }
        return convertView;
    }

    private class ChannelViewHolder {

        TextView text;
    }

    private class FlipViewHolder {

        TextView text;
        ImageView icon;
    }

    @Override
    public void onClick(View v) {
        // Only the icon gets this listener, so v is the icon, and findViewById on a view that has
        // that id returns the view itself.
        ImageView imgview = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
        Bundle bundle = new Bundle();
        bundle.putInt("channelNum", (Integer) v.getTag());
        // Sends the state from before the tap: an icon that is selected reports isCancelPush true.
        bundle.putBoolean("isCancelPush", imgview.isSelected());
        ArgumentHolder alarmLocalEnvet = new AlarmLocalEvent(bundle);
        alarmLocalEnvet.setText("alarmLocal");
        EventBus.getDefault().post(alarmLocalEnvet);
    }
}
