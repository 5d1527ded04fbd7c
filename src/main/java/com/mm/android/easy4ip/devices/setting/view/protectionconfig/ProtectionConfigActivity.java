/*
 * Shows a device's protection schedule as a list of plan rows and keeps an on-screen switch in
 * step with a PlanRulesPresenter. onCreate binds the views first. Then initData reads the launch
 * extras, picks motion, human or plain record mode, builds the presenter and the
 * LocalVideosPlanAdapter, and starts loading. The presenter reports back through the
 * RecordScheduleView callbacks. The activity keeps the last plan map in planMap so rows can be
 * rebuilt when the switch changes, and the switch value lives in the selected state of iconView.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.adapter.LocalVideosPlanAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.PlanRulesPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.RecordScheduleView;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProtectionConfigActivity extends BaseFragmentActivity implements RecordScheduleView {

    private CommonTitle titleBar;
    private ImageView iconView;
    private RelativeLayout rootLayout;
    private ListView planListView;
    private LocalVideosPlanAdapter adapter;
    private PlanRulesPresenter presenter;
    private boolean motionMode;
    //人形检测
    private boolean humanMode;

    /**
     * Holds the last plan map from the presenter or from the editing screen. It starts empty, so
     * rows rebuilt before any load show no plans.
     */
    private Map<String, ArrayList<TimeSlice>> planMap = new HashMap();

    /**
     * Passed to the adapter's setEnabled. It is forced true in motion and human modes; otherwise
     * setAllDay or showAccessoryEnabled sets it.
     */
    private boolean enabled = false;

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // With no extras, an empty devSN or an unknown device below, the method returns before
        // presenter and adapter are created, leaving both null.
        if (bundle == null) {
            return;
        }

        String deviceSN = bundle.getString("apSN");
        String devId = bundle.getString("devSN");
        String planType = bundle.getString("type_common");
        String pageTitle = bundle.getString("page_title");
        int channelId = bundle.getInt("channelID");

        // Matching is case-insensitive and tolerates a null type because the literal is the
        // receiver. Any other type value leaves both flags false and selects plain record mode.
        if ("motion".equalsIgnoreCase(planType)) {
            motionMode = true;
        } else if ("human".equalsIgnoreCase(planType)) { //人形检测
            humanMode = true;
        }

        if (TextUtils.isEmpty(devId)) {
            return;
        }

        if (DeviceManager.getInstance().getDeviceBySN(devId) == null) {
            return;
        }

        presenter = new PlanRulesPresenter(this, devId, deviceSN, motionMode, humanMode, channelId);
        presenter.attachView(this);
        // Detection modes hide this layout, treat the plan as enabled and take the title from the
        // page_title extra. Record mode keeps the layout visible.
        if (motionMode || humanMode) {
            enabled = true;
            rootLayout.setVisibility(View.GONE);
            titleBar.setTitleText(pageTitle);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // The presenter handles both the title's left button and taps on the icon, so it must
        // exist before these listeners are set.
        titleBar.setLeftListener(presenter);
        iconView.setOnClickListener(presenter);

        adapter = new LocalVideosPlanAdapter(this, devId, false, channelId);
        adapter.setApSN(deviceSN);
        adapter.setLocalPlan(false);
        planListView.setAdapter(adapter);
        adapter.setHumanPlan(humanMode);

        // Loading starts only after the adapter is attached, because showSchedule and
        // showAccessoryEnabled write to it.
        loadPlan();
    }

    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.protection_config_plan_title);
        iconView = (ImageView) findViewById(R.id.protection_config_icon);
        rootLayout = (RelativeLayout) findViewById(R.id.protection_config_rl);
        planListView = (ListView) findViewById(R.id.protection_config_plan_lv);
    }

    //获取计划
    private void loadPlan() {
        // The accessory state is queried only in plain record mode. The plan itself is loaded in
        // every mode.
        if (!motionMode && !humanMode) {
            presenter.queryAccessoryState();
        }
        presenter.loadPlan();
    }

    //设置所有全天开启状态
    @Override
    public void setAllDay(boolean allDay) {
        enabled = allDay;
        // Only the switch changes here. The adapter picks up the new enabled value on the next
        // showSchedule or showAccessoryEnabled.
        iconView.setSelected(allDay);
    }

    //刷新计划
    @Override
    public void showSchedule(Map<String, ArrayList<TimeSlice>> planMap) {
        dismissLoadingDialog();
        // Keeps a copy so showAccessoryEnabled can rebuild the rows with a new switch state without
        // fetching again.
        this.planMap.clear();
        this.planMap.putAll(planMap);
        adapter.addPlans(planMap);
        adapter.notifyDataSetChanged();
        adapter.setEnabled(enabled);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public boolean isAccessoryEnabled() {
        // The icon's selected state holds the switch value. setAllDay and showAccessoryEnabled both
        // write it.
        return iconView.isSelected();
    }

    @Override
    public void showLoading() {
        super.showLoadingDialog("", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录像计划设置
        if (requestCode == 0xCF && resultCode == RESULT_OK && data != null) {
            HashMap map = (HashMap) data.getSerializableExtra("videosPlanData");
            if (map != null) {
                this.planMap.clear();
                this.planMap.putAll(map);
                adapter.setPlans(map);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protection_config_plan);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled when the screen is destroyed. The null check also covers
        // an early return in initData.
        if (presenter != null) {
            presenter.cancelRequest();
            presenter = null;
        }
    }

    //设置录像开关状态
    @Override
    public void showAccessoryEnabled(boolean isEnabled) {
        this.enabled = isEnabled;
        iconView.setSelected(enabled);
        adapter.setEnabled(enabled);
        // Rows are rebuilt from the cached map after the adapter's enabled flag is set, so they
        // reflect the new switch value.
        adapter.addPlans(this.planMap);
        adapter.notifyDataSetChanged();
    }

}
