/*
 * Shows the accounts a device is shared with as a list and hands every user action to a
 * ShareAccountPresenter2 built for the "devSN" intent extra. That presenter listens to the add
 * button, the title and the confirm dialog, and the list adapter also receives it. It reports back
 * through the SharedAccountView methods: showSharedAccounts refills the list the adapter shows,
 * and updateEmptyState then switches between the list and the empty view. Accounts are reloaded
 * once in initViews and again on each onResume; onDestroy releases the presenter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.ShareAccountAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.ShareAccountPresenter2;
import com.mm.android.easy4ip.devices.setting.view.contract.SharedAccountView;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/activity/ShareListActivity")
public class ShareListActivity extends BaseActivity implements SharedAccountView {

    @ViewInject(R.id.share_list_title)
    private CommonTitle title;
    @ViewInject(R.id.share_list_add)
    private TextView addButton;
    @ViewInject(R.id.share_list_no_data)
    private LinearLayout emptyView;
    @ViewInject(R.id.share_list)
    private ListView listView;

    private ShareAccountAdapter adapter;
    /**
     * Owned by this activity and given to the adapter, so its contents are what the list displays.
     */
    private List<SharedAccount> accounts;
    private ShareAccountPresenter2 presenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_share_list);
        super.onCreate(savedInstanceState);
        // initViews uses the injected view fields, so it runs only after the layout is set and
        // super.onCreate has returned.
        this.initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including the first one right after onCreate, so the
        // list picks up changes made while the activity was in the background.
        presenter.loadAccounts();
    }

    // 界面初始化
    private void initViews() {
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, and this line then throws.
        String deviceID = bundle.getString("devSN");

        presenter = new ShareAccountPresenter2(this,this,deviceID);
        addButton.setOnClickListener(presenter);
        title.initView(R.drawable.common_title_back, R.drawable.common_add_selector, R.string.device_settings_share_list_title);
        title.setOnTitleClickListener(presenter);

        // Created before the adapter because the adapter is built on this same list instance.
        accounts = new ArrayList<SharedAccount>();
        adapter = new ShareAccountAdapter(R.layout.device_share_list_item, accounts, this,presenter);
        listView.setAdapter(adapter);
        presenter.reloadAccounts();
    }

    // 更新显示状态
    private void updateEmptyState() {
        if (accounts.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showSharedAccounts(List<SharedAccount> accounts) {
        // Clears and refills the existing list instead of assigning a new one, because the adapter
        // holds a reference to this instance and would not see a replacement.
        if (this.accounts == null) {
            this.accounts = new ArrayList<SharedAccount>();
        } else {
            this.accounts.clear();
        }
        this.accounts.addAll(accounts);
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void closePage() {
        this.finish();
    }

    @Override
    public void showLoading(String str) {
        this.showLoadingDialog(str, false);
    }

    @Override
    public void showConfirmDialog(String msg) {
        // The presenter is the positive-button handler, so confirming the dialog is handled there.
        showDialogPositive(this,getResources().getString(R.string.common_cancel),getResources().getString(R.string.common_confirm),msg,presenter);
    }
}
