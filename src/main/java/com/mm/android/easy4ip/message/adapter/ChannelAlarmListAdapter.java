/*
 * Fills the unread tag, alarm-type text and device/channel text of each alarm list row. The
 * channel list for the device is fetched once in the constructor, and bindExtraViews uses it to
 * choose among four cases: AP alarm, local alarm, a device with one channel or an unknown channel,
 * and a device with several channels. In the last case only, the type text view is shown and the
 * device text holds the channel name.
 */
package com.mm.android.easy4ip.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.params.AlarmTypeStrings;
import com.mm.android.logic.utility.StringUtils;

import java.util.List;

public class ChannelAlarmListAdapter extends BaseAlarmListAdapter {
    /**
     * Snapshot taken at construction from ChannelManager; it is not reloaded, so channels added or
     * renamed later are not reflected until a new adapter is built.
     */
    private List<Channel> channels;

    public ChannelAlarmListAdapter(List<BaseAlarmMessage> list, Context context, ListView listView, boolean lazyLoad, String deviceSN) {
        super(list, context, listView, lazyLoad);
        channels = ChannelManager.getInstance().getChannels(deviceSN);
    }

    @Override
    public void bindExtraViews(ViewHolder holder, BaseAlarmMessage message, int position, ViewGroup parent) {
        ImageView readView = (ImageView)holder.findView(R.id.message_list_item_read_tag);
        TextView textView = (TextView)holder.findView(R.id.message_list_item_type);
        TextView textView2 = (TextView)holder.findView(R.id.message_list_item_device);

        // A checked value of 0 marks the message as unread and shows the tag; any other value
        // hides it.
        readView.setVisibility(message.getChecked() == 0 ? View.VISIBLE : View.GONE);

        String text;
        if (AlarmMessageUtils.isApAlarm(message)) {
            textView.setVisibility(View.GONE);
            text = AlarmTypeStrings.getAlarmTypeText(context, message.getAlarmType());
        } else {
            // The cast requires that every message that is not an AP alarm is a
            // GeneralAlarmMessage, otherwise a ClassCastException is thrown.
            GeneralAlarmMessage generalAlarmMessage = (GeneralAlarmMessage)message;
            if (AlarmMessageUtils.isLocalAlarm(message)) {
                textView.setVisibility(View.GONE);
                // Channel ids are zero-based but shown one-based, so channel id 0 is displayed as
                // the type string combined with "1".
                text = StringUtils.combine(message.getAlarmTypeStr(), String.valueOf(generalAlarmMessage.getAlarmChannelId() + 1));
            } else if (channels == null
                    || channels.size() <= 1
                    || !(generalAlarmMessage.getAlarmChannelId() >= 0 && generalAlarmMessage.getAlarmChannelId() < channels.size())) {
                // Fallback when there is no channel list, only one channel, or the id lies outside
                // the list; for example, with 4 channels and id 4 (or -1) only the type string is
                // shown.
                textView.setVisibility(View.GONE);
                text = message.getAlarmTypeStr();
            } else {
                // Reached only with at least two channels and an id in range: the type goes to the
                // type view and the channel name to the device view.
                textView.setVisibility(View.VISIBLE);
                textView.setText(message.getAlarmTypeStr());
                text = channels.get(generalAlarmMessage.getAlarmChannelId()).getName();
            }
        }

        textView2.setText(text);
    }
}
