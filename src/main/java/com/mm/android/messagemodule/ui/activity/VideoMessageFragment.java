/*
 * Lists video messages in the base class's pull-to-refresh list, filtered by a device serial and
 * channel taken from the arguments, or unfiltered when those are absent. The first page loads once
 * the view exists, and the base class drives refreshes and next pages through requestFirstPage and
 * requestNextPage. A child click deletes a message, and a row click opens playback through
 * ARouter. While visible, new-video events that match the filter raise a count shown in a banner.
 * A shop link and a separate empty view are shown, and leaving with an empty list posts an event.
 */
package com.mm.android.messagemodule.ui.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageJsonParser;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.messagemodule.adapter.VideoMessageAdapter;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class VideoMessageFragment extends BaseMessageListFragment<VideoMessageInfo>
        implements AdapterView.OnItemClickListener,
        SwipeListAdapter.OnChildClickListener, View.OnClickListener {
    /**
     * Empty strings mean no filter. readArguments replaces them only when the matching key is
     * present.
     */
    private String deviceSnCode = "";
    private String channelIndex = "";

    private View newMessageLayout;
    private TextView newMessageCountText;

    private int newMessageCount;
    /**
     * Custom empty screen used in place of the base empty view.
     */
    private FrameLayout videoEmptyView;

    /**
     * Both handlers are created on first use and reused for every later request.
     */
    private BaseMessageHandler loadListener;
    private BaseMessageHandler messageListener;

    /**
     * initShopTip runs first because it binds videoEmptyView, which the empty and error view
     * overrides use.
     */
    private void initViews(View view) {
        initShopTip(view);
        setupListView(view);
        bindNewMessageViews(view);
    }

    private void resetNewMessageState() {
        updateNewMessageView(View.GONE);
        newMessageCount = 0;
    }

    /**
     * Shows a progress dialog and asks the API to delete this one id. The reply is ignored if the
     * activity is gone or the fragment is hidden. On success, what == 1, the item is removed from
     * the list; if that empties the list, onPullDownToRefresh reloads it. Any other reply logs the
     * error text and shows a toast.
     */
    private void deleteVideoMessage(final VideoMessageInfo message) {
        showProgress(R.layout.message_module_common_progressdialog_layout);

        List<Long> ids = new ArrayList<>();
        ids.add(message.getId());

        messageApi.deleteMessagesByIds(ids, new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                Activity activity = getActivity();
                if (activity == null || !isVisible()) {
                    return;
                }

                cancelProgress();
                if (msg.what == 1) {
                    // Removal uses the message object captured when the delete was started.
                    adapter.getItems().remove(message);
                    adapter.notifyDataSetChanged();
                    if(adapter.getCount() == 0){
                        onPullDownToRefresh(listView);
                    }
                } else {
                    LogUtils.log(Message.class.getSimpleName(),
                            "error code:" + ErrorMessages.getErrorMessage(msg.arg1, getActivity()));
                    showToastById(R.string.message_message_deletefailed);
                }
            }
        });
    }

    private void loadVideoMessages() {
        if (loadListener == null) {
            loadListener = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    handleRefreshResult(msg);
                }
            };
        }

        // Loads with the filter values, which are empty strings unless the arguments supplied
        // them.
        messageApi.loadVideoMessages(deviceSnCode, channelIndex, loadListener);
    }

    // picks the shop address matching the server environment in use
    private String getShopUrl() {
        String url =UnifiedApiProviders.getAppProvider().getHostUrl();
        int resId= R.string.message_module_lorreno_shop_website;
        // An empty host or one containing the www host keeps the default site. A func or dvl host
        // selects that site, and any other host also keeps the default.
        if (!TextUtils.isEmpty(url) && !url.contains("www.acmecam.example")) {
            if (url.contains("func.acmecam.example")) {
                resId = R.string.message_module_lorreno_shop_website_func;
            } else if (url.contains("dvl.acmecam.example")) {
                resId = R.string.message_module_lorreno_shop_website_dvl;
            }
        }
        return getResources().getString(resId);
    }

    /**
     * The page is opened by the app provider with the chosen shop URL and sharing enabled.
     */
    private void openShop() {
        String url = getShopUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("IS_SUPORT_SHARE", true);
        UnifiedApiProviders.getAppProvider().openWebPage(getActivity(), bundle);
    }

    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        if (arguments.containsKey("DEVICE_SNCODE")) {
            deviceSnCode = arguments.getString("DEVICE_SNCODE");
        }

        if (arguments.containsKey("CHANNEL_INDEX")) {
            channelIndex = arguments.getString("CHANNEL_INDEX");
        }
    }

    /**
     * The shop tip shows only when the function-control provider enables it.
     */
    private void initShopTip(View view) {
        videoEmptyView = view.findViewById(R.id.video_message_empty);
        LinearLayout ll_shop = view.findViewById(R.id.ll_lorreno_tip);
        ll_shop.setVisibility(UnifiedApiProviders.getFuncControlProvider().isShopTipEnabled() ? View.VISIBLE : View.GONE);
        TextView shopMall = view.findViewById(R.id.lorreno_shop);
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
        // on in the next call.
        shopMall.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        shopMall.getPaint().setAntiAlias(true);
        shopMall.setText(R.string.message_module_message_center_lorreno_shop);
        shopMall.setOnClickListener(this);
    }

    private void setupListView(View view) {
        final ListView listView = this.listView.getRefreshableView();
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        // setDividerHeight must come after setDivider, which resets the height to the drawable's
        // own height; this keeps a 1px line.
        listView.setDividerHeight(1);
    }

    private void bindNewMessageViews(View view) {
        newMessageCountText = view.findViewById(R.id.unknow_message_num);
        newMessageLayout = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
    }

    private void incrementNewMessageCount() {
        newMessageCount++;
        updateNewMessageView(View.VISIBLE);
    }

    /**
     * Does nothing once the activity is gone or finishing; the views may still be null before
     * binding.
     */
    private void updateNewMessageView(int visibility) {
        if ((getActivity() == null) || getActivity().isFinishing()) {
            return;
        }

        if (newMessageCountText != null) {
            newMessageCountText.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        }

        if (newMessageLayout != null) {
            newMessageLayout.setVisibility(visibility);
        }
    }

    private void loadMoreVideoMessages() {
        if (messageListener == null) {
            messageListener = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    handleLoadMoreResult(msg);
                }
            };
        }

        messageApi.loadMoreVideoMessages(deviceSnCode, channelIndex, messageListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_module_fragment_videotap_message;
    }

    /**
     * Restores pulling in both directions, which showEmptyView turns off, and hides the custom
     * empty screen.
     */
    @Override
    protected void hideEmptyView() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hideEmptyView();
        videoEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected SwipeListAdapter<VideoMessageInfo> createAdapter(ArrayList<VideoMessageInfo> items) {
        return new VideoMessageAdapter(R.layout.message_module_listitem_video_msg, items, getActivity(), this);
    }

    @Override
    protected void requestFirstPage() {
        resetNewMessageState();
        loadVideoMessages();
    }

    @Override
    protected void requestNextPage() {
        loadMoreVideoMessages();
    }

    /**
     * While the empty screen shows, pulling is DISABLED until hideEmptyView or showErrorView sets
     * BOTH again.
     */
    @Override
    protected void showEmptyView() {
        // super is not called here. The base empty view is hidden and videoEmptyView is shown instead.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        emptyView.setVisibility(View.GONE);
        videoEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Pulling is re-enabled so the user can retry, and the custom empty screen gives way to the
     * base error view.
     */
    @Override
    protected void showErrorView(int errorCode) {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        super.showErrorView(errorCode);
        videoEmptyView.setVisibility(View.GONE);
    }

    @Override
    protected void onDataLoaded(Message msg) {
        // The id of the first item is recorded as the latest video message before the list is
        // replaced.
        final List<VideoMessageInfo> result = (List<VideoMessageInfo>) msg.obj;
        if (result != null && result.size() != 0) {
            final VideoMessageInfo message = result.get(0);
            MessageManager.updateTimestamp(UniMessageInfo.MsgType.VideoMessage.name(),
                    message.getId(), getContext());
        }

        adapter.setItems(result);
        ((VideoMessageAdapter) adapter).refreshDevicePassword();
        adapter.notifyDataSetChanged();
    }

    /**
     * The position is used directly as the adapter index. A null item means no delete is started.
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        showProgress(R.layout.message_module_common_progressdialog_layout);
        VideoMessageInfo message = adapter.getItem(position);
        if (message != null) {
            deleteVideoMessage(message);
        }
    }

    /**
     * A banner tap clears the count, checks unread messages and reloads. Dismiss only hides the
     * banner and keeps the count. The shop link opens the web page.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.unknow_new_layout) {
            resetNewMessageState();
            checkUnreadMessages();
            requestFirstPage();
        } else if (viewId == R.id.dissmiss) {
            newMessageLayout.setVisibility(View.GONE);
        } else if (viewId == R.id.lorreno_shop) {
            openShop();
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // The filter must be read here, before onViewCreated starts the first load with it.
        readArguments();
        initViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Posts the no-video event only if an adapter exists and holds no items, and does so
        // before the base teardown.
        if (adapter != null && adapter.getCount() == 0) {
            EventBus.getDefault().post(new MessageEvent("event_message_no_video_message"));
        }

        super.onDestroyView();
    }

    /**
     * The tap position includes the list header, so the first row, position 1, maps to item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions include the pull-to-refresh header
        final VideoMessageInfo message = adapter.getItem(position - 1);
        // Copies the device, channel, time, id, region, record and token fields into an alarm
        // message. Its picture list holds the single picture URL.
        final UniAlarmMessageInfo alarm = new UniAlarmMessageInfo();
        alarm.setDeviceId(message.getDeviceSnCode());
        alarm.setChildId(message.getChanneIndex());
        alarm.setTime(message.getTime());
        alarm.setId(message.getId());
        alarm.setRegion(message.getRegion());
        alarm.setRecordId(message.getRecordId());
        alarm.setToken(message.getToken());
        alarm.setName(message.mChannelName);
        alarm.setRegion(message.getRegion());
        ArrayList<String> img = new ArrayList<>();
        img.add(message.mPicUrl);

        alarm.setPicurlArray(img);
        final Bundle bundle = new Bundle();
        // Opens the player in message playback mode with message switching turned off.
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        bundle.putBoolean("is_message_switch_support", false);
        bundle.putSerializable("MESSAGE_INFO", alarm);
        bundle.putLong("message_id", message.getId());
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!isVisible()) {
            return;
        }

        // The event data is parsed as JSON. Without a filter every new video counts; with device
        // "A1" and channel "0", only an A1/0 event counts and an A1/1 event is ignored. A parse
        // error is printed and nothing is counted.
        if (event instanceof MessageEvent) {
            switch (event.getCode()) {
                case "event_message_new_video_message":
                    String data = (String) ((MessageEvent) event).getData();
                    try {
                        final MessageJsonParser parser = new MessageJsonParser.Builder(data).build();
                        String deviceSn = parser.getDeviceId();
                        // This local shadows the channelIndex field, so the field is read through
                        // this below.
                        String channelIndex = parser.getChannelId();
                        if (TextUtils.isEmpty(this.deviceSnCode) || TextUtils.isEmpty(this.channelIndex)) {
                            incrementNewMessageCount();
                        } else if (TextUtils.equals(deviceSn, this.deviceSnCode) && TextUtils.equals(channelIndex, this.channelIndex)) {
                            incrementNewMessageCount();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        // Only runs once the adapter exists, and before the base resume.
        if (adapter != null) {
            ((VideoMessageAdapter) adapter).refreshDevicePassword();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested once the view exists, using the filter read in onCreateView.
        loadVideoMessages();
    }
}
