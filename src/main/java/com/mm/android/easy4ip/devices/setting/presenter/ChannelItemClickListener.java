/*
 * Handles taps in a channel list: the tapped position indexes the list given to setChannels, and
 * the type fixed in the constructor decides whether the channel opens for renaming or is reported
 * back through the DialogView.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.easy4ip.devices.setting.view.contract.DialogView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;

import java.util.ArrayList;

public class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    private DialogView view;
    private Activity activity;
    private ArrayList<Channel> channels;
    private int type;

    public ChannelItemClickListener(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setView(DialogView view) {
        this.view = view;
    }

    public void setChannels(ArrayList<Channel> channels) {
        this.channels = channels;
    }

    /**
     * setChannels must be called before the first tap, and setView as well for type 203; any type
     * other than 202 or 203 makes a tap do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Channel channel = channels.get(position);
        // 202 opens the channel rename screen, 203 hands the picked channel to the view
        switch (type) {
            case 202:
                CommonHelper.openModifyChannelName(activity, channel.getDeviceSN(), channel.getName(), channel.getNum(), 202);
                break;
            case 203:
                this.view.setChannelId(channel.getId());
                this.view.setChannelNum(channel.getNum());
                this.view.returnChannel();
                break;
        }
    }
}
