/*
 * Lists the channels of one device in a popup and, when a row is tapped, opens playback for that
 * channel and closes the popup. setDevice must be called before initView, because initView reads
 * the device's serial number to load the channels and the click handler passes the same device on.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:通道列表显示 </p>
 */

public class ChannelListPopWindow extends BasePopWindow {
    Device device;
    /**
     * Replaced in initView with the manager's list for the device; the adapter and the click
     * handler share that list, so a row position indexes the same channel in both.
     */
    List<Channel> channels = new ArrayList<>();

    ChannelListPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(final Activity activity) {
        channels = ChannelManager.getInstance().getChannels(device.getSN());

        ListView channelListView = getContentView().findViewById(R.id.listView);
        channelListView.setAdapter(new BaseListAdapter<Channel>(R.layout.preview_talk_item, channels, activity) {
            @Override
            @TargetApi(17)
            public void convert(ViewHolder viewHolder, Channel channel, int i, ViewGroup viewGroup) {
                // Reads the row's channel back from the adapter by index rather than using the
                // channel parameter.
                Channel channel1 = getItem(i);
                View rootView = viewHolder.getRootView();
                ImageView imageView = (ImageView) rootView.findViewById(R.id.device_icon);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.device_body_bottom_channel_list_n);
                TextView textView = (TextView) rootView.findViewById(R.id.deviceName);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                // Drops the centring rule from the name's layout params; RelativeLayout.removeRule
                // exists only from API 17, which is why convert carries @TargetApi(17).
                layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                textView.setLayoutParams(layoutParams);
                textView.setText(channel1.getName());
            }
        });

        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonHelper.openPlayActivity(activity, device, channels.get(position));
                dismiss();
            }
        });
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
