/*
 * Lists the devices that can be linked to one AP entry and passes the chosen one on to
 * ConfigLinkageVideoActivity. The AP serial, device serial, current linkage list and the index
 * being edited all come from the intent. The candidate devices are loaded through the AP provider,
 * and the activity then shows either the list or an empty layout. A tap builds a LinkageInfo,
 * carrying the old ids when an existing entry is being edited, and waits for the configuration
 * screen's result. A RESULT_OK from that screen is passed back to this activity's caller, and this
 * activity closes.
 */
package com.mm.android.easy4ip.devices.setting.view.linkagevideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.easy4ip.devices.adapter.LinkageDeviceAdapter;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class ApLinkageListActivity extends BaseFragmentActivity implements LinkageDeviceAdapter.OnLinkageClickListener {

    private ApInfo apInfo;

    /**
     * The caller's linkage list; resultIndex points into it when an existing entry is being
     * edited.
     */
    private List<LinkageInfo> linkageInfoList;

    /**
     * Owned here; it is cleared and refilled on each successful load and is empty until then.
     */
    private List<LinkageDeviceInfo> linkageDeviceList = new ArrayList<>();

    private String apSn;

    private String devSn;

    private CommonTitle titleBar;
    private LinearLayout contentLayout;
    private ListView deviceListView;
    private LinearLayout noLinkageLayout;

    private int resultIndex = -1;
    private LinkageDeviceAdapter adapter;

    /**
     * True when resultIndex is -1, meaning a new linkage; in that case no old ids are copied.
     */
    private boolean isNewLinkage = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_list);
        // initViews must run before initTitleBar, which uses titleBar.
        initViews();

        initTitleBar();

        loadLinkageData();
    }

    private void initTitleBar() {
        titleBar.initView(R.drawable.common_title_back, 0, R.string.linkage_list);
        titleBar.setOnTitleClickListener(new CommonTitle.TitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Only id 0 is handled here, and it closes the screen.
                if (id == 0) {
                    finish();
                }
            }
        });
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.common_title);
        noLinkageLayout = (LinearLayout) findViewById(R.id.no_alarm_set_linkage_layout);
        deviceListView = (ListView) findViewById(R.id.alarm_set_linkage_devices_listview);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        // The content stays hidden until the load callback decides between the list and the empty
        // layout.
        contentLayout.setVisibility(View.GONE);
    }

    private void loadLinkageData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        linkageInfoList = (List<LinkageInfo>) bundle.getSerializable("result_object_list");
        // getInt yields 0 when the key is absent, which would be read as editing the first entry
        // rather than adding a new one.
        resultIndex = bundle.getInt("result_objcet_index");


        // Any missing input returns before loading, so no loading dialog appears and the content
        // layout stays hidden.
        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn) || linkageInfoList == null) {
            return;
        }

        apInfo = ApInfoManager.getInstance().getApInfo(devSn, apSn);
        if (apInfo == null) {
            return;
        }

        isNewLinkage = resultIndex == -1;

        showLoadingDialog("", false);
        UnifiedApiProviders.getApProvider().loadLinkageDevices(linkageInfoList, resultIndex, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                dismissLoadingDialog();

                // A message with what == 1 carries the device list in obj. Any other value shows
                // the error for arg1, and the list keeps its earlier contents.
                if (msg.what == 1) {
                    List<LinkageDeviceInfo> list = (List<LinkageDeviceInfo>) msg.obj;
                    linkageDeviceList.clear();
                    linkageDeviceList.addAll(list);
                } else {
                    showToastAsync(ErrorMessages.getErrorMessage(msg.arg1, ApLinkageListActivity.this));
                }

                // The adapter is built only when the list has items; updateEmptyState returns true
                // for an empty list.
                if (!updateEmptyState()) {
                    setupAdapter();
                }
            }
        });
    }

    private boolean updateEmptyState() {
        if (linkageDeviceList.isEmpty()) {
            contentLayout.setVisibility(View.GONE);
            noLinkageLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            noLinkageLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            return false;
        }
    }


    @Override
    public void onLinkageClick(LinkageDeviceInfo linkageDeviceInfo, int position) {
        onLinkageDeviceSelected(linkageDeviceInfo);
    }

    private void onLinkageDeviceSelected(LinkageDeviceInfo linkageDeviceInfo) {
        String channelUuid = linkageDeviceInfo.getChannelUUid();

        LinkageInfo info = new LinkageInfo();
        info.setLinkDeviceId(linkageDeviceInfo.getDeviceId());
        info.setLinkChannelId(linkageDeviceInfo.getChannelId());
        // This is overwritten by isPTZ below, so the device's PTZ flag decides the final value.
        info.setHasPreset(false);

        if (!isNewLinkage) {
            // Copies the ids of the entry being replaced as the old ids; this is only safe because
            // isNewLinkage is false only when resultIndex is not -1.
            LinkageInfo linkageInfo = linkageInfoList.get(resultIndex);
            info.setOldLinkDeviceId(linkageInfo.getLinkDeviceId());
            info.setOldLinkChannelId(linkageInfo.getLinkChannelId());
        }

        info.setHasPreset(linkageDeviceInfo.isPTZ());

        startConfigLinkageActivity(info, channelUuid, linkageDeviceInfo.getName());
    }

    private void startConfigLinkageActivity(LinkageInfo info, String channelUuid, String linkageDeviceName) {
        Intent intent = new Intent(this, ConfigLinkageVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ap_uuid", apSn);
        bundle.putString("devSN", devSn);
        bundle.putString("ap_name", apInfo.getApName());
        bundle.putSerializable("linkage_info", info);
        bundle.putString("channel_uuid", channelUuid);
        bundle.putString("link_device_name", linkageDeviceName);

        intent.putExtras(bundle);
        // 32752 is matched in onActivityResult to relay the configuration result.
        startActivityForResult(intent, 32752);
    }

    private void setupAdapter() {
        // The adapter gets its own copy of the list, so later changes to linkageDeviceList do not
        // reach it until it is rebuilt.
        ArrayList<LinkageDeviceInfo> infoList = new ArrayList<>(linkageDeviceList);
        adapter = new LinkageDeviceAdapter(R.layout.listitem_alarm_set_add_linkage, infoList, this, this);
        deviceListView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 32752) {
            if (resultCode == RESULT_OK) {
                // Forwards the configuration screen's data unchanged to this activity's caller,
                // then closes.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
