/*
 * Backs a list of a hub device's channels, showing each channel's name and an offline icon. The
 * device is looked up by serial at construction and reused to decide whether any channel can show
 * as online. When the list holds exactly one channel with a negative status, that channel is
 * removed, both at construction and on each update, so such a hub shows an empty list.
 */
package com.mm.android.easy4ip.preview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.List;

public class ChannelAdapter extends BaseAdapter {
    private Context context;
    private String deviceSn;
    private Device device;
    private List<Channel> channels;
    private Channel selectedChannel;

    public ChannelAdapter(Context context, String sn, List<Channel> channels) {
        this.context = context;
        this.deviceSn = sn;
        this.channels = channels;
        // With an empty serial the device stays null, so getView keeps every offline icon visible
        // and updateChannels cannot be used.
        if (!TextUtils.isEmpty(sn)) {
            this.device = DeviceManager.getInstance().getDeviceBySN(sn);
        }

        //只有一个通道且其状态小于0时, 移除该通道
        trimOfflineChannel(channels);
    }

    /**
     * Removes from this.channels, which is the same list object the caller passed, so the caller's
     * list shrinks too. Example: one channel with status -1 becomes an empty list and getCount
     * returns 0; two channels are left untouched whatever their status.
     */
    private void trimOfflineChannel(List<Channel> channels) {
        if (channels.size() == 1 && channels.get(0).getOnlineStatus() < 0) {
            this.channels.remove(0);
        }
    }

    public void updateChannels(List<Channel> channels, String onlineStatus) {
        // The field is reassigned before trimming so the removal hits the new list, not the old
        // one.
        this.channels = channels;
        // Requires a device found at construction; a null device throws here.
        device.setIsOnline(onlineStatus);

        //只有一个通道且其状态小于0时, 移除该通道
        trimOfflineChannel(channels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list is trimmed or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and caches the child views only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.preview_hub_item, null);
            viewHolder = new ViewHolder();

            //find views here
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.preview_hub_item_name);
            viewHolder.outlineView = (ImageView) convertView.findViewById(R.id.preview_hub_item_outline);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Overwritten on every bind, so the field holds whichever row was drawn last, not a user
        // selection.
        selectedChannel = (Channel) getItem(position);
        int status = selectedChannel.getOnlineStatus();
        // Reset to visible first because a recycled row may still have it hidden from its previous
        // channel.
        viewHolder.outlineView.setVisibility(View.VISIBLE);
        if (device != null && CommonHelper.isOnlineOrLegacy(device)) {
            //通道状态为1或3时隐藏离线图标
            if (status == 1 || status == 3) {
                viewHolder.outlineView.setVisibility(View.GONE);
            }
        }

        //fill views here
        viewHolder.nameView.setText(selectedChannel.getName());

        return convertView;
    }

    class ViewHolder {
        /**
         * 显示子节点的名字
         */
        TextView nameView;
        /**
         * 指示子节点在线或不在线
         */
        ImageView outlineView;
    }
}
