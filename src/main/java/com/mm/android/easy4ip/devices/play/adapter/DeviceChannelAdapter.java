/*
 * Builds an expandable list where groups are devices and children are channels the user can still
 * pick. Loading runs once, in the constructor. It drops doorbell devices, marks channels found in
 * selectedChannels as selected and leaves them out, then drops devices left with no channels.
 * channelsByDevice stays index-aligned with devices, so group i's children are
 * channelsByDevice.get(i).
 */
package com.mm.android.easy4ip.devices.play.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class DeviceChannelAdapter extends BaseExpandableListAdapter {
    Context context;
    List<List<Channel>> channelsByDevice;
    List<Device> devices;
    /**
     * Matched through contains, so Channel equality decides which channels count as already
     * chosen.
     */
    List<Channel> selectedChannels;

    public DeviceChannelAdapter(Context context, List<Channel> selectedChannels) {
        this.context = context;
        this.selectedChannels = selectedChannels;
        loadDevicesAndChannels();
    }

    /**
     * The devices list returned by DeviceManager and each list from ChannelManager are reduced in
     * place with removeAll.
     */
    private void loadDevicesAndChannels() {
        channelsByDevice = new ArrayList<List<Channel>>();
        devices = DeviceManager.getInstance().getDevices();

        Device device;
        List<Channel> tempChannels;
        List<Device> removeDevices = new ArrayList<Device>();
        for(int i = 0; i < devices.size(); i++) {
            device = devices.get(i);
            // Devices for which isDoorbell is true are left out entirely.
            if(CommonHelper.isDoorbell(device)) {
                removeDevices.add(device);
            }
        }
        devices.removeAll(removeDevices);

        // The same list is reused to collect devices with no channels left.
        removeDevices.clear();
        // Never cleared between devices. Each device removes every matching channel collected so
        // far, which only affects channels equal to selected ones.
        List<Channel> removeChannels = new ArrayList<Channel>();
        for (Device item : devices) {
            tempChannels = ChannelManager.getInstance().getChannels(item.getSN());
            for( Channel channel:tempChannels){
                // The matching channel object gets its selected flag set before it is left out of
                // the list.
                if(selectedChannels.contains(channel)){
                    channel.setSelected(true);
                    removeChannels.add(channel);
                }
            }

            // 排除已选择的通道
            tempChannels.removeAll(removeChannels);
            // Skipping the add keeps the two lists aligned. For example, devices A, B and C, where
            // B has nothing left, give channelsByDevice [A, C], and devices also becomes [A, C]
            // after the removal below.
            if (tempChannels.size() == 0) {
                removeDevices.add(item);
                continue;
            }
            channelsByDevice.add(tempChannels);
        }
        // 排除没有剩余通道的设备
        devices.removeAll(removeDevices);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return channelsByDevice.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are constant 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(R.layout.pop_devicelist_item, convertView, context, parent);

        ImageView channelImg = (ImageView) holder.findView(R.id.channel_img);
        TextView channelName = (TextView) holder.findView(R.id.channel_name);
        CheckBox visibleCheckBox = (CheckBox) holder.findView(R.id.channel_check);

        Channel channel = (Channel)getChild(groupPosition, childPosition);
        channelName.setText(channel.getName());

        // Shows the channel's own selected flag. Selected channels were removed during loading, so
        // any true value here was set elsewhere.
        visibleCheckBox.setChecked(channelsByDevice.get(groupPosition).get(childPosition).getSelected());

        return holder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range or missing groups report no children instead of throwing.
        if (channelsByDevice == null || groupPosition >= channelsByDevice.size() ||
                channelsByDevice.get(groupPosition) == null) {
            return 0;
        }
        return channelsByDevice.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null device list counts as zero groups.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(R.layout.pop_devicelist_groupitem, convertView, context, parent);
        TextView deviceName = (TextView) holder.findView(R.id.device_name);
        Device device = (Device)getGroup(groupPosition);
        deviceName.setText(device.getDeviceName());
        return holder.getRootView();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
