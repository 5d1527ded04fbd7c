/*
 * Drives an ExpandableListView whose groups are Device entries and whose children are the
 * DeviceVersion entries stored in a map under the group device's SN. getVersions links the two:
 * every child query looks up the group device's SN, and a missing entry yields no children.
 * updateData replaces the device list and, when given a non-null map, also the version map, then
 * expands every group so the children show. Group rows hide their label when the device name is
 * blank, and both row kinds recycle views through a ViewHolder tag.
 */
package com.mm.android.easy4ip.me.settings.devicelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;

import java.util.HashMap;
import java.util.List;

public class DeviceVersionAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Device> devices;
    /**
     * Starts empty and is only ever replaced as a whole by updateData, never merged.
     */
    HashMap<String, List<DeviceVersion>> versionMap;
    /**
     * Used only by updateData, to expand every group.
     */
    ExpandableListView listView;

    public DeviceVersionAdapter(List<Device> devices, Context context, ExpandableListView listView) {
        this.devices = devices;
        this.context = context;
        this.versionMap = new HashMap<String, List<DeviceVersion>>();
        this.listView = listView;
    }

    /**
     * Returns null when the map holds no entry for the device's SN. getChild, getChildView and
     * getChildrenCount all treat that as no children.
     */
    private List<DeviceVersion> getVersions(int groupPosition) {
        Device device = devices.get(groupPosition);
        String sn = device.getSN();
        return versionMap.get(sn);
    }

    /**
     * Returns the field itself rather than a copy, so it is whatever list updateData last
     * installed.
     */
    public List<Device> getDevices() {
        return devices;
    }

    /**
     * The device list is replaced even when resultMap is null. Only a non-null map replaces
     * versionMap and triggers expansion. Expansion counts groups from the new device list, so with
     * 4 devices groups 0 to 3 are expanded.
     */
    public void updateData(List<Device> deviceList, HashMap<String, List<DeviceVersion>> resultMap) {
        devices = deviceList;

        if(resultMap != null) {
            versionMap = resultMap;
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<DeviceVersion> versions = getVersions(groupPosition);
        if(versions != null) {
            // childPosition must be below this group's child count, or List.get throws.
            return versions.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.me_mydevices_child_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.me_devices_child_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<DeviceVersion> versions = getVersions(groupPosition);
        if(versions != null) {
            // Child row text is the DeviceVersion's device SN.
            String deviceSN = versions.get(childPosition).getDeviceSN();
            holder.label.setText(deviceSN);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DeviceVersion> versions = getVersions(groupPosition);
        if(versions == null) {
            return 0;
        }
        return versions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return devices.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return devices.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holds either the newly inflated view or the recycled one, and is what the list gets
        // back.
        View retView;
        if(null == convertView) {
            holder = new ViewHolder();
            retView = LayoutInflater.from(context).inflate(R.layout.me_mydevices_item, parent, false);
            holder.label = (TextView) retView.findViewById(R.id.me_devices_item_text);
            retView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            retView = convertView;
        }
        String deviceName = devices.get(groupPosition).getDeviceName();
        // TextUtils.isEmpty is true for both null and empty names, and the label is hidden then.
        // The VISIBLE branch has to reset visibility because a recycled row may have been hidden
        // for an earlier blank name.
        if(TextUtils.isEmpty(deviceName)) {
            holder.label.setVisibility(View.GONE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(devices.get(groupPosition).getDeviceName());
        }
        return retView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, and they shift whenever updateData installs a new device list, so
        // they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView label;
    }
}
