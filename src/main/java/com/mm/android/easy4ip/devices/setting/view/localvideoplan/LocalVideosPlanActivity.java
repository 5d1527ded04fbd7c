/*
 * Shows a device's local recording plan per weekday together with its recording stream type. The
 * device serial comes from the "devSN" intent extra, and a StreamTypePresenter built for that
 * serial loads the channel map and time slices. The presenter reports back through the
 * TimeTableView callbacks: showTimeTable fills the list adapter, while showStreamTypes and
 * onStreamTypeSet update the stream label and the streamType field it reads back. A result
 * returned with REQUEST_LOCAL_VIDEOS_PLAN replaces the adapter's plans.
 */
package com.mm.android.easy4ip.devices.setting.view.localvideoplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.adapter.LocalVideosPlanAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.StreamTypePresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeTableView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LocalVideosPlanActivity extends BaseFragmentActivity implements TimeTableView {
    /**
     * A result with this request code, RESULT_OK and a "videosPlanData" map replaces the plans
     * shown in the list.
     */
    private static final int REQUEST_LOCAL_VIDEOS_PLAN = 207;
    private String deviceSn;
    private CommonTitle titleBar;
    private TextView streamTypeText;
    private RelativeLayout streamTypeLayout;
    private ListView planListView;
    private Map<String, ArrayList<String>> planMap;
    private LocalVideosPlanAdapter adapter;
    private StreamTypePresenter presenter;
    private String streamType;

    /**
     * Get input intent
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        deviceSn = getIntent().getStringExtra("devSN");
        // Without a serial, the method returns before the presenter and adapter exist, so nothing
        // is loaded.
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }
        initPlanMap();
        presenter = new StreamTypePresenter(this, deviceSn);
        presenter.setView(this);

        streamTypeLayout.setOnClickListener(presenter);
        titleBar.setLeftListener(presenter);
        // The footer is added before setAdapter, an order that older Android versions require for
        // ListView footers.
        adapter = new LocalVideosPlanAdapter(this, deviceSn, false, 0);
        adapter.setLocalPlan(true);
        View tipView = getLayoutInflater().inflate(R.layout.bottom_tip, null);
        planListView.addFooterView(tipView);
        planListView.setAdapter(adapter);
        // loadData needs the presenter created above, so it must run last.
        loadData();

    }

    /**
     * Every one of the seven weekday names is put in as a key with a null value.
     */
    private void initPlanMap() {
        planMap = new HashMap<>();
        for (int i = 0; i < 7; i++) {
            String weekday = AppConstant.weekdayNames[i];
            planMap.put(weekday, null);
        }
    }

    /**
     * initialize the views
     */
    private void initViews() {
        streamTypeText = (TextView) findViewById(R.id.stream_type_tv);
        streamTypeLayout = (RelativeLayout) findViewById(R.id.stream_type_rl);
        titleBar = (CommonTitle) findViewById(R.id.local_videos_plan_title);
        planListView = (ListView) findViewById(R.id.local_videos_plan_lv);
    }

    private void loadData() {
        presenter.loadChannelMap();
        presenter.loadTimeSlices();
    }

    @Override
    public void showTimeTable(int errorId, final Map<String, ArrayList<TimeSlice>> timeSlicesMap) {
        dismissLoadingDialog();
        // Any result code other than 20000 shows an empty plan map instead of leaving older plans
        // on screen.
        if (errorId != 20000) {
            adapter.addPlans(new HashMap<String, ArrayList<TimeSlice>>());
        } else {
            adapter.addPlans(timeSlicesMap);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showStreamTypes(int errorId, Map<Integer, String> stringMap) {
        if (20000 == errorId) {
            // The distinct stream names across all channels are collected, and a label appears
            // only when every channel shares one. For example, {1:"main", 2:"main"} gives the
            // main-stream label, while {1:"main", 2:"extra1"} gives empty text and leaves
            // streamType unchanged.
            Set<String> types = new HashSet<>();
            for (Map.Entry<Integer, String> entry : stringMap.entrySet()) {
                types.add(entry.getValue());
            }
            String typeName = "";
            if (types.size() == 1) {
                typeName = types.iterator().next();
                if (typeName.equals("main")) {
                    streamType = "main";
                    typeName = getString(R.string.local_videos_plan_main_stream);
                } else if (typeName.equals("extra1")) {
                    streamType = "extra1";
                    typeName = getString(R.string.local_videos_plan_sub_stream);
                }

            }
            streamTypeText.setText(typeName);
        } else {
            showToastRes(R.string.common_network_exception);
        }

    }

    @Override
    public void onStreamTypeSet(String name) {
        // The name is stored before it is checked, so an empty name (a failed set) also leaves
        // streamType empty.
        streamType = name;
        if (TextUtils.isEmpty(name)) {
            showToastRes(R.string.common_network_exception);
        } else {
            showToastRes(R.string.common_setting_success);
            if ("main".equals(name)) {
                name = getString(R.string.local_videos_plan_main_stream);
            } else if ("extra1".equals(name)) {
                name = getString(R.string.local_videos_plan_sub_stream);
            }
            streamTypeText.setText(name);
        }
    }

    /**
     * Holds the value last set by showStreamTypes or onStreamTypeSet; it is null before either one
     * has run.
     */
    @Override
    public String getStreamType() {
        // current stream type
        return streamType;
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showLoading() {
        // show loading dialog
        super.showLoadingDialog("", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOCAL_VIDEOS_PLAN && resultCode == RESULT_OK && data != null) {
            // This uses setPlans to replace the adapter's data, while showTimeTable uses addPlans.
            HashMap map = (HashMap) data.getSerializableExtra("videosPlanData");
            if (map != null) {
                adapter.setPlans(map);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_videos_plan);
        initViews();
        initData();
    }
}
