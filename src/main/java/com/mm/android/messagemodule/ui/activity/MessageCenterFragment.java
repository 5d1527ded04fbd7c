/*
 * Shows the alarms already stored on the phone at once, then asks the cloud for fresh ones and
 * redraws from the store when the answer arrives. The final channels list is handed to the adapter
 * at creation and is only cleared and refilled in place, never reassigned. At most one cloud
 * request has a live handler: the earlier handler is cancelled before each new request and again
 * in onDestroy. Resuming, becoming visible and the three alarm-related bus events all lead to the
 * same show-then-refresh path.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.ChannelMessageAdapter;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageConfig;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.MessageApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message tab of the main screen: the system, personal and video message catalogs, and the
 * latest alarm of each channel with its unread count. A catalog opens the catalog list (the router
 * interceptor decides, from the login state, which list or the login prompt); a channel opens its
 * alarm messages by day; swiping a channel away deletes its stored alarms.
 */
public class MessageCenterFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeListAdapter.OnChildClickListener {
    private MessageApi messageApi;
    private ListView channelListView;
    private TextView emptyView;
    private ChannelMessageAdapter adapter;
    /**
     * Refilled by showStoredChannels and followed by notifyDataSetChanged, so the rows always
     * mirror the local store.
     */
    private final List<UniChannelLatestMessageInfo> channels = new ArrayList<>();
    /**
     * Handler of the latest cloud request; null before the first refresh and after onDestroy.
     */
    private BaseMessageHandler latestHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_fragment_message_center, container, false);
        view.findViewById(R.id.system_news).setOnClickListener(this);
        view.findViewById(R.id.personal_news).setOnClickListener(this);
        view.findViewById(R.id.video_news_layout).setOnClickListener(this);
        channelListView = (ListView) view.findViewById(R.id.channel_message_list);
        emptyView = (TextView) view.findViewById(R.id.channel_message_empty);
        adapter = new ChannelMessageAdapter(R.layout.message_module_listitem_channel_msg, channels, getActivity(), this);
        channelListView.setAdapter(adapter);
        channelListView.setOnItemClickListener(this);
        messageApi = UnifiedApiProviders.getMessageProvider();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStoredChannels();
        refreshChannels();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, when adapter and messageApi are still
        // null; both are set in onCreateView, so checking adapter covers both.
        if (isVisibleToUser && adapter != null) {
            showStoredChannels();
            refreshChannels();
        }
    }

    private void showStoredChannels() {
        channels.clear();
        channels.addAll(messageApi.getLatestMessages(true, false));
        adapter.notifyDataSetChanged();
        // The empty text is shown only when the refilled list has no channel.
        emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the cloud for the latest alarm of every channel of the user's devices, stores the answer
     * and shows it.
     */
    private void refreshChannels() {
        // Without a login no request is sent and the stored list stays on screen.
        if (!UnifiedApiProviders.getAccountProvider().isLogin()) {
            return;
        }
        List<PicUrlInfo> urlInfos = new ArrayList<>();
        // Devices whose channel info is null are skipped, so urlInfos may be empty and the request
        // is still sent.
        for (UniDeviceInfo device : UnifiedApiProviders.getDeviceCacheProvider().getDeviceList(false, true)) {
            PicUrlInfo info = UnifiedApiProviders.getChannelCacheProvider().getChannelMessageInfo(device.getSnCode(), true);
            if (info != null) {
                urlInfos.add(info);
            }
        }
        // Cancelled before the replacement is created, so only the newest request's handler stays
        // current.
        if (latestHandler != null) {
            latestHandler.cancel();
        }
        latestHandler = new BaseMessageHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void onMessage(Message msg) {
                // Ignores answers after the fragment has lost its activity, with a what other than
                // 1, or with no list.
                if (getActivity() == null || msg.what != 1 || msg.obj == null) {
                    return;
                }
                // The answer is written to the store first and the screen is then re-read from it,
                // so the shown rows match what is stored.
                messageApi.updateLatestMessages((List<UniChannelLatestMessageInfo>) msg.obj);
                showStoredChannels();
            }
        };
        messageApi.loadChannelLatestMessages(urlInfos, latestHandler);
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id becomes the catalog value, so the list screen receives the id of
        // system_news, personal_news or video_news_layout.
        ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity")
                .withInt(MessageConfig.catalogName, v.getId())
                .navigation(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When closeOpenItem returns true, the tap only closes the swiped row and no channel
        // opens.
        if (adapter.closeOpenItem()) {
            return;
        }
        UniChannelLatestMessageInfo info = adapter.getItem(position);
        // The text is chosen to match MessageChildType.getChildType: "" for a channel, "BoxChild"
        // for a box child, and the accessory's ap type for an Ap child.
        String deviceType = "";
        if (info.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
            deviceType = info.getApType();
        } else if (info.getChildType() == UniChannelLatestMessageInfo.ChildType.BoxChild.ordinal()) {
            deviceType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
        }
        // Marked read before the alarm screen opens, so the unread count is cleared by the time
        // the user comes back.
        messageApi.markChannelsRead(Collections.singletonList(info.getUuid()));
        Intent intent = new Intent(getActivity(), AlarmMessageActivity.class);
        intent.putExtra(AlarmMessageFragment.KEY_CHILD_ID, info.getChildId());
        intent.putExtra(AlarmMessageFragment.KEY_DEVICE_ID, info.getDeviceId());
        intent.putExtra(AlarmMessageFragment.KEY_CHILD_NAME, info.getName());
        intent.putExtra("CHANNEL_NAME", info.getName());
        intent.putExtra("deviceType", deviceType);
        startActivity(intent);
    }

    @Override
    public void onChildClick(int viewId, int isLongClick, int position) {
        UniChannelLatestMessageInfo info = adapter.getItem(position);
        // viewId and isLongClick are not checked, so any child click deletes that channel's stored
        // alarms; the list is then re-read so the row disappears.
        messageApi.deleteChannelMessages(info.getUuid());
        showStoredChannels();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!(event instanceof MessageEvent) || getActivity() == null || adapter == null) {
            return;
        }
        String code = event.getCode();
        // Only these three codes trigger a cloud refresh; other MessageEvents are handled by super
        // alone.
        if ("event_message_new_alarm_message".equals(code) || "event_message_alarm_message_result".equals(code)
                || "event_message_unread_change".equals(code)) {
            refreshChannels();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after cancelling, so a later refresh never cancels a stale handler twice.
        if (latestHandler != null) {
            latestHandler.cancel();
            latestHandler = null;
        }
    }
}
