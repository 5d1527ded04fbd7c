/*
 * Binds each channel's name and a cloud service status text chosen from its cloud state.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Channel;

import java.util.List;

public class ChannelStateAdapter extends BaseListAdapter<Channel> {

    private Resources resources;

    public ChannelStateAdapter(int layoutId, List<Channel> datas, Context context) {
        super(layoutId, datas, context);
        // Kept so that each bind can read strings without going back to the context.
        resources = context.getResources();
    }


    @Override
    public void convert(ViewHolder holder, Channel channel, int position, ViewGroup parent) {
        TextView channelName = (TextView) holder.findView(R.id.channel_state_list_item_name);
        TextView channelState = (TextView) holder.findView(R.id.channel_state_list_item_state);
        channelName.setText(channel.getName());
        // modeCustom reads normal and modeThree reads expired; any other value reads not open.
        if (channel.getCloudState() == AppConstant.modeCustom) {
            channelState.setText(resources.getString(R.string.device_settings_cloud_normal));
        } else if (channel.getCloudState() == AppConstant.modeThree) {
            channelState.setText(resources.getString(R.string.device_settings_cloud_expired));
        } else {
            channelState.setText(resources.getString(R.string.device_settings_cloud_not_open));
        }

    }
}
