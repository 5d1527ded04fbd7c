/*
 * Shows system messages in a pull-to-refresh list and opens each one when it is tapped. The base
 * list fragment asks for data through requestFirstPage and requestNextPage. Each request goes to
 * messageApi with a handler that is created once, and its onMessage passes the reply to
 * handleRefreshResult or handleLoadMoreResult. onDataLoaded then puts the delivered list into the
 * adapter. The list is set up in onCreateView after the base class builds the view, and the first
 * load starts from onViewCreated.
 */
package com.mm.android.messagemodule.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.adapter.SystemMessageAdapter;
import com.mm.android.messagemodule.handler.BaseMessageHandler;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseMessageListFragment<UniSystemMessageInfo> implements AdapterView.OnItemClickListener {
    /**
     * Created on the first first-page load and reused for every later one, so all replies to
     * loadSystemMessages arrive through this one handler.
     */
    private BaseMessageHandler loadCallback;
    /**
     * Same pattern for next-page loads; its replies go to handleLoadMoreResult.
     */
    private BaseMessageHandler updateCallback;

    private void initViews(View rootView) {
        configureListView(rootView);
    }

    private void loadSystemMessages() {
        if (this.loadCallback == null) {
            this.loadCallback = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    SystemMessageFragment.this.handleRefreshResult(msg);
                }
            };
        }

        messageApi.loadSystemMessages(this.loadCallback);
    }

    private void prepareView() {
    }

    private void configureListView(View v) {
        // Only the pull gesture from the end of the list is enabled.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ListView list = this.listView.getRefreshableView();
        // A cache color hint of 0 makes the scrolling cache transparent, so rows keep their own
        // background while the list scrolls.
        list.setCacheColorHint(0);
        list.setDivider(new ColorDrawable());
        // The listener is set on the inner ListView, so click positions count the pull-to-refresh
        // header, and onItemClick subtracts one for it.
        list.setOnItemClickListener(this);
        list.setDivider(getResources().getDrawable(R.drawable.message_module_message_system_list_item_divider));
        // setDivider resets the divider height to the drawable's own height, so the 1-pixel height
        // must be set after it.
        list.setDividerHeight(1);
    }

    private void loadMoreSystemMessages() {
        if (this.updateCallback == null) {
            this.updateCallback = new BaseMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    SystemMessageFragment.this.handleLoadMoreResult(msg);
                }
            };
        }

        messageApi.loadMoreSystemMessages(this.updateCallback);
    }

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected SwipeListAdapter<UniSystemMessageInfo> createAdapter(ArrayList<UniSystemMessageInfo> items) {
        return new SystemMessageAdapter(R.layout.message_module_listitem_sys_msg, items, getActivity());
    }

    @Override
    protected void requestFirstPage() {
        loadSystemMessages();
    }

    @Override
    protected void requestNextPage() {
        loadMoreSystemMessages();
    }

    @Override
    protected void onDataLoaded(Message msg) {
        // msg.obj is cast to a list of UniSystemMessageInfo and replaces all of the adapter's
        // items at once; if obj is not a List, the cast throws ClassCastException.
        this.adapter.setItems((List) msg.obj);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        prepareView();
        initViews(v);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the pull-to-refresh header occupies the first list position
        UniSystemMessageInfo info = this.adapter.getItem(position - 1);
        // A null item, or one with an empty URL, opens DetailActivity with the item itself as an
        // extra. Any other item has its URL passed under the key url to the app provider's web
        // screen.
        if (info == null || TextUtils.isEmpty(info.getURL())) {
            Intent it = new Intent();
            it.setClass(getActivity(), DetailActivity.class);
            it.putExtra("system_message_detail", true);
            it.putExtra(SystemMessageDetailFragment.systemMessageInfoKey, info);
            startActivity(it);
        } else {
            Bundle extras = new Bundle();
            extras.putString("url", info.getURL());
            UnifiedApiProviders.getAppProvider().startWebActivity(getActivity(), extras);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load starts once the view exists. Later pages come from requestFirstPage and
        // requestNextPage.
        loadSystemMessages();
    }
}
