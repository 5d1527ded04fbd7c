/*
 * Subclasses supply the presenter and the setting activity class. After setup a presenter call is
 * posted 100 ms later, and showPeriodMap fills the adapter. An item tap, or the title button with
 * id 2, opens the setting screen with the current slices and a position. That screen's result is
 * forwarded to the presenter.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adapter.PeriodPlanAdapter;
import com.mm.android.easy4ip.devices.base.BaseManagerFragmentActivity;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant.Period;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodMapView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceResultView;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;
import java.util.Map;

/**
 * Shows the schedule plan list. The list and the settings title button stay disabled until
 * enableEditing runs. The current time slices are always returned as the result when leaving.
 */
public abstract class PeriodListActivity<T extends TimeSliceResultView> extends BaseManagerFragmentActivity<T> implements PeriodMapView, CommonTitle.TitleClickListener {

    protected ListView listView;
    protected CommonTitle titleBar;
    protected PeriodPlanAdapter adapter;

    @Override
    protected void initParams() {
        ((TimeSliceResultView) this.presenter).onNewIntent(this.getIntent());
    }

    @Override
    protected void initViews() {
        this.setContentView(R.layout.activity_period_list);
    }

    @Override
    public void initListeners() {
        // createPresenter2 is the subclass hook; every later presenter call in this class casts
        // this field.
        this.presenter = (T) createPresenter2();
    }

    @Override
    protected void initData() {
        super.initData();
        this.listView = (ListView) this.findViewById(R.id.period_list);
        this.adapter = new PeriodPlanAdapter(this);
        // After the adapter is attached, the presenter call is posted 100 ms later so it runs
        // after this setup pass has finished.
        this.listView.setAdapter(this.adapter);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TimeSliceResultView) PeriodListActivity.this.presenter).finish();
            }
        }, 100L);
        // Items cannot be opened until enableEditing enables the list.
        this.listView.setEnabled(false);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PeriodListActivity.this.openPeriodSetting(position);
            }
        });
        // The settings button is disabled too; enableEditing turns both back on.
        this.titleBar.setTitleEnabled(false, 2);
    }

    @Override
    protected View createPopupContentView() {
        this.titleBar = (CommonTitle) this.findViewById(R.id.period_list_title);
        this.titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.mobile_common_nav_icon_settings_selector, R.string.device_manager_schedule_setting);
        this.titleBar.setOnTitleClickListener(this);
        return this.titleBar;
    }

    /**
     * Replaces the adapter's data with the whole map each time and redraws the list.
     */
    @Override
    public void showPeriodMap(Map<Period, List<TimeSlice>> periodMap) {
        this.adapter.setPlans(periodMap);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Reuses this activity's own intent and its extras and adds the current slices and the tapped
     * position. The subclass then adds entries and picks the target class, and the bundle is
     * written back. The screen opens with request code 209.
     */
    public void openPeriodSetting(int pos) {
        Intent intent = this.getIntent();
        Bundle bundle;
        if(this.getIntent().getExtras() == null) {
            bundle = new Bundle();
        } else {
            bundle = this.getIntent().getExtras();
        }

        bundle.putSerializable("TIME_SLICES_LIST", ((TimeSliceResultView) this.presenter).getTimeSlices());
        bundle.putInt("PERIOD_POS", pos);
        intent.setClass(this, this.getSettingActivityClass(bundle));
        intent.putExtras(bundle);
        this.startActivityForResult(intent, 209);
    }

    /**
     * Must return an object implementing TimeSliceResultView, as every presenter cast here
     * assumes.
     */
    protected abstract TimeSliceResultView createPresenter2();

    /**
     * Called while the outgoing bundle is still open, so subclasses may put extra entries into it.
     */
    protected abstract Class<? extends PeriodSettingActivity> getSettingActivityClass(Bundle bundle);

    /**
     * Id 0 returns the slices with RESULT_OK (-1) and finishes, id 2 opens the setting screen at
     * position 0, and other ids do nothing.
     */
    @Override
    public void onTitleClick(int id) {
        if (id != 0) {
            if (id == 2) {
                this.openPeriodSetting(0);
            }

        } else {
            Intent intent = new Intent();
            intent.putExtra("TIME_SLICES_LIST", ((TimeSliceResultView) this.presenter).getTimeSlices());
            this.setResult(-1, intent);
            this.finish();
        }
    }

    /**
     * The presenter receives every result, unfiltered by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TimeSliceResultView) this.presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes, so the caller still receives the
        // slices.
        Intent intent = new Intent();
        intent.putExtra("TIME_SLICES_LIST", ((TimeSliceResultView) this.presenter).getTimeSlices());
        this.setResult(-1, intent);
        super.onBackPressed();
    }

    @Override
    public void enableEditing() {
        this.titleBar.setTitleEnabled(true, 2);
        this.listView.setEnabled(true);
    }
}
