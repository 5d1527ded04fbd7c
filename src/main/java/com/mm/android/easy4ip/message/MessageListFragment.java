/*
 * Lists the alarm messages of one device or accessory gateway in a pull-to-refresh list that can
 * also load more pages, driven by an AlarmListPresenter. initData, run from onActivityCreated,
 * builds the presenter and adapter from the fragment arguments. It registers the presenter for
 * refresh, load-more, delete, check-all, item-click and selection events, then starts the first
 * query and refresh. The presenter pushes results back through the ApAlarmView callbacks. A
 * "modeChange" event toggles an edit mode whose state is kept only as the visibility of the snack
 * bar.
 */
package com.mm.android.easy4ip.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.adapter.BaseAlarmListAdapter;
import com.mm.android.easy4ip.message.adapter.ChannelAlarmListAdapter;
import com.mm.android.easy4ip.message.alarm.AlarmListPresenter;
import com.mm.android.easy4ip.message.event.MessageEvent;
import com.mm.android.easy4ip.message.util.AlarmMessageUtils;
import com.mm.android.easy4ip.message.view.ApAlarmView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.SwipeRefreshView;
import com.mm.android.logic.db.ApAlarmMessage;
import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends BaseFragment implements ApAlarmView {

    @ViewInject(R.id.message_list)
    private ListView listView;

    @ViewInject(R.id.message_list_refresh_layout)
    private SwipeRefreshView refreshLayout;

    @ViewInject(R.id.message_list_no_data)
    private ImageButton noDataView;

    /**
     * Stays null when the arguments carry no message; onDestroy checks for that before releasing
     * it.
     */
    private ChannelAlarmListAdapter adapter;

    /**
     * Null under the same condition as the adapter, so onDestroy guards it too.
     */
    private AlarmListPresenter presenter;

    @ViewInject(R.id.message_list_snack)
    private RelativeLayout snackBar;

    @ViewInject(R.id.message_list_snack_check_all)
    private TextView checkAllText;

    @ViewInject(R.id.message_list_snack_delete)
    private TextView deleteText;

    /**
     * A missing message returns before anything is wired, leaving presenter and adapter null and
     * the list empty.
     */
    private void initData() {
        BaseAlarmMessage message = null;
        Bundle bundle = getArguments();
        String date = "";
        if (bundle != null) {
            message = (BaseAlarmMessage) bundle.getSerializable("message");
            date = bundle.getString("alarmTime");
        }
        if (message == null) {
            return;
        }

        this.presenter = new AlarmListPresenter(message, date, getActivity(), this);
        // Gateway alarms pass false and the gateway id; other alarms look up the device by serial
        // number and pass the platform check result, which stays false when the device is unknown.
        if (AlarmMessageUtils.isApAlarm(message)) {
            this.adapter = new ChannelAlarmListAdapter(new ArrayList<BaseAlarmMessage>(), getActivity(), this.listView, false, ((ApAlarmMessage) message).getAccessoryGatewayId());
        } else {
            Device device = DeviceManager.getInstance().getDeviceBySN(message.getAlarmDeviceId());
            boolean isVersion = false;
            if (device != null) {
                isVersion = CommonHelper.isPlatformAtLeastOne(device);
            }
            this.adapter = new ChannelAlarmListAdapter(new ArrayList<BaseAlarmMessage>(), getActivity(), this.listView, isVersion, message.getAlarmDeviceId());
        }

        this.deleteText.setOnClickListener(presenter);
        this.checkAllText.setOnClickListener(presenter);

        this.refreshLayout.bindListView(this.listView, true);
        this.refreshLayout.setOnRefreshListener(presenter);
        this.refreshLayout.setOnLoadMoreListener(presenter);
        this.adapter.setItemClickListener(presenter);
        this.adapter.setSelectionListener(presenter);

        // queryAlarms runs first; the spinner is then shown and onRefresh is called directly, the
        // same entry point a pull gesture reaches because the presenter is the refresh listener.
        this.presenter.queryAlarms();

        startRefreshing();
        presenter.onRefresh();
    }

    /**
     * An empty list swaps the list for the no-data button; any messages swap it back.
     */
    private void updateEmptyView(List<BaseAlarmMessage> messages) {
        if (messages.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * The snack bar's visibility doubles as the edit-mode flag read by onMessageEvent and
     * showMessages.
     */
    private boolean isSnackShown() {
        return snackBar.getVisibility() == View.VISIBLE;
    }

    public static MessageListFragment newInstance(BaseAlarmMessage message, String date) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("message", message);
        bundle.putString("alarmTime", date);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_list_fragment, container, false);
    }

    public void startRefreshing() {
        // Posted through the view so the spinner is set on a later pass of the UI message queue
        // rather than immediately.
        this.refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void showApDetail(ApAlarmMessage message) {
        Intent intent = new Intent(getActivity(), AlarmLinkageListActivity.class);
        intent.putExtra("apAlarmMessage", message);
        startActivity(intent);
    }

    @Override
    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String text) {
        // Toasts are skipped while the fragment is hidden; showErrorCode follows the same rule.
        if (!isHidden()) {
            showToastAsync(text);
        }
    }

    @Override
    public void showProgress(String message) {
        showLoadingDialog(message, false);
    }

    @Override
    public void showErrorCode(String text, int errorCode) {
        if (!isHidden()) {
            showToast(text, errorCode);
        }
    }

    @Override
    public void updateItem(int position) {
        this.adapter.updateItem(listView, position);
    }

    @Override
    public void stopRefreshing() {
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void showMessageDetail(BaseAlarmMessage message) {
        // Opens nothing itself: posts an "openPlayback" event carrying the message under the
        // "messageAlarm" key that PlaybackMessageFragment reads from its arguments.
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageAlarm", message);
        AlarmMessageUtils.postMessageEvent(bundle, "openPlayback");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Presenter and adapter can be null if initData returned early; the refresh and load-more
        // indicators are reset in any case.
        if (this.presenter != null) {
            this.presenter.releaseResources();
        }
        stopRefreshing();
        stopLoadingMore();
        if (this.adapter != null) {
            this.adapter.release();
        }
    }

    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);

        // Only a MessageEvent whose text is "modeChange" is handled here; any other event goes
        // only to the base class.
        if (!(holder instanceof MessageEvent) || !holder.getText().equals("modeChange")) {
            return;
        }

        // Toggle between the normal list and the edit (selection) mode
        boolean isSnackShown = isSnackShown();
        // A hidden snack bar means the list is in normal mode, so EDIT is set and the snack bar
        // shown; a visible one switches back to NORMAL and hides it.
        this.adapter.setMode(isSnackShown ? BaseAlarmListAdapter.ListViewMode.NORMAL : BaseAlarmListAdapter.ListViewMode.EDIT);
        if (!isSnackShown) {
            snackBar.setVisibility(View.VISIBLE);
            // Entering edit mode stops any running refresh or load and disables both gestures, and
            // showMessages ignores results while this mode lasts.
            refreshLayout.setLoading(false);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoadEnable(false);
            refreshLayout.setRefreshEnable(false);
        } else {
            snackBar.setVisibility(View.GONE);
            // Load more comes back only if the presenter reports more pages; checked items are
            // cleared on leaving edit mode.
            refreshLayout.setLoadEnable(presenter.canLoadMore());
            refreshLayout.setRefreshEnable(true);
            presenter.clearChecked();
        }
    }

    @Override
    public void showMessages(List<BaseAlarmMessage> messages, boolean loadMore) {
        // Results arriving in edit mode are dropped, not queued, so the list changes again only
        // with the next result after leaving it.
        if (isSnackShown() || messages == null) {
            return;
        }
        this.adapter.replaceData(messages);
        updateEmptyView(messages);
        // The adapter is attached on the first result only, and the scroll-state listener is
        // registered in the same step, so neither is set twice.
        if (listView.getAdapter() == null) {
            listView.setAdapter(this.adapter);
            refreshLayout.setOnScrollStateListener(this.adapter);
        }
        // Each result decides whether the load-more gesture stays enabled.
        refreshLayout.setLoadEnable(loadMore);
        Bundle bundle = new Bundle();
        // Enabled only when at least one message is shown: an empty list posts false.
        bundle.putBoolean("titleRightBtnEnable", messages.size() != 0);
        AlarmMessageUtils.postMessageEvent(bundle, "titleRightBtnEnable");
    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.setLoading(false);
    }

    @Override
    public void setDeleteEnabled(boolean enable) {
        deleteText.setEnabled(enable);
    }

}
