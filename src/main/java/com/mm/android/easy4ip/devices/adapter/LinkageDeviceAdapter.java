/*
 * Lists devices or channels that can be linked, marks each one that already is, and lets the user
 * tap only rows that can take a new linkage. Each bind resets the row's listener and enabled
 * state, so a recycled row carries nothing over from an earlier item. The row label comes from the
 * local device record found by the info's device id.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;

import java.util.List;

public class LinkageDeviceAdapter extends BaseListAdapter<LinkageDeviceInfo> {

    private OnLinkageClickListener listener;

    public LinkageDeviceAdapter(int layoutId, List<LinkageDeviceInfo> datas, Context context, OnLinkageClickListener listener) {
        super(layoutId, datas, context);
        this.listener = listener;
    }

    public interface OnLinkageClickListener {
        void onLinkageClick(LinkageDeviceInfo info, int position);
    }

    @Override
    public void convert(ViewHolder holder, LinkageDeviceInfo linkageDeviceInfo, int position, ViewGroup parent) {
        // These final copies let the click listener capture this row's item and position.
        final LinkageDeviceInfo linkageDeviceInfo2 = linkageDeviceInfo;
        final int position2 = position;

        View camLine = holder.findView(R.id.cam_line);
        // The first row gets no separator line above it.
        if(position==0){
            camLine.setVisibility(View.GONE);
        }else {
            camLine.setVisibility(View.VISIBLE);
        }
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        if (linkageDeviceInfo.isLinkage()) {
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        final RelativeLayout contentLayout = (RelativeLayout) holder.findView(R.id.content_layout);
        // Clears any listener left by the item this recycled view showed before.
        contentLayout.setOnClickListener(null);
        contentLayout.setBackgroundResource(R.drawable.my_menu_selector_bg);
        // A row is tappable only if the linkage limit is not reached and the item is enabled, not
        // yet linked and online; if the listener is null, the tap does nothing.
        if (!linkageDeviceInfo.isLinkageMax() && linkageDeviceInfo.isEnable() && !linkageDeviceInfo.isLinkage() && linkageDeviceInfo.isOnLine()) {
            contentLayout.setEnabled(true);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onLinkageClick(linkageDeviceInfo2,position2);
                    }
                }
            });
        } else {
            contentLayout.setEnabled(false);
        }

        TextView channelName = (TextView) holder.findView(R.id.linkage_channel_name);
        String deviceId = linkageDeviceInfo.getDeviceId();
        String channelId = linkageDeviceInfo.getChannelId();
        String name = "";
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        // When the device is not found locally, the label stays empty.
        if (device != null) {
            int channelCount = device.getChannelCount();
            name = device.getDeviceName();
            // Names longer than 15 characters are cut: a 20-character name keeps its first 15 and
            // gains "...", and a device with 4 channels and channel id 2 then adds "-Channel2".
            if (name.length() > 15) {
                name = name.subSequence(0, 15) + "...";
            }
            if (channelCount > 1) {
                name += "-Channel" + channelId;
            }
        }
        channelName.setText(name);
    }
}
