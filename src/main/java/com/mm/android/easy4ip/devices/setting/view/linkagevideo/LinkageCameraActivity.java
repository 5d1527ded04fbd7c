/*
 * Shows the cameras linked to one AP, chosen by the "apSN" and "devSN" extras, and lets the user
 * add or delete links. onCreate binds the views, then loadApInfo looks up the AP and starts the
 * async list request, then setupTitle wires the back and add buttons. Adding goes through
 * ApLinkageListActivity for a result, and onActivityResult appends the returned LinkageInfo;
 * deleting goes through the adapter's onDelete callback. linkageList is the one list the adapter
 * shows, so each change is made to it and then followed by refreshAdapter or notifyDataSetChanged,
 * and by updateEmptyView.
 */
package com.mm.android.easy4ip.devices.setting.view.linkagevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.easy4ip.devices.adapter.LinkageListAdapter;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LinkageCameraActivity extends BaseFragmentActivity implements LinkageListAdapter.OnLinkageDeleteListener {
    private String apSn, devSn;
    private List<LinkageInfo> linkageList = new ArrayList<>();
    private LinearLayout contentLayout;
    private ListView listView;
    private LinkageListAdapter adapter;
    private RelativeLayout noDeviceLayout;
    private ImageView errorTipImage;
    private CommonTitle titleBar;
    private ApInfo apInfo;

    private void requestLinkageList() {
        showLoadingDialog("", false);
        UnifiedApiProviders.getApProvider().getApLinkageList(devSn, apSn, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                dismissLoadingDialog();
                // what == 1 marks success, with the new list in obj; the whole local list is
                // replaced by it. On failure the old list stays and only a toast is shown, but the
                // empty view is refreshed in both cases.
                if (msg.what == 1) {
                    List<LinkageInfo> list = (List<LinkageInfo>) msg.obj;
                    linkageList.clear();
                    linkageList.addAll(list);
                    // at most four linked cameras can be added
                    titleBar.setTitleEnabled(linkageList.size() < 4, 2);
                    refreshAdapter();
                } else {
                    showToastRes(R.string.common_network_exception);
                }
                updateEmptyView();
            }
        });
    }

    /**
     * Hands the picker the current list, both serial numbers and a position; both callers here
     * pass -1. The picker's answer comes back through onActivityResult.
     */
    private void openLinkageList(int Position) {
        Intent intent = new Intent(this, ApLinkageListActivity.class);
        Bundle b = new Bundle();
        // The cast holds because the field is created as an ArrayList, which implements
        // Serializable.
        b.putSerializable("result_object_list", (Serializable) linkageList);
        b.putString("apSN", apSn);
        b.putString("devSN", devSn);

        b.putInt("result_objcet_index", Position);
        intent.putExtras(b);
        startActivityForResult(intent, 1);
    }

    /**
     * A missing piece (extras, either serial, or a cached ApInfo) stops here without requesting
     * the list, so apInfo can stay null and the content layout stays hidden.
     */
    private void loadApInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");

        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn))
            return;
        apInfo = ApInfoManager.getInstance().getApInfo(devSn, apSn);
        if (apInfo == null)
            return;
        requestLinkageList();

    }

    private void setupTitle() {
        titleBar.initView(R.drawable.common_title_back, R.drawable.add_linkage_selector, R.string.linkage_camera);
        // The add button starts enabled only for an AP whose status is 1.
        titleBar.setTitleEnabled(apInfo != null && apInfo.getApStatus() == 1, 2);
        titleBar.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onTitleClick(int which) {
                // Index 0 is the back button and index 2 the add button, the same index passed to
                // setTitleEnabled.
                switch (which) {
                    case 0:
                        finish();
                        break;
                    case 2:
                        if (linkageList != null && apInfo != null && apInfo.getApStatus() == 1)
                            openLinkageList(-1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        listView = (ListView) findViewById(R.id.alarm_set_linkage_listview);
        // Content stays hidden until updateEmptyView finds at least one linkage.
        contentLayout.setVisibility(View.GONE);
        noDeviceLayout = (RelativeLayout)findViewById(R.id.no_linkage_devices_layout);
        errorTipImage = (ImageView)findViewById(R.id.error_tip_iv);
        errorTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty-state image is a second way to add, under the same status
                // check as the title add button.
                if (linkageList != null && apInfo.getApStatus() == 1) {
                    openLinkageList(-1);
                }
            }
        });
    }


    /**
     * The adapter is built on the first reply or added linkage, since it needs apInfo. Later calls
     * only notify it, because it was given this same list.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new LinkageListAdapter(this, apInfo, this);
            adapter.setLinkages(linkageList);
            listView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDelete(final int position, List<LinkageInfo> linkageInfos) {
        showLoadingDialog("", false);
        // The delete is sent for the AP's parent serial from apInfo rather than devSn, with the
        // linkage list the adapter passed in.
        UnifiedApiProviders.getApProvider().deleteApLinkage(apInfo.getParentSn(), apSn, linkageInfos, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                dismissLoadingDialog();
                if (msg.what == 1) {
                    LinkageCameraActivity.this.showToastAsync(LinkageCameraActivity.this.getString(R.string.device_setting_delete_success));
                    // The position is checked against the current size before removing, since the
                    // list can change while the request is pending; after a removal the add button
                    // is re-enabled.
                    if (position < linkageList.size()) {
                        linkageList.remove(position);
                        adapter.setLinkages(linkageList);
                        adapter.notifyDataSetChanged();
                        titleBar.setTitleEnabled(true, 2);
                    }
                    updateEmptyView();
                } else {
                    LinkageCameraActivity.this.showToastAsync(LinkageCameraActivity.this.getString(R.string.device_setting_delete_failed));
                }
            }
        });
    }

    /**
     * A null or empty list shows the empty-state layout; otherwise the list content is shown.
     */
    protected void updateEmptyView() {
        if (linkageList == null || linkageList.size() == 0) {
            noDeviceLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            noDeviceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply carrying a "linkage_info" LinkageInfo adds an entry; for example,
        // with 3 linkages the new one makes 4 and disables the add button.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null)
                return;
            Bundle b = data.getExtras();
            if (b == null)
                return;
            LinkageInfo linkageInfo = (LinkageInfo) b.getSerializable("linkage_info");
            if (linkageInfo != null) {
                linkageList.add(linkageInfo);
                // at most four linked cameras can be added
                titleBar.setTitleEnabled(linkageList.size() < 4, 2);
                refreshAdapter();
            }
            updateEmptyView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_camera);
        initViews();
        // Runs after initViews because the list reply touches titleBar, the list and the
        // empty-state views.
        loadApInfo();
        setupTitle();

    }
}
