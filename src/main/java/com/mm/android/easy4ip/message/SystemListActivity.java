package com.mm.android.easy4ip.message;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.message.adapter.SystemMessageAdapter;
import com.mm.android.easy4ip.message.alarm.SystemMessagePresenter;
import com.mm.android.easy4ip.message.view.SystemMessageView;
import com.mm.android.easy4ip.share.AppConstant;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.logic.utility.AppConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists system or advertisement messages, chosen by notifyType. Leaving clears that type's unread
 * flag.
 */
public class SystemListActivity extends BaseActivity implements SystemMessageView {

    @ViewInject(R.id.me_notify_title)
    private CommonTitle titleView;
    @ViewInject(R.id.me_notify_list)
    private RecyclerView listView;
    @ViewInject(R.id.me_notify_no_data)
    private ImageButton noDataView;
    @ViewInject(R.id.me_notify_progress)
    private ProgressBar progressBar;

    private SystemMessagePresenter presenter;
    private SystemMessageAdapter listAdapter;

    private int notifyType;

    private boolean paused;

    private void initViews() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        Bundle bundle = getIntent().getExtras();
        // From a push, the type comes from the message and the detail screen opens on top of this
        // list. Otherwise the "notifyMsgType" extra is used, with modeSingle as the default.
        if (bundle.getBoolean("isPush", false)) {
            SystemMessage msg = (SystemMessage) bundle.getSerializable("message");
            if (msg == null) {
                // Returns before the presenter and adapter exist, so this screen then has no
                // listeners or list.
                return;
            }
            notifyType = msg.getNotifyType();

            Intent start = new Intent(this, SystemDetailActivity.class);
            start.putExtras(bundle);
            startActivity(start);

        } else {
            notifyType  = bundle.getInt("notifyMsgType", AppConstant.modeSingle);
        }

        presenter = new SystemMessagePresenter(this, this, notifyType);

        titleView.setLeftListener(presenter);
        titleView.setTitleText(notifyType == AppConstant.modeMulti? getResources().getString(R.string.me_notify_advertisement): getResources().getString(R.string.me_notify_sys_message));

        presenter.refresh();

        listAdapter = new SystemMessageAdapter(this, presenter);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(listAdapter);
    }

    @Override
    public void showSystemMessages(List<SystemMessage> messageList) {
        if (messageList == null || messageList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noDataView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listAdapter.setMessages(messageList);
            // The adapter is set again only if it was detached from the list.
            if (listView.getAdapter() == null) {
                listView.setAdapter(listAdapter);
            }
        }
    }

    @Override
    public void markReadAndClose() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        // modeMulti clears the advertisement flag and every other type clears the system flag. The
        // tab is then told through msgTabReadStateAction before the screen closes.
        if(notifyType == AppConstant.modeMulti){
            AppConfig.setNewAdvMsg(false);
        }else{
            AppConfig.setNewSysMsg(false);
        }
        EventBus.getDefault().post(AppConstant.msgTabReadStateAction);
        finish();
    }

    @Override
    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void showErrorCode(String errorMsg, int errorCode) {
        // No toasts are shown while the activity is paused.
        if (!paused) {
            showToast(errorMsg, errorCode);
        }
    }

    @Override
    public void finishRefresh() {
        progressBar.setVisibility(View.GONE);
        // After a refresh the list and the no-data view are both visible. showProgress shows only
        // the progress bar.
        noDataView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.message_system_list);
        super.onCreate(savedInstanceState);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // the presenter is not created when a push arrives without a message
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through markReadAndClose, so leaving always clears the unread flag and posts the
        // read-state event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            markReadAndClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked by showErrorCode to keep errors quiet in the background.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;
    }
}
