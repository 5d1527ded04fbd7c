/*
 * Lists the hosting PlayActivity's channels in an expandable list with every group expanded. A tap
 * on an unselected channel is reported, together with the stored group index, to a
 * ChannelSelectListener, and the popup then closes. Callers set the listener and group index.
 * initView must run before getGroupCount, because getGroupCount reads the adapter that initView
 * creates. On Android N and later, the drop-down is stretched down to the bottom of the screen.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.adapter.DeviceChannelAdapter;
import com.mm.android.logic.db.Channel;

import java.util.List;

public class ChannelSelectPopup extends BasePopWindow {
    DeviceChannelAdapter adapter;
    ExpandableListView deviceList;
    ChannelSelectListener listener;
    int groupIndex;

    ChannelSelectPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void initView(final Activity context) {
        // Because of this cast, the popup can only be initialized from a PlayActivity.
        PlayActivity activity = (PlayActivity) context;
        List<Channel> channels = activity.getChannels();
        adapter = new DeviceChannelAdapter(context, channels);
        deviceList = (ExpandableListView) getContentView().findViewById(R.id.device_list);
        deviceList.setAdapter(adapter);

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            deviceList.expandGroup(i);
        }
        deviceList.setGroupIndicator(null);

        deviceList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                final Channel oldChannel = (Channel) adapter.getChild(groupPosition, childPosition);
                // Tapping the channel that is already selected does nothing and leaves the popup
                // open.
                if (!oldChannel.getSelected()) {
                    listener.onChannelSelected(groupIndex, oldChannel);
                    dismiss();
                }
                // Returning false marks the child click as not handled by this listener.
                return false;
            }
        });

    }

    public int getGroupCount() {
        return adapter.getGroupCount();
    }

    public void setListener(ChannelSelectListener listener) {
        this.listener = listener;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The height is the screen height minus the anchor's visible bottom edge. For example,
            // 1920 - 600 = 1320 px, so the list fills the space below the anchor.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public interface ChannelSelectListener {
        void onChannelSelected(int groupIndex, Channel newChannel);
    }
}
