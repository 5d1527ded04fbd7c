/*
 * Base fragment for a titled pull-to-refresh list. onCreateView inflates the layout, and initViews
 * wires the title, the refresh listener and the refresh mode chosen by the subclass. onViewCreated
 * shows a progress dialog. Subclasses load their data and pass a Message to onLoadResult, which
 * builds the adapter and the empty view on the first success and hands later successes to
 * updateAdapter. listView must exist before any result arrives, which the order of onCreateView
 * guarantees.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;

public abstract class PullRefreshListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
    protected PullToRefreshListView listView;
    protected BaseAdapter adapter2;
    protected CommonTitle title;
    /**
     * Created in initViews on the main thread and used only to defer the swap of the empty view.
     */
    private Handler handler;

    private void initViews(View parent) {
        handler = new Handler();
        listView = (PullToRefreshListView) parent.findViewById(R.id.refresh_layout);
        initTitle((CommonTitle) parent.findViewById(R.id.title));
        listView.setOnRefreshListener(this);
        listView.setMode(getRefreshMode());
        listView.setScrollEmptyView(false);
    }

    /**
     * The ViewStub is registered as the list's empty view. When the list shows it, the stub
     * inflates the subclass's layout, and the posted runnable then makes the inflated view the
     * empty view so later empty states use it directly. This is called once, right after the first
     * adapter is set.
     */
    private void setupEmptyView() {
        int layoutId = getEmptyLayoutId();
        ViewStub stub = (ViewStub) getView().findViewById(R.id.empty);
        stub.setLayoutResource(layoutId);
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            public void onInflate(ViewStub stub, final View inflated) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.getRefreshableView().setEmptyView(inflated);
                    }
                });
            }
        });
        listView.getRefreshableView().setEmptyView(stub);
    }

    protected abstract int getEmptyLayoutId();

    /**
     * A pull from the end calls onRefreshData, while a pull from the start calls loadData and then
     * onLoadMore. All three do nothing unless a subclass overrides them.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onRefreshData();
    }

    protected void onRefreshData() {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData();
        onLoadMore();
    }

    protected void onLoadMore() {

    }

    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    protected abstract BaseAdapter createAdapter(final Message msg);

    protected abstract void initTitle(CommonTitle title);

    public void onLoadResult(final Message msg) {
        handleLoadResult(msg, false);
    }

    /**
     * Results that arrive after the fragment is detached are dropped. Success means what 1 and
     * arg1 0; for example, the first such message creates the adapter and the empty view, and
     * later ones go to updateAdapter. Any other message treats arg1 as an error code for the
     * toast. The list is made visible when there is no adapter or it is empty.
     */
    protected void handleLoadResult(final Message msg, boolean isFromLoadMore) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        dismissProgress();
        listView.onRefreshComplete();
        if (msg.what == 1 && msg.arg1 == 0) {
            if (adapter2 == null) {
                adapter2 = createAdapter(msg);
                listView.setAdapter(adapter2);
                setupEmptyView();
            } else {
                updateAdapter(msg, isFromLoadMore);
            }

        } else {
            showToastById(ErrorMessages.getErrorStringRes(msg.arg1));
        }

        if (adapter2 == null || adapter2.isEmpty()) {
            listView.getRefreshableView().setVisibility(View.VISIBLE);
        }
    }

    protected abstract void updateAdapter(Message msg, boolean isFromLoadMore);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.play_module_common_title_pulltorefresh, container, false);
        initViews(root);
        return root;
    }

    protected abstract void loadData();

    /**
     * Redraws when the fragment is shown again, so rows reflect changes made while it was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter2 != null && !hidden) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Redraws on every resume for the same reason.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress(R.layout.play_module_common_progressdialog_layout);
    }
}
