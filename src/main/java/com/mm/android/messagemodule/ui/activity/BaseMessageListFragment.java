/*
 * Generic base fragment for a pull-to-refresh message list whose subclasses supply the layout, the
 * adapter factory, the page requests and the code that merges loaded data. The base inflates the
 * view, becomes the list's refresh listener and turns result Messages into one of three states:
 * list shown, empty page or error page. Pulling down closes any open swipe row, refreshes the
 * unread state and asks for the first page. Pulling up asks for the next page. A result counts as
 * success when what is 1, and for a refresh also when arg1 is 0. The adapter is built lazily from
 * the first successful result.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.util.MessageManager;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.message.MessageApi;

import java.util.ArrayList;

public abstract class BaseMessageListFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected SwipeListAdapter<T> adapter;
    protected View emptyView;
    protected ImageView errorIconView;
    protected TextView errorTextView;
    protected MessageApi messageApi;
    protected PullToRefreshListView listView;
    /**
     * Row the list jumps to after a successful load-more; it stays -1 unless a subclass changes
     * it.
     */
    protected int scrollPosition = -1;

    /**
     * Every id looked up here must exist in the layout from getLayoutResId, or the field stays
     * null and later visibility or text calls throw.
     */
    private void initViews(View view) {
        this.listView = (PullToRefreshListView) view.findViewById(R.id.refresh_layout);
        this.listView.setOnRefreshListener(this);
        this.emptyView = view.findViewById(R.id.null_message_lv);
        this.errorIconView = (ImageView) view.findViewById(R.id.error_tip_iv);
        this.errorTextView = (TextView) view.findViewById(R.id.error_tip_tv);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> prtlv) {
        // Closing an open swipe row first keeps a half-swiped item from staying open while new
        // rows arrive.
        resetAdapter();
        requestNextPage();
    }

    protected void checkUnreadMessages() {
        MessageManager.refreshUnreadState(getActivity());
    }

    protected abstract int getLayoutResId();

    protected void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    protected abstract SwipeListAdapter<T> createAdapter(ArrayList<T> arrayList);

    @SuppressWarnings("unchecked")
    protected void handleRefreshResult(Message msg) {
        if (isAdded() && getActivity() != null) {
            // Stops the pull spinner first so it stops on every outcome, failures included.
            this.listView.onRefreshComplete();
            if (msg.what == 1 && msg.arg1 == 0) {
                if (this.adapter == null) {
                    // Copies msg.obj into a new list, so the adapter does not share the list
                    // object carried by the message.
                    this.adapter = createAdapter(new ArrayList<>((ArrayList<T>) msg.obj));
                    this.listView.setAdapter(this.adapter);
                }
                onDataLoaded(msg);
                hideEmptyView();
            } else {
                switch (msg.arg1) {
                    case 4003:
                        if (this.adapter != null) {
                            this.adapter.clearItems();
                            this.adapter.notifyDataSetChanged();
                        }
                        showEmptyView();
                        break;
                    default:
                        showToastById(ErrorMessages.getErrorStringRes(msg.arg1));
                        // Rows already on screen stay visible after a failed refresh; the error
                        // page appears only when the adapter is missing or empty.
                        if (this.adapter != null && this.adapter.getCount() != 0) {
                            hideEmptyView();
                            break;
                        }
                        showErrorView(ErrorMessages.getErrorStringRes(msg.arg1));
                        break;
                }
            }
            // The progress dialog shown in onViewCreated is dismissed and the list made visible on
            // every branch.
            dismissProgress();
            this.listView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    protected void handleLoadMoreResult(Message msg) {
        if (isAdded() && getActivity() != null) {
            this.listView.onRefreshComplete();
            if (msg.what == 1) {
                if (this.adapter == null) {
                    this.adapter = createAdapter(new ArrayList<>((ArrayList<T>) msg.obj));
                    this.listView.setAdapter(this.adapter);
                }
                onDataLoaded(msg);
                this.listView.getRefreshableView().setSelection(this.scrollPosition);
                hideEmptyView();
                return;
            }
            switch (msg.arg1) {
                case 4003:
                    showToastById(R.string.message_message_nomoremsg);
                    if (this.adapter == null || this.adapter.getCount() == 0) {
                        showEmptyView();
                        return;
                    }
                    return;
                default:
                    showToastById(ErrorMessages.getErrorStringRes(msg.arg1));
                    return;
            }
        }
    }

    protected abstract void requestNextPage();

    protected abstract void requestFirstPage();

    protected void resetAdapter() {
        if (this.adapter != null) {
            this.adapter.closeOpenItem();
        }
    }

    protected void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
        // The same container serves as both the empty page and the error page; only the icon and
        // text differ.
        this.errorIconView.setBackgroundResource(R.drawable.message_module_nomessage);
        this.errorTextView.setText(R.string.message_message_emptymsg);
    }

    protected void showErrorView(int errorTipRes) {
        this.emptyView.setVisibility(View.VISIBLE);
        this.errorIconView.setBackgroundResource(R.drawable.message_module_common_defaultpage_nonetwork);
        this.errorTextView.setText(errorTipRes);
    }

    protected abstract void onDataLoaded(Message message);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutResId();
        // A layout id of 0 from the subclass selects the default timeline layout.
        if (layoutId == 0) {
            layoutId = R.layout.message_module_timeline;
        }
        View view = inflater.inflate(layoutId, container, false);
        initViews(view);
        // messageApi is assigned only here, so it is null until the view is created.
        this.messageApi = UnifiedApiProviders.getMessageProvider();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws the rows when the fragment becomes visible again, so changes made while it was
        // hidden show up.
        if (this.adapter != null && !hidden) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This progress dialog stays up until handleRefreshResult dismisses it.
        showProgress(R.layout.message_module_common_progressdialog_layout);
    }

    /**
     * Unlike pulling up, this also refreshes the unread state before requesting the first
     * page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> prtlv) {
        resetAdapter();
        checkUnreadMessages();
        requestFirstPage();
    }
}
