/*
 * Feeds an ExpandableListView with one group row per Device, showing its name, and child rows
 * drawn from a map of DeviceVersion lists keyed by the device's SN, each child showing that
 * entry's own device SN. Groups come straight from the devices list, while children are looked up
 * per group through getVersions, so a device with no map entry has no children. setDevices swaps
 * the group list and notifies the list, and setVersionMap swaps the map and expands every current
 * group. Both row kinds reuse recycled views through a ViewHolder stored as the view's tag.
 */
package com.mm.android.easy4ip.me.settings.devicelist;

import android.content.Context;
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

public class DeviceListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<Device> devices;
    /**
     * Starts empty, so every group has zero children until setVersionMap supplies a non-null map.
     */
    HashMap<String, List<DeviceVersion>> versionMap;
    /**
     * Used only by setVersionMap, to expand groups after a new map arrives.
     */
    ExpandableListView listView;

    public DeviceListAdapter(List<Device> devices, Context context, ExpandableListView listView) {
        this.devices = devices;
        this.context = context;
        this.versionMap = new HashMap<String, List<DeviceVersion>>();
        this.listView = listView;
    }

    /**
     * Maps a group position to its child list through the device's SN. It returns null when the
     * map has no entry for that SN, which every caller treats as no children. The position must
     * lie within devices.
     */
    private List<DeviceVersion> getVersions(int groupPosition) {
        Device d = devices.get(groupPosition);
        String sn = d.getSN();
        return versionMap.get(sn);
    }

    /**
     * A null map is ignored entirely. Otherwise the map is replaced and groups 0 to
     * getGroupCount()-1 are expanded, so with 3 devices groups 0, 1 and 2 open.
     */
    public void setVersionMap(HashMap<String, List<DeviceVersion>> versionMap) {
        if(versionMap != null) {
            this.versionMap = versionMap;
            for (int i = 0; i < getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * Notifies the list so groups are rebuilt. The version map is kept, so children come back for
     * any device whose SN is still a key in it.
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<DeviceVersion> versions = getVersions(groupPosition);
        if(versions != null) {
            return versions.get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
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
        // The child label is the DeviceVersion's own device SN, not the SN of the group's device.
        if(versions != null) {
            String deviceSN = versions.get(childPosition).getDeviceSN();
            holder.label.setText(deviceSN);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing map entry counts as zero children, so such a group shows no child rows when
        // expanded.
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
        if(null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.me_mydevices_item, parent, false);
            holder.label = (TextView) convertView.findViewById(R.id.me_devices_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Group rows show the device name, while child rows show SNs.
        holder.label.setText(devices.get(groupPosition).getDeviceName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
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
