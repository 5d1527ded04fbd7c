/*
 * Lists a device's channels by id, showing each channel's name next to a toggle icon whose state
 * is read from a map keyed by row position. The constructor loads the device's channel list once
 * and marks every starting position unchecked, and setChecked turns a channel id into its position
 * before storing a state. Tapping an icon does not change the icon. It posts an AlarmLocalEvent
 * with the text "smartTrack", the inverted state and the channel id on the default EventBus. The
 * new state appears only after a caller passes it to setChecked and the list is redrawn.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ChannelFlipAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;

    private String deviceSN;

    private List<Channel> channels;

    private List<Integer> channelIds;

    /**
     * Keyed by position in channelIds, not by channel id.
     */
    private HashMap<Integer, Boolean> checkedStates;

    public ChannelFlipAdapter(Context context, String deviceSN, List<Integer> channelIds) {
        super();
        this.context = context;
        this.deviceSN = deviceSN;
        this.channelIds = channelIds;

        // Loaded once here and not reloaded by setChannelIds. getView indexes this list with a
        // channel id, so each id must be a valid index into it.
        channels = ChannelManager.getInstance().getChannels(this.deviceSN);

        checkedStates = new HashMap<>();
        // Positions 0 to size-1 of the starting id list begin unchecked.
        for (int i = 0; i < channelIds.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    public void setChecked(int channelId, boolean checked) {
        // indexOf returns -1 for an id not in the list, so that state is stored under key -1 and
        // no row shows it. No redraw is requested here.
        checkedStates.put(channelIds.indexOf(channelId), checked);
    }

    /**
     * checkedStates keeps its old keys, so positions past the original size have no entry and draw
     * unchecked.
     */
    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channelIds.size();
    }

    @Override
    public Object getItem(int position) {
        return channelIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FlipHolder clickHolder;
        if (convertView == null) {
            clickHolder = new FlipHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.device_settings_video_flip_item, null);
            clickHolder.nameText = (TextView) convertView.findViewById(R.id.device_settings_video_flip_text);
            clickHolder.iconView = (ImageView) convertView.findViewById(R.id.device_settings_video_flip_icon);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (FlipHolder) convertView.getTag();
        }
        // Applies the state stored under this row's position to the icon. A position with no
        // entry shows as unchecked.
        clickHolder.iconView.setSelected(false);
        for (Map.Entry<Integer, Boolean> stateEntry : checkedStates.entrySet()) {
            if (stateEntry.getKey() == position) {
                clickHolder.iconView.setSelected(stateEntry.getValue() ? true : false);
                break;
            }
        }

        // The channel id doubles as a list index: an id of 2 reads channels.get(2).
        clickHolder.nameText.setText(channels.get(channelIds.get(position)).getName());

        clickHolder.iconView.setOnClickListener(this);
        // onClick reads this position tag back to find the channel id.
        clickHolder.iconView.setTag(position);

        return convertView;
    }

    @Override public void onClick(View v) {
        // The listener is set on the icon itself, and View.findViewById returns the view itself
        // when its own id matches.
        ImageView flipIcon = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
        // The event carries the opposite of the icon's current state.
        boolean selected = !flipIcon.isSelected();
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", selected);
        bundle.putInt("channelId",channelIds.get((int) v.getTag()));
        ArgumentHolder holder = new AlarmLocalEvent(bundle);
        holder.setText("smartTrack");

        EventBus.getDefault().post(holder);
    }

    class FlipHolder {
        TextView nameText;
        ImageView iconView;
    }
}
