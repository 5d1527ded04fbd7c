/*
 * Lets the user pick a city from CityHelper's list, shown through a CityAdapter. The row given by
 * the "AreaIndex" extra, 0 if absent, is preselected and scrolled into view. Tapping a row returns
 * that city as the "city" extra with RESULT_OK. The title's back button finishes without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.CityAdapter;
import com.mm.android.easy4ip.share.helper.CityHelper;

public class SelectTimeZoneActivity extends BaseActivity {

    @ViewInject(R.id.choose_timezone_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.time_zone_list)
    private ListView timeZoneList;
    private CityAdapter timeZoneAdapter;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_choose_timezone);
        super.onCreate(savedInstanceState);
        // The adapter must exist before onCreate sets the selected index and the listeners use it.
        initAdapter();
        initListeners();
        int areaIndex = getIntent().getIntExtra("AreaIndex", 0);
        timeZoneAdapter.setSelectedIndex(areaIndex);
        // Scrolls so the preselected row is on screen.
        timeZoneList.setSelection(areaIndex);
    }

    /**
     * 初始化点击事件
     */
    private void initListeners() {
        timeZoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is set before getSelectedCity is read below, so the returned city
                // matches the tapped row.
                timeZoneAdapter.setSelectedIndex(position);
                timeZoneAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                intent.putExtra("city", timeZoneAdapter.getSelectedCity());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleBar.setLeftListener(new OnTitleLeftClickListener() {
            @Override
            public void onClick(View leftView) {
                // No setResult call here, so the caller sees the default RESULT_CANCELED.
                finish();
            }
        });

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        timeZoneAdapter = new CityAdapter(this, CityHelper.getHelper().getCityList(this));
        timeZoneList.setAdapter(timeZoneAdapter);
    }

}
