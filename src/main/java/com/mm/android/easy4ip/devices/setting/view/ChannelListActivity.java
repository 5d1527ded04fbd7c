/*
 * Lists a device's channels after filtering them, and hands the chosen channel back to the caller
 * as an activity result. loadChannels reads the "selectchanneltype" extra (default 3) and "devSN",
 * filters the ChannelManager list and gives it to ChannelItemClickListener, which gets this
 * activity as its DialogView. setChannelId, setChannelNum and returnChannel are the DialogView
 * calls through which a choice is recorded and returned. The title's back button returns the
 * current channelId and channelNum unless type is 203. When any started activity returns, the list
 * is reloaded, filtered again and pushed to both the listener and the adapter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.ChannelImageAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.ChannelItemClickListener;
import com.mm.android.easy4ip.devices.setting.view.contract.DialogView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;

import java.util.ArrayList;

public class ChannelListActivity extends BaseActivity implements DialogView{

    @ViewInject(R.id.list)
    private ListView listView;

    @ViewInject(R.id.title_layout)
    private CommonTitle titleBar;

    private ChannelItemClickListener itemClickListener;

    private int channelId;

    private int channelNum;

    private ArrayList<Channel> channels;

    private ChannelImageAdapter adapter;

    private String devSN;

    private int type;

    private void loadChannels(){
        type = getIntent().getIntExtra("selectchanneltype", 3);
        devSN = getIntent().getStringExtra("devSN");
        // channels is filtered in place while the loop walks list, a separate copy. Removing
        // entries therefore never disturbs the iteration.
        channels = (ArrayList<Channel>)ChannelManager.getInstance().getChannels(devSN);
        ArrayList<Channel> list = new ArrayList<Channel>();
        list.addAll(channels);
        // Keep only online channels that report no abilities or support motion detection
        for (Channel channel : list){
            if (channel.getOnlineStatus()==0 || ( channel.getAbility()!=null
                    && !channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name()) )){
                channels.remove(channel);
            }
        }
        // No channel counts as chosen until setChannelId reports one.
        channelId = 0;
        // type travels to the listener, which is the item-click handler set on the list view in
        // initTitleAndAdapter.
        itemClickListener = new ChannelItemClickListener(this,type);
        itemClickListener.setChannels(channels);
        itemClickListener.setView(this);

    }

    private void initTitleAndAdapter(){
        titleBar.setTitleText(getResources().getString(R.string.device_setting_choose_channel));
        titleBar.setLeftListener(new OnTitleLeftClickListener() {
            @Override
            public void onClick(View view) {
                // With type 203 no result is set, so the caller gets the default RESULT_CANCELED.
                // Otherwise it gets RESULT_OK with channelId and channelNum, both 0 unless set.
                if (type != 203) {
                    Intent intent = new Intent();
                    intent.putExtra("channelID", channelId);
                    intent.putExtra("channelNum", channelNum);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        titleBar.setRightVisibility(false);

        adapter = new ChannelImageAdapter(this, channels);
        // Type 203 also hides the adapter's unfold element.
        if (type == 203) {
            adapter.setUnfolderVisible(false);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

    }

    @Override
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Returns the channel chosen through setChannelId and setChannelNum as the result and closes.
     */
    @Override
    public void returnChannel() {
        Intent intent = new Intent();
        intent.putExtra("channelID", channelId);
        intent.putExtra("channelNum", channelNum);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channels = (ArrayList<Channel>)ChannelManager.getInstance().getChannels(devSN);
        // Same filter as loadChannels, over a copy for the same reason. It runs for every request
        // and result code.
        for (Channel channel : new ArrayList<Channel>(channels)){
            if (channel.getOnlineStatus()==0 || ( channel.getAbility()!=null
                    && !channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name()) )){
                channels.remove(channel);
            }
        }
        itemClickListener.setChannels(channels);
        adapter.setChannels(channels);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate. loadChannels must precede
        // initTitleAndAdapter, which needs channels, type and itemClickListener.
        setContentView(R.layout.channel_list_layout);
        super.onCreate(savedInstanceState);
        loadChannels();
        initTitleAndAdapter();
    }

    @Override
    public void setChannelNum(int level) {
        this.channelNum = level;
    }
}
