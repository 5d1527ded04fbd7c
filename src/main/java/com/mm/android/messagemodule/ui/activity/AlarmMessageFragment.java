/*
 * Shows one channel's or device's alarm messages for a single day as a pull-to-refresh list, with
 * a local database as cache and a remote message service as source. Opening the fragment reads
 * arguments into a begin/end time window, fills the list from the local store and then starts a
 * refresh from the top. Pull-down refresh fetches newer messages and scroll-up loading fetches
 * older ones. Both store the server page with boundary query flags, then re-read the window from
 * local storage. Background work runs on a task executor and posts results to per-operation
 * handlers. Edit mode, select-all, delete, mark-read and new-message notices arrive as bus events,
 * and click handlers route each message to a detail screen.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageJsonParser;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.messagemodule.provider.MessageChildType;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.adapter.AlarmMessageAdapter;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import rx.Subscriber;

/**
 * Acts as the list's item-click, swipe-child-click and view-click listener, so every tap on this
 * screen comes back into this class.
 */
public class AlarmMessageFragment extends BaseMessageListFragment<UniAlarmMessageInfo> implements AdapterView.OnItemClickListener, SwipeListAdapter.OnChildClickListener, View.OnClickListener {
    /**
     * Bundle keys shared by newInstance and readArguments; the device type goes under a literal
     * "deviceType" key instead of a constant.
     */
    public static String KEY_CHILD_ID = "childId";
    public static String KEY_DEVICE_ID = "deviceId";
    public static String KEY_CHILD_NAME = "childName";
    public static String KEY_ALARM_TIME = "alarmTime";
    /**
     * Created lazily on first use and set to null in onDestroy; background tasks check for null
     * before posting, so results that arrive late are dropped.
     */
    private BaseMessageHandler refreshHandler;
    private BaseMessageHandler loadMoreHandler;
    private BaseMessageHandler initHandler;
    /**
     * Set in onDestroy and checked by background tasks after their network call, so a task that
     * finishes after teardown writes nothing to the database.
     */
    private boolean destroyed;

    private TextView newMessageCountView;
    private View newMessageLayout;
    /**
     * Counts pushed messages for this channel since the last refresh; it keeps growing while the
     * bar is hidden, so leaving edit mode can show it again.
     */
    private int newMessageCount;

    private String childId;
    private String deviceId;
    private String deviceType;
    private String childName;
    /**
     * Day window in "yyyy-MM-dd HH:mm:ss" form, filled by readArguments and used for every local
     * query, server fetch and range delete.
     */
    private String beginTime = null;
    private String endTime = null;
    /**
     * Null until readArguments runs with arguments present and again after onDestroy; each submit
     * is skipped while it is null.
     */
    private TaskExecutor taskExecutor;

    /**
     * Puts every value into the argument bundle so the fragment can be re-created by the system; a
     * null alarmTime means the current day from midnight.
     */
    public static AlarmMessageFragment newInstance(Date alarmTime, String childId, String deviceId, String deviceType, String childName) {
        AlarmMessageFragment fragment = new AlarmMessageFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_ALARM_TIME, alarmTime);
        arguments.putString(KEY_CHILD_ID, childId);
        arguments.putString(KEY_DEVICE_ID, deviceId);
        arguments.putString(KEY_CHILD_NAME, childName);
        arguments.putString("deviceType", deviceType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        readArguments();
        initViews(view);
        return view;
    }

    /**
     * Turns the arguments into the query window and the executor. Without arguments nothing is
     * set, and later loads skip submitting.
     */
    private void readArguments() {
        if (getArguments() == null){
            return;
        }
        // Reset here so a fragment whose view is re-created after onDestroy accepts results again.
        destroyed = false;
        childId = getArguments().getString(KEY_CHILD_ID);
        deviceId = getArguments().getString(KEY_DEVICE_ID);
        deviceType = getArguments().getString("deviceType");
        childName = getArguments().getString(KEY_CHILD_NAME);
        // The window starts at the alarm time itself, not at that day's midnight. For example, an
        // alarm at 14:30:00 gives a window of 14:30:00 to 23:59:59 of the same day.
        Date alarmTime = (Date)getArguments().getSerializable(KEY_ALARM_TIME);
        Calendar calendar = Calendar.getInstance();
        if (alarmTime != null){
            calendar.setTime(alarmTime);
        }else {
            // With no alarm time the window starts at 00:00:00 today; milliseconds are left as
            // they were, but the seconds-level format below drops them.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            alarmTime = calendar.getTime();
        }
        // The same calendar day is moved to 23:59:59, so the window never crosses midnight.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date toTime = calendar.getTime();
        beginTime = DateUtils.formatDate(alarmTime, "yyyy-MM-dd HH:mm:ss");
        endTime = DateUtils.formatDate(toTime, "yyyy-MM-dd HH:mm:ss");
        // The executor is created here, so it exists before onViewCreated submits the first local
        // load.
        taskExecutor = new TaskExecutor();
        // Announces at once whether this channel allows the sweep feature, before any message is
        // loaded.
        postSweepEnableEvent(deviceType, deviceId, childId);
    }

    /**
     * Configures the inner ListView of the pull-to-refresh wrapper; the later setDivider call
     * decides the divider that shows, with a height of one pixel.
     */
    private void setupListView() {
        ListView lv = listView.getRefreshableView();
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setDivider(new ColorDrawable());
        lv.setOnItemClickListener(this);
        // This drawable replaces the plain divider set two lines above.
        lv.setDivider(getResources().getDrawable(R.drawable.message_module_message_list_item_divider));
        lv.setDividerHeight(1);
    }

