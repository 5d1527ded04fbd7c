/*
 * Lists the user's push messages in the pull-to-refresh list set up by BaseMessageListFragment,
 * which asks for data through requestFirstPage and requestNextPage. Results come back through two
 * lazily created handlers that pass them to the base class's handleRefreshResult and
 * handleLoadMoreResult. After each first-page result, the id of item 0 is saved with
 * MessageManager.updateTimestamp. While the fragment is visible, new personal-message events raise
 * a count shown in a banner, and tapping the banner clears it and reloads. Tapping a row opens
 * DetailActivity with that message.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.messagemodule.adapter.UserPushMessageAdapter;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.message.MessageEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class PersonalMessageFragment extends BaseMessageListFragment<UniUserPushMessageInfo> implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Banner announcing unseen messages; tapping it reloads, its dismiss control only hides it.
     */
    private View newMessageLayout;
    private TextView newMessageCountText;

    /**
     * Events counted since the last reset; the banner text is built from this value.
     */
    private int newMessageCount;

    /**
     * Both handlers are built on first use and then reused for every later request of their kind.
     */
    private BaseMessageHandler messageListener;
    private BaseMessageHandler pushListener;

    private void initViews(View view) {
        setupListView(view);
        bindNewMessageViews(view);
    }

    private void resetNewMessageState() {
        updateNewMessageView(View.GONE);
        newMessageCount = 0;
    }

    /**
     * On first use, builds the refresh handler, which forwards the result to the base class and
     * then records the id of the first item. Every call after that reuses the same handler.
     */
    private void loadUserPushMessages() {
        if (pushListener == null) {
            pushListener = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    handleRefreshResult(msg);

                    // remember the newest message of the refreshed list
                    final SwipeListAdapter<UniUserPushMessageInfo> tmpAdapter = adapter;
                    // Skips recording when there is no adapter or the list is null or empty, so
                    // get(0) cannot fail.
                    if (tmpAdapter != null && tmpAdapter.getItems() != null && tmpAdapter.getItems().size() != 0) {
                        final UniMessageInfo message = tmpAdapter.getItems().get(0);
                        MessageManager.updateTimestamp(UniMessageInfo.MsgType.UserPushMessage.name(), message.getId(),
                                UnifiedApiProviders.getAppProvider().getAppContext());
                    }
                }
            };
        }
        messageApi.loadUserPushMessages(pushListener);
    }

    private void prepareCreateView() {
    }

    private void setupListView(View view) {
        // The field is the pull-to-refresh wrapper; the inner ListView holds the divider and
        // item-click settings.
        final ListView listView = this.listView.getRefreshableView();
        // A zero (transparent) cache color hint keeps the list from drawing a solid color behind
        // rows while scrolling.
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable());
        listView.setOnItemClickListener(this);
        listView.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        // Must follow setDivider, because ListView.setDivider resets the height to the drawable's
        // intrinsic height; this forces a 1px line.
        listView.setDividerHeight(1);
    }

    /**
     * The banner and the dismiss control both route to onClick, which tells them apart by view id.
     */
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
     * Does nothing once the activity is gone or finishing, and skips views not yet bound. After
     * three events the text is formatted with 3 and the banner is shown.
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

    private void loadMoreUserPushMessages() {
        if (messageListener == null) {
            messageListener = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    handleLoadMoreResult(msg);
                }
            };
        }

        messageApi.loadMoreUserPushMessages(messageListener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.message_module_fragment_personal_message;
    }

    @Override
    protected SwipeListAdapter<UniUserPushMessageInfo> createAdapter(ArrayList<UniUserPushMessageInfo> items) {
        return new UserPushMessageAdapter(R.layout.message_module_listitem_sys_msg, items, getActivity());
    }

    @Override
    protected void requestFirstPage() {
        // Resets the banner, then loads the first page again with the same handler instance.
        resetNewMessageState();
        loadUserPushMessages();
    }

    @Override
    protected void requestNextPage() {
        loadMoreUserPushMessages();
    }

    /**
     * The message object is assumed to hold the whole new list; it replaces the adapter's items
     * rather than being appended.
     */
    @Override
    protected void onDataLoaded(Message msg) {
        adapter.setItems((List<UniUserPushMessageInfo>) msg.obj);
        adapter.notifyDataSetChanged();
    }

    /**
     * A banner tap clears the count, checks unread messages and reloads page one. Dismiss only
     * hides the banner and keeps the count: two events, dismiss, then one more event shows the
     * banner again with 3.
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
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    /**
     * initViews runs on the view returned by the base class, so super must be called first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        prepareCreateView();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions include the pull-to-refresh header
        final UniUserPushMessageInfo message = adapter.getItem(position - 1);
        final Intent intent = new Intent();
        intent.setClass(getActivity(), DetailActivity.class);
        // The flag tells DetailActivity this is a personal message; the message itself goes under
        // the UserPushMessageFragment key.
        intent.putExtra("personal_message_detail", true);
        intent.putExtra(UserPushMessageFragment.ARG_USER_PUSH_MESSAGE, message);
        startActivity(intent);
    }

    /**
     * The base class sees every event first. New-message events that arrive while the fragment is
     * hidden are dropped, not counted.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!isVisible()) {
            return;
        }

        if (event instanceof MessageEvent && "event_message_new_personal_message".equals(event.getCode())) {
            incrementNewMessageCount();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is loaded once the view exists, before any result can update it.
        loadUserPushMessages();
    }
}