    private void initViews(View view) {
        setupListView();
        initNewMessageView(view);
        // Starts in the empty state, which forbids edit mode and allows only pull-down, until the
        // local load finds messages.
        showEmptyView();
    }

    /**
     * Wires the "new messages" bar: tapping the bar reloads, while the dismiss control only hides
     * the bar.
     */
    private void initNewMessageView(View view) {
        newMessageCountView = (TextView) view.findViewById(R.id.unknow_message_num);
        newMessageLayout = view.findViewById(R.id.unknow_new_layout);
        view.findViewById(R.id.dissmiss).setOnClickListener(this);
        newMessageLayout.setOnClickListener(this);
    }

    /**
     * The first local load starts only after the base class has set up the view, because the
     * handler uses listView and adapter.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadLocalMessages();
    }

    /**
     * Reads the window from local storage off the main thread, then, on the handler, installs the
     * adapter and triggers a refresh.
     */
    private void loadLocalMessages() {
        initHandler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    return;
                }
                // Only a success message, what 1, is sent explicitly by the task below; any other
                // what value shows the init-failed toast.
                dismissProgress();
                if (msg.what == 1) {
                    List<UniAlarmMessageInfo> messages = (List<UniAlarmMessageInfo>) msg.obj;
                    if (messages != null && !messages.isEmpty()) {
                        hideEmptyView();
                        // The adapter is built only for a non-empty result and gets a copy of the
                        // list, so an empty cache keeps the empty view and no adapter.
                        adapter = createAdapter(new ArrayList<>(messages));
                        listView.setAdapter(adapter);
                    }
                    // Runs after every successful local load, empty or not, so the server is
                    // always asked for newer messages once the cache is shown.
                    scheduleRefresh();
                } else {
                    showToastById(R.string.message_message_initfailed);
                }
            }
        };
        HandlerTask task = new HandlerTask(initHandler) {
            @Override
            public void execute() throws BusinessException {
                // Queries the local store for this device, channel and window, keyed by the child
                // type's ordinal, then stamps each row with the channel identity.
                List<UniAlarmMessageInfo> messages = MessageProvider.getInstance().queryMessages(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime);
                fillMessageInfo(deviceId, childId, childName, messages);
                if (initHandler != null) {
                    initHandler.obtainMessage(1, messages).sendToTarget();
                }
            }
        };
        // With no executor, which happens when there were no arguments, no load runs and the
        // progress is not dismissed here.
        if (taskExecutor != null) {
            taskExecutor.submit(task);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_module_alarm_message_layout;
    }

    /**
     * Once data exists, edit mode is allowed and the list can be pulled from both ends.
     */
    @Override
    protected void hideEmptyView() {
        EventBus.getDefault().post(new MessageEvent("event_message_allow_editmode"));
        // Mode BOTH enables loading older messages by pulling from the bottom, in addition to
        // refresh from the top.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        super.hideEmptyView();
    }

    /**
     * Builds the alarm-specific adapter, enabling item selection only when isSweepEnabled allows
     * it for this channel.
     */
    @Override
    protected SwipeListAdapter<UniAlarmMessageInfo> createAdapter(ArrayList<UniAlarmMessageInfo> messages) {
        AlarmMessageAdapter alarmMessageAdapter = new AlarmMessageAdapter(R.layout.message_module_listitem_alarm_msg, messages, deviceType, getActivity(), this);
        // The same check drives the "event_message_sweep_enable" broadcast sent from
        // readArguments.
        alarmMessageAdapter.setSelectable(isSweepEnabled(deviceType, deviceId, childId));
        return alarmMessageAdapter;
    }

    /**
     * Called when the list starts refreshing from the top; it stops the spinner at once when the
     * page is hidden, detached or destroyed.
     */
    @Override
    protected void requestFirstPage() {
        if (isPageInvalid()) {
            stopRefresh();
            return;
        }
        // A top refresh loads every newer message, so the pending new-message count and bar are
        // cleared first.
        resetNewMessageCount();
        refreshMessages();
    }

    /**
     * Bottom pull: loads the next older page unless the page is invalid.
     */
    @Override
    protected void requestNextPage() {
        if (isPageInvalid()) {
            stopRefresh();
            return;
        }
        loadMoreMessages();
    }

    /**
     * An empty list forbids edit mode and allows only pull-down refresh, because there is nothing
     * older to load.
     */
    @Override
    protected void showEmptyView() {
        EventBus.getDefault().post(new MessageEvent("event_message_forbid_editmode"));
        // PULL_FROM_START turns off bottom loading while the list is empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        super.showEmptyView();
    }

    /**
     * Called with a what-1 result from refresh or load-more; the message object is the complete
     * window re-read from local storage, so it replaces the items instead of being appended.
     */
    @Override
    protected void onDataLoaded(Message msg) {
        // The adapter's device password is refreshed after new items arrive and before the redraw.
        adapter.setItems((java.util.List<UniAlarmMessageInfo>) msg.obj);
        ((AlarmMessageAdapter) adapter).updateDevicePassword();
        adapter.notifyDataSetChanged();
    }

    /**
     * In edit mode a tap toggles selection; otherwise it marks the message read and opens the
     * matching detail screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index is taken as one less than the list position; the edit-mode branch does
        // not use it.
        final int index = position - 1;
        // Edit mode posts the new selected count and the item total, so the host can update its
        // counter and select-all state.
        if (((AlarmMessageAdapter) adapter).editMode) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.delete_checkbox);
            if (checkBox != null) {
                checkBox.toggle();
            }
            // For example, 3 of 10 checked items posts a count of 3 and a total of 10.
            int selectedCount = ((AlarmMessageAdapter) adapter).getSelectedItems().size();
            int total = adapter.getCount();
            EventBus.getDefault().post(new MessageEvent("event_message_selectcount_change", selectedCount, total));

        } else {
            // A tap that only closes an open swipe row does nothing else.
            if (adapter.closeOpenItem())
                return;
            // Repeated fast taps are ignored, so a detail screen is not opened twice.
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            UniAlarmMessageInfo messageInfo = adapter.getItem(index);
            // Unread messages are marked read one at a time; markMessagesRead also leaves edit
            // mode, which has no effect here.
            if (messageInfo.getReadType() != UniMessageInfo.ReadType.Readed) {
                List<UniAlarmMessageInfo> messages = new ArrayList<>();
                messages.add(messageInfo);
                markMessagesRead(messages);
            }
            // Ap and BoxChild types open the peripheral screen, and only for messages with
            // linkage; other such messages open nothing.
            if (MessageChildType.getChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.Ap
                    || MessageChildType.getChildType(deviceType) == UniChannelLatestMessageInfo.ChildType.BoxChild) {
                // Without linkage the tap only marks the message read.
                if (messageInfo.hasLinkage()) {
                    openPeripheralActivity(messageInfo);
                }
            } else {
                UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B02_message_see_alarm_message_detail_form_message", "B02_message_see_alarm_message_detail_form_message");
                // The type name is compared without regard to case, so "Electricity" also goes to
                // the low-battery screen; every other type opens media playback.
                if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(messageInfo.getAlarmMessageType())) {
                    openLowBatteryActivity(messageInfo);
                } else {
                    openMediaPlayActivity(messageInfo);
                }
            }
        }
    }

    /**
     * Swipe-delete of a single row; here position is used as given, with no offset, and deletion
     * is never "all".
     */
    @Override
    public void onChildClick(int groupPosition, int childPosition, int position) {
        showProgress(R.layout.message_module_common_progressdialog_layout);
        // The one-item list is passed to deleteMessages, which removes it from both the server and
        // local storage.
        UniAlarmMessageInfo messageInfo = adapter.getItem(position);
        List<UniAlarmMessageInfo> messages = new ArrayList<>();
        messages.add(messageInfo);
        deleteMessages(false, messages);

        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B05_message_delete_alarm_message_by_swipe", "B05_message_delete_alarm_message_by_swipe");
    }

    /**
     * Handles the two controls of the new-message bar.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.unknow_new_layout) {
            // Tapping the bar throws away the current adapter and new-message count, rechecks
            // unread messages, then asks for a refresh over the bus.
            resetAdapter();
            resetNewMessageCount();
            checkUnreadMessages();
            // onMessageEvent answers this event with scheduleRefresh.
            EventBus.getDefault().post(new MessageEvent("event_message_new_alarm_message_refresh"));
        } else if (id == R.id.dissmiss) {
            // Dismiss hides the bar but keeps newMessageCount, so leaving edit mode shows it
            // again.
            newMessageLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the peripheral detail screen with the message and device type, and turns message
     * switching on.
     */
    private void openPeripheralActivity(UniAlarmMessageInfo messageInfo) {
        Intent intent = new Intent(getActivity(), AlarmPeripheralMessageActivity.class);
        intent.putExtra("MESSAGE_INFO", messageInfo);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("is_message_switch_support", true);
        startActivity(intent);
    }

    /**
     * Navigates by route path to media playback, in message playback mode, with image alarm and
     * message switching turned on.
     */
    private void openMediaPlayActivity(UniAlarmMessageInfo messageInfo) {
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", messageInfo)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .withBoolean("image_alarm", true)
                .navigation();
    }

    /**
     * Low-battery alarms open their own screen with only the message as an extra.
     */
    private void openLowBatteryActivity(UniAlarmMessageInfo messageInfo) {
        Intent intent = new Intent(getActivity(), AlarmHubIpcLowBatteryActivity.class);
        intent.putExtra("MESSAGE_INFO", messageInfo);
        startActivity(intent);
    }

    /**
     * Sends the ids to the message API for this child type, then leaves edit mode both on the
     * host, through the event, and locally.
     */
    private void markMessagesRead(List<UniAlarmMessageInfo> messages) {
        List<Long> ids = new ArrayList<>();
        for (UniAlarmMessageInfo message : messages) {
            ids.add(message.getId());
        }
        // Only ids are sent; the local list items are not changed here.
        messageApi.markMessagesRead(MessageChildType.getChildType(deviceType).ordinal(), ids);
        // Leaving edit mode also shows the new-message bar again if pushed messages arrived during
        // editing.
        EventBus.getDefault().post(new MessageEvent("event_message_exit_editmode"));
        setEditMode(false);
    }

    /**
     * Parses a pushed message's JSON and counts it only when both its device id and its channel id
     * match this fragment.
     */
    private void handleNewMessageEvent(String data) {
        try {
            MessageJsonParser parser = new MessageJsonParser.Builder(data).build();
            String messageDeviceId = parser.getDeviceId();
            String messageChildId = parser.getChannelId();
            // A message from another channel of the same device fails the channel check and is
            // ignored.
            if (!deviceId.equals(messageDeviceId) || !childId.equals(messageChildId))
                return;
            // The count goes up even in edit mode; only showing the bar waits until edit mode
            // ends.
            newMessageCount += 1;
            // With no adapter yet, or in edit mode, the bar stays hidden and only the count
            // changes.
            if (adapter != null && !((AlarmMessageAdapter) adapter).editMode) {
                updateNewMessageBar(View.VISIBLE);
            }
        } catch (JSONException e) {
            // Invalid JSON is logged and the message is not counted.
            e.printStackTrace();
        }
    }

    /**
     * Server and local rows do not carry this channel's identity, so each one is stamped with
     * device id, channel id and display name; null or empty lists are skipped.
     */
    private void fillMessageInfo(String deviceId, String channelId, String channelName, List<UniAlarmMessageInfo> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (UniAlarmMessageInfo message : messages) {
            message.setDeviceId(deviceId);
            message.setChildId(channelId);
            message.setName(channelName);
        }
    }

    /**
     * Tells listeners, through a bundle flag named "enable", whether sweep is allowed for this
     * device or channel.
     */
    private void postSweepEnableEvent(String deviceType, String deviceId, String childId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("enable", isSweepEnabled(deviceType, deviceId, childId));
        EventBus.getDefault().post(new MessageEvent("event_message_sweep_enable", bundle));
    }

    /**
     * Returns true only for share state 4, or when no answer can be found. With a device type set,
     * a missing device gives false; with no device type, a missing channel gives true.
     */
    private boolean isSweepEnabled(String deviceType, String deviceId, String childId) {
        boolean enable = true;
        try {
            // A non-empty device type selects the device cache lookup; an empty or null one
            // selects the channel cache lookup by device and channel id.
            if (!TextUtils.isEmpty(deviceType)) {
                UniDeviceInfo info = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(deviceId);
                // For example, a device with share state 1 returns false, while share state 4
                // returns true at once.
                if (info != null && info.getShareState() == 4)
                    return true;
                else {
                    enable = false;
                }
            } else {
                // A missing channel leaves enable at its initial true.
                UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(deviceId, childId);
                // A channel with any share state other than 4 disables sweep.
                if (channelInfo != null) {
                    if (channelInfo.getShareState() == 4)
                        return true;
                    else {
                        enable = false;
                    }
                }
            }
        } catch (NumberFormatException e) {
            // If a lookup throws one of these two exceptions, the initial true is returned.
            e.printStackTrace();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Reached with true for a missing channel or a caught exception, and with false when a
        // non-4 share state was found.
        return enable;
    }

    /**
     * Switches the adapter's edit mode and redraws; any running refresh animation is stopped
     * first, so a pull does not complete inside edit mode.
     */
    private void setEditMode(boolean edit) {
        ((AlarmMessageAdapter) adapter).setEditMode(edit);
        adapter.notifyDataSetChanged();
        // Stops a refresh that is still running before the list mode changes.
        stopRefresh();
        if (edit) {
            // While editing, only bottom loading is allowed and the new-message bar is hidden, so
            // a top refresh cannot replace items that are being selected.
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            updateNewMessageBar(View.GONE);
        } else {
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            // Leaving edit mode brings the bar back only when at least one pushed message was
            // counted.
            if (newMessageCount <= 0)
                return;
            updateNewMessageBar(View.VISIBLE);
        }
    }

    /**
     * Sets the bar's text to the current count and applies the given visibility; nothing happens
     * once the activity is gone or finishing.
     */
    private void updateNewMessageBar(int visible) {
        // Async callbacks can call this after the activity has been closed, and getString needs an
        // attached context.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The text is updated even when hiding, so the count shown later is current.
        if (newMessageCountView != null)
            newMessageCountView.setText(getString(R.string.message_message_list_newmsgandclickedupdate, newMessageCount));
        if (newMessageLayout != null)
            newMessageLayout.setVisibility(visible);
    }

    /**
     * Checks or unchecks every row through the adapter; this is a no-op before any adapter exists.
     */
    private void selectAllMessages(boolean selected) {
        if (adapter == null)
            return;
        ((AlarmMessageAdapter) adapter).selectAll(selected);
    }

    /**
     * Ends the pull-to-refresh animation whenever the list view exists.
     */
    private void stopRefresh() {
        if (listView != null)
            listView.onRefreshComplete();
    }

    /**
     * Stops any current refresh, then starts a top refresh 200 ms later on the main thread.
     */
    private void scheduleRefresh() {
        stopRefresh();
        if (listView == null) {
            return;
        }
        // The delay lets the stopped refresh finish before a new one begins.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Forcing PULL_FROM_START first makes the top header the refreshing end; BOTH then
                // restores pulling from either end.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                listView.setRefreshing(true);
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }, 200);
    }

    /**
     * Fetches the page just older than the oldest displayed message, stores it locally with query
     * flags, then re-reads the window and posts it to loadMoreHandler.
     */
    private void loadMoreMessages() {
        // The handler is created once and reused, and its results are dropped while the page is
        // invalid.
        if (loadMoreHandler == null) {
            loadMoreHandler = new BaseMessageHandler() {

                @Override
                public void onMessage(final Message msg) {
                    if (isPageInvalid()) {
                        return;
                    }
                    handleLoadMoreResult(msg);
                }
            };
        }
        // The task body runs on the executor thread; the server and database calls below block.
        HandlerTask task = new HandlerTask(loadMoreHandler) {
            @Override
            public void execute() throws BusinessException {
                // Local copy of the window end, narrowed below to just before the oldest message
                // on screen.
                String endTimeClone = endTime;
                // -1 means nothing is displayed, so the server query has no upper id bound.
                long bigId = -1;
                if (adapter != null) {
                    List<UniAlarmMessageInfo> messages = adapter.getItems();
                    if (messages != null && !messages.isEmpty()) {
                        // Items are in newest-first order, so the last one is the oldest shown.
                        UniAlarmMessageInfo oldestMessage = messages.get(messages.size() - 1);
                        bigId = oldestMessage.getId();
                        // One second is subtracted so the local lookup excludes the oldest shown
                        // message. For example, a message at 10:00:05 gives a local end of
                        // 10:00:04.
                        endTimeClone = DateUtils.formatTime(DateUtils.parseDate(oldestMessage.getTimeStr(), "yyyy-MM-dd HH:mm:ss").getTime() - 1000, "yyyy-MM-dd HH:mm:ss");
                    }
                }
                // Finds the newest local message below the displayed ones; its id becomes the
                // lower id bound, so the server returns only the gap between the two.
                UniMessageInfo messageInfo = MessageProvider.getInstance().queryLatestMessage(MessageChildType.getChildType(deviceType).ordinal(),
                        deviceId, childId, beginTime, endTimeClone);
                // -1 means nothing is cached below, so the page is bounded only by the window.
                long smallId = -1;
                if (messageInfo != null) {
                    smallId = messageInfo.getId();
                }
                // The server is asked over the full day window, with the id pair bounding the page
                // and up to 100 rows per request.
                List<UniAlarmMessageInfo> messages = fetchMessagesFromServer(MessageChildType.getChildType(deviceType).ordinal(),
                        deviceId,
                        childId,
                        DateUtils.toServerTime(DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        DateUtils.toServerTime(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        bigId,
                        smallId);
                // The network call can outlast the fragment, so nothing is stored or posted after
                // onDestroy.
                if (destroyed) {
                    return;
                }
                // If the server has nothing and no local message bounded the query, arg 4003 is
                // sent with what 2 and no reload happens. With an empty page but a local bound,
                // execution continues to the storeGapMessages path.
                if (messages == null || messages.isEmpty()) {
                    if (smallId == -1) {
                        if (loadMoreHandler != null) {
                            loadMoreHandler.obtainMessage(2, 4003, 4003, messages).sendToTarget();
                        }
                        return;
                    }
                } else if (smallId == -1 || messages.size() >= 100) {
                    // A page that reaches back past everything cached, or a full 100-row page,
                    // counts as an older page. For example, 100 rows with a local bound take this
                    // path, while 40 rows with a local bound take the gap path.
                    storeOlderMessages(messages, MessageChildType.getChildType(deviceType).ordinal(), bigId);
                    // The result posted is the local store's view of the window after the insert,
                    // not the server page itself.
                    messageApi.subscribeChannelMessages(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // what 2 with no arguments reports a general failure to
                            // handleLoadMoreResult.
                            if (loadMoreHandler != null) {
                                loadMoreHandler.obtainMessage(2).sendToTarget();
                            }
                        }

                        @Override
                        public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
                            fillMessageInfo(deviceId, childId, childName, uniAlarmMessageInfos);
                            if (loadMoreHandler != null) {
                                loadMoreHandler.obtainMessage(1, 0, 0, uniAlarmMessageInfos).sendToTarget();
                            }
                        }
                    });
                    // Returns so that the gap store below does not also run for this page.
                    return;
                }
                // A short page that meets a cached message fills the gap between the two stored
                // sections; an empty page with a local bound also comes here, only updating flags.
                storeGapMessages(messages, MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime, bigId, smallId);
                messageApi.subscribeChannelMessages(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadMoreHandler != null) {
                            loadMoreHandler.obtainMessage(2).sendToTarget();
                        }
                    }

                    @Override
                    public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
                        fillMessageInfo(deviceId, childId, childName, uniAlarmMessageInfos);
                        if (loadMoreHandler != null) {
                            loadMoreHandler.obtainMessage(1, 0, 0, uniAlarmMessageInfos).sendToTarget();
                        }
                    }
                });
            }
        };
        if (taskExecutor != null) {
            taskExecutor.submit(task);
        }

    }

    /**
     * Fetches messages newer than the newest displayed one, stores them with query flags if any,
     * then re-reads the window and posts it to refreshHandler.
     */
    private void refreshMessages() {
        if (refreshHandler == null) {
            refreshHandler = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    if (isPageInvalid()) {
                        return;
                    }
                    handleRefreshResult(msg);
                }
            };
        }
        HandlerTask task = new HandlerTask(refreshHandler) {
            @Override
            public void execute() throws BusinessException {
                // -1 means the list is empty, so the server returns the newest page of the window.
                long smallId = -1;
                if (adapter != null) {
                    List<UniAlarmMessageInfo> messages = adapter.getItems();
                    if (messages != null && !messages.isEmpty()) {
                        // Index 0 is the newest displayed message, so its id becomes the lower
                        // bound of the fetch.
                        UniAlarmMessageInfo latestMessage = messages.get(0);
                        smallId = latestMessage.getId();
                    }
                }
                // The upper id bound is -1, so this fetch is limited by the window and the newest
                // shown id only.
                List<UniAlarmMessageInfo> newMessages = fetchMessagesFromServer(MessageChildType.getChildType(deviceType).ordinal(),
                        deviceId,
                        childId,
                        DateUtils.toServerTime(DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        DateUtils.toServerTime(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                        -1,
                        smallId);
                // Same teardown check as in load-more: nothing is stored after onDestroy.
                if (destroyed) {
                    return;
                }
                // Only a non-empty server page changes the local store; an empty page goes
                // straight to the re-read below.
                if (newMessages != null && !newMessages.isEmpty()) {
                    // Marks the page boundaries before inserting, so later loads know where stored
                    // sections begin and end.
                    storeRefreshedMessages(newMessages, MessageChildType.getChildType(deviceType).ordinal(), smallId);
                    messageApi.subscribeChannelMessages(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (refreshHandler != null) {
                                refreshHandler.obtainMessage(2).sendToTarget();
                            }
                        }

                        @Override
                        public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
                            // onDestroy sets the handler to null, and a result delivered after
                            // that is dropped.
                            if (refreshHandler == null) {
                                return;
                            }
                            // A non-empty window is posted as success with what 1; an empty one is
                            // posted as what 2 with 4003 in both arguments.
                            if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                                refreshHandler.obtainMessage(1, 0,
                                        0, uniAlarmMessageInfos).sendToTarget();
                            } else {
                                // The 4003 code is how an empty result is reported, as opposed to
                                // the plain what-2 failure from onError.
                                refreshHandler.obtainMessage(2, 4003,
                                        4003, uniAlarmMessageInfos).sendToTarget();
                            }
                        }
                    });
                    return;
                }
                // With no new messages the local window is still re-read and posted, so the
                // refresh always ends with a result.
                messageApi.subscribeChannelMessages(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime, new Subscriber<List<UniAlarmMessageInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (refreshHandler != null) {
                            refreshHandler.obtainMessage(2).sendToTarget();
                        }
                    }

                    @Override
                    public void onNext(List<UniAlarmMessageInfo> uniAlarmMessageInfos) {
                        if (refreshHandler == null) {
                            return;
                        }
                        if (uniAlarmMessageInfos != null && !uniAlarmMessageInfos.isEmpty()) {
                            refreshHandler.obtainMessage(1, 0,
                                    0, uniAlarmMessageInfos).sendToTarget();
                        } else {
                            refreshHandler.obtainMessage(2, 4003,
                                    4003, uniAlarmMessageInfos).sendToTarget();
                        }
                    }
                });
            }
        };
        if (taskExecutor != null) {
            taskExecutor.submit(task);
        }
    }

    /**
     * Deletes on the server first and then locally; the list is updated only after both succeed,
     * on the handler.
     */
    private void deleteMessages(final boolean deleteAll, final List<UniAlarmMessageInfo> messages) {
        showProgress(R.layout.message_module_common_progressdialog_layout);
        // The handler is local to this call, so each delete has its own and captures its own list
        // and deleteAll flag.
        final Handler deleteHandler = new BaseMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (isPageInvalid()) {
                    return;
                }
                cancelProgress();
                // what 1 is sent only after the server call and the local cleanup have both
                // succeeded.
                if (msg.what == 1) {
                    ((AlarmMessageAdapter) adapter).deleteSelected();
                    EventBus.getDefault().post(new MessageEvent("event_message_delete_change"));
                    EventBus.getDefault().post(new MessageEvent("event_message_exit_editmode"));
                    setEditMode(false);

                    // deleteAll clears every displayed item; otherwise only the given messages are
                    // removed by equality.
                    if (deleteAll) {
                        adapter.clearItems();
                    } else {
                        adapter.getItems().removeAll(messages);
                    }
                    // An empty list switches to the empty view and refreshes, which picks up any
                    // messages that still exist on the server.
                    if (adapter.getCount() == 0) {
                        showEmptyView();
                        scheduleRefresh();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Failures are logged with the text for msg.arg1 and shown as a generic
                    // delete-failed toast.
                    LogUtils.log("Message", "error code:" + ErrorMessages.getErrorMessage(msg.arg1, getActivity()));
                    showToastById(R.string.message_message_deletefailed);
                }
            }
        };
        HandlerTask task = new HandlerTask(deleteHandler) {
            @Override
            public void execute() throws BusinessException {
                // Starts false, so a path that returns nothing posts failure.
                boolean result = false;
                // Delete-all removes the whole time window on the server, including messages that
                // were never loaded into the list.
                if (deleteAll) {
                    // Ap channels use their own delete endpoints and every other type uses the
                    // alarm endpoints, in both the range and the id forms.
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageChildType.getChildType(deviceType).ordinal()) {
                        result = UnifiedApiProviders.getSaasProvider().deleteApMessagesByTime(deviceId, childId,
                                DateUtils.toServerTime(DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                DateUtils.toServerTime(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime())
                                , MessageChildType.ALARM_TIMEOUT);
                    } else {
                        result = UnifiedApiProviders.getSaasProvider().deleteAlarmMessagesByTime(deviceId, childId,
                                DateUtils.toServerTime(DateUtils.parseDate(beginTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                DateUtils.toServerTime(DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss").getTime()),
                                MessageChildType.ALARM_TIMEOUT);
                    }
                } else {
                    // Id-based deletion sends only the ids of the given messages.
                    List<Long> ids = new ArrayList<>();
                    for (UniAlarmMessageInfo message : messages) {
                        ids.add(message.getId());
                    }
                    if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == MessageChildType.getChildType(deviceType).ordinal()) {
                        result = UnifiedApiProviders.getSaasProvider().deleteApMessages(deviceId, childId, ids, MessageChildType.ALARM_TIMEOUT);
                    } else {
                        result = UnifiedApiProviders.getSaasProvider().deleteAlarmMessages(deviceId, childId, ids, MessageChildType.ALARM_TIMEOUT);
                    }
                }
                // Success or failure is sent as one message at the end; a thrown BusinessException
                // skips this step.
                Message msg = null;
                if (result == false) {
                    msg = deleteHandler.obtainMessage(2);
                } else {
                    if (deleteAll) {
                        // Range deletion clears the same window locally, so no flag repair is
                        // needed.
                        MessageProvider.getInstance().deleteMessagesInRange(MessageChildType.getChildType(deviceType).ordinal(), deviceId, childId, beginTime, endTime);
                    } else {
                        // After deleting by id, the remaining window's edge messages get their
                        // query flags set again, so the cache still marks where it starts and
                        // ends.
                        MessageProvider.getInstance().deleteMessages(MessageChildType.getChildType(deviceType).ordinal(), messages);
                        // A single remaining message takes flag 3; otherwise the first takes 2 and
                        // the last takes 1; an empty window is left as it is.
                        List<UniAlarmMessageInfo> messageInfos = MessageProvider.getInstance().getWindowMessages(true);
                        if (messageInfos != null && !messageInfos.isEmpty()) {
                            if (messageInfos.size() == 1) {
                                MessageProvider.getInstance().updateQueryFlag(MessageChildType.getChildType(deviceType).ordinal(), messageInfos.get(0).getId(), 3);//First And Last
                            } else {
                                MessageProvider.getInstance().updateQueryFlag(MessageChildType.getChildType(deviceType).ordinal(), messageInfos.get(0).getId(), 2); //First
                                MessageProvider.getInstance().updateQueryFlag(MessageChildType.getChildType(deviceType).ordinal(), messageInfos.get(messageInfos.size() - 1).getId(), 1);//bottom is last
                            }
                        }
                    }
                    msg = deleteHandler.obtainMessage(1);
                }
                msg.sendToTarget();
            }
        };
        if (taskExecutor != null) {
            taskExecutor.submit(task);
        }
    }

    /**
     * Chooses the paged endpoint for Ap channels and the alarm endpoint for others; both take an
     * id range and a page size of 100. The rows returned are stamped with this channel's identity.
     */
    private List<UniAlarmMessageInfo> fetchMessagesFromServer(int childType, String deviceId, String channelId, String startTime, String endTime, long bigMsgId, long smallMsgId) throws BusinessException {
        List<UniAlarmMessageInfo> messages = null;
        // Child types are compared by ordinal, the same key used for the local store.
        if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == childType) {
            messages = UnifiedApiProviders.getSaasProvider().getAlarmMessagesByPage(deviceId, channelId,
                    startTime, endTime, bigMsgId, smallMsgId, 100, MessageChildType.ALARM_TIMEOUT);
        } else {
            messages = UnifiedApiProviders.getSaasProvider().getAlarmMessages(deviceId, channelId,
                    startTime, endTime, bigMsgId, smallMsgId, 100, MessageChildType.ALARM_TIMEOUT);
        }
        // The stamp uses the fragment's childName whatever channelId is passed.
        fillMessageInfo(deviceId, channelId, childName, messages);
        return messages;
    }

    /**
     * Links a short server page to the cached section below it: the old oldest message loses its
     * queried flag and the cached bound loses its notified flag, so the two sections join. Always
     * returns true.
     */
    private boolean storeGapMessages(List<UniAlarmMessageInfo> messageInfos, int childType, String deviceId, String channelId, String startTime, String endTime, long oldestMessageId, long latestMessageId) {
        MessageProvider providerDao = MessageProvider.getInstance();
        // oldestMessageId receives bigId from load-more, the oldest displayed message; -1 is
        // looked up like any other id.
        UniAlarmMessageInfo nextPageLastMessage = providerDao.getMessage(childType, oldestMessageId);
        if (nextPageLastMessage != null) {
            MessageManager.clearQueriedFlag(nextPageLastMessage);
            MessageProvider.getInstance().updateQueryFlag(childType, nextPageLastMessage.getId(), nextPageLastMessage.getQueryFlag());
        }
        // latestMessageId receives smallId, the newest cached message below the gap.
        UniAlarmMessageInfo latestPageFirstMessage = providerDao.getMessage(childType, latestMessageId);
        if (latestPageFirstMessage != null) {
            MessageManager.clearNotifiedFlag(latestPageFirstMessage);
            MessageProvider.getInstance().updateQueryFlag(childType, latestPageFirstMessage.getId(), latestPageFirstMessage.getQueryFlag());
        }
        if (messageInfos != null && !messageInfos.isEmpty()) {
            providerDao.insertMessages(childType, messageInfos);
        }
        // The result of this local query is not used.
        MessageProvider.getInstance().queryMessages(childType, deviceId, channelId, startTime, endTime);
        return true;
    }

    /**
     * Hides the bar before zeroing the count; hiding does not depend on the count.
     */
    private void resetNewMessageCount() {
        updateNewMessageBar(View.GONE);
        newMessageCount = 0;
    }

    /**
     * Stores a page that goes past the cached data: its last, oldest row is marked queried as the
     * new bottom boundary. The message at latestIdOfQueryList loses its notified flag. Requires a
     * non-empty list, and always returns true.
     */
    private boolean storeOlderMessages(List<UniAlarmMessageInfo> messages, int childType, long latestIdOfQueryList) {
        MessageProvider providerDao = MessageProvider.getInstance();
        // Callers pass only non-empty pages, so the last-row access is safe here.
        UniAlarmMessageInfo newLatestPageMessages = messages.get(messages.size() - 1);
        MessageManager.markAlarmQueried(newLatestPageMessages);
        // latestIdOfQueryList is bigId from load-more, the oldest displayed message before this
        // page.
        UniAlarmMessageInfo oldLatestPageMessages = providerDao.getMessage(childType, latestIdOfQueryList);
        if (oldLatestPageMessages != null) {
            MessageManager.clearNotifiedFlag(oldLatestPageMessages);
            MessageProvider.getInstance().updateQueryFlag(childType, oldLatestPageMessages.getId(), oldLatestPageMessages.getQueryFlag());
        }
        // Inserted after the flags are set on the page's own rows, so the stored rows carry them.
        providerDao.insertMessages(childType, messages);
        return true;
    }

    /**
     * Stores a refreshed page of newer messages with boundary flags, choosing among three cases by
     * whether anything was shown and whether the page is full. Requires a non-empty list, and
     * always returns true.
     */
    private boolean storeRefreshedMessages(List<UniAlarmMessageInfo> messages, int childType, long firstMsgIdOfQueryList) {
        MessageProvider providerDao = MessageProvider.getInstance();
        UniAlarmMessageInfo firstMessage = messages.get(0);
        UniAlarmMessageInfo lastMessage = messages.get(messages.size() - 1);
        // The newest row always becomes the top boundary, as notified.
        MessageManager.markAlarmNotified(firstMessage);
        // -1 means the list was empty when the refresh started.
        if (firstMsgIdOfQueryList == -1) {
            //nothing loaded yet, mark the last message as queried
            MessageManager.markAlarmQueried(lastMessage);
        } else if (messages.size() < 100) {
            //less than a full page, clear the query flag of the previous first message
            UniAlarmMessageInfo originalFirstMessage = providerDao.getMessage(childType, firstMsgIdOfQueryList);
            if (originalFirstMessage != null) {
                MessageManager.clearQueriedFlag(originalFirstMessage);
                MessageProvider.getInstance().updateQueryFlag(childType, originalFirstMessage.getId(), originalFirstMessage.getQueryFlag());
            }
        } else {
            MessageManager.markAlarmNotified(firstMessage);
            MessageManager.markAlarmQueried(lastMessage);
            MessageProvider.getInstance().clear();
        }
        // Rows are inserted after their flags are set, in every case.
        providerDao.insertMessages(childType, messages);
        return true;
    }

    /**
     * Bus events that drive edit mode, selection, deletion, marking and new-message notices; each
     * is ignored until an adapter exists and the page is valid.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // The base class runs first even when this fragment then ignores the event.
        if (isPageInvalid() || adapter == null) {
            return;
        }
        if (event instanceof MessageEvent) {
            String tag = event.getCode();
            MessageEvent messageEvent = (MessageEvent) event;
            Bundle args = messageEvent.getBundle();
            // Unknown tags fall through the switch with no effect.
            switch (tag) {
                case "event_message_editmode":
                    if (args != null)
                        setEditMode(args.getBoolean("edit", false));
                    break;
                case "event_message_select_all":
                    UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B10_message_select_alarm_message_all", "B10_message_select_alarm_message_all");
                    args = messageEvent.getBundle();
                    if (args != null)
                        selectAllMessages(args.getBoolean("selectAll", false));
                    break;
                // Deletes the checked rows; when every row is selected, deleteAll is true and the
                // server deletes the whole window.
                case "event_message_delete":
                    List<UniAlarmMessageInfo> selectedMessages = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    if (selectedMessages == null || selectedMessages.size() == 0) {
                        return;
                    }
                    // analytic
                    UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B06_message_delete_alarm_message_by_edit", "B06_message_delete_alarm_message_by_edit");
                    // isAllSelected decides between range deletion and id deletion.
                    deleteMessages(((AlarmMessageAdapter) adapter).isAllSelected(), selectedMessages);
                    break;
                case "event_message_mark":
                    List<UniAlarmMessageInfo> selectedItems = ((AlarmMessageAdapter) adapter).getSelectedItems();
                    if (selectedItems == null || selectedItems.isEmpty()) {
                        return;
                    }
                    markMessagesRead(selectedItems);
                    break;
                // The event data is expected to be a JSON string, and a failed parse only logs.
                case "event_message_new_alarm_message":
                    String data = (String) messageEvent.getData();
                    handleNewMessageEvent(data);
                    break;
                case "event_message_new_alarm_message_refresh":
                    scheduleRefresh();
                    break;
            }
        }
    }

    /**
     * True once destroyed, detached from its activity, or hidden; handlers and refresh requests
     * drop their work in any of these states.
     */
    private boolean isPageInvalid() {
        return destroyed || getActivity() == null || !isVisible();
    }

    @Override
    public void onResume() {
        // The adapter's device password is refreshed before the base resume runs.
        if (adapter != null) {
            ((AlarmMessageAdapter) adapter).updateDevicePassword();
        }
        super.onResume();
    }

    /**
     * Flags destruction first, then stops the executor and drops the handlers, so tasks still
     * running find null handlers and post nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before the executor shuts down, so a task whose server call finishes now skips its
        // database writes.
        destroyed = true;
        // Setting the executor to null makes later submit attempts skip.
        if (taskExecutor != null) {
            taskExecutor.shutdown();
            taskExecutor = null;
        }
        // Each handler is cancelled and set to null, and the null checks in callbacks then skip
        // posting.
        if (refreshHandler != null) {
            refreshHandler.cancel();
            refreshHandler = null;
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.cancel();
            loadMoreHandler = null;
        }
        if (initHandler != null) {
            initHandler.cancel();
            initHandler = null;
        }
        // Ends any refresh animation still running.
        stopRefresh();
    }

    /**
     * True only when an adapter exists and holds at least one row.
     */
    protected boolean hasMessages() {
        return adapter != null && adapter.getCount() > 0;
    }
}
