/*
 * Edits one slice list applied to every day, shown in a single ListView. newInstance stores the
 * list in the arguments. initListeners creates EverydayPeriodPresenterImpl and initData passes it
 * those arguments, so the presenter must be set first. The add button and item taps go to the
 * presenter, a long press opens the base delete menu, and the list is redrawn through
 * showTimeSlices.
 */
package com.mm.android.easy4ip.devices.setting.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adapter.TimeSliceAdapter;
import com.mm.android.easy4ip.devices.setting.view.PeriodSelectDialog;
import com.mm.android.easy4ip.devices.setting.view.timeslot.EverydayPeriodPresenterImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.ExtendedMotionView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the period list used for every day.
 */
public class EverydayPeriodFragment<T extends ExtendedMotionView>
        extends BasePeriodListFragment<T>
        implements TimeSliceView, PeriodSelectDialog.PeriodSelectListener {
    protected LinearLayout addPeriodButton;
    protected ListView periodList;
    protected ScrollView scrollView;
    protected TimeSliceAdapter adapter;

    /**
     * Only the slice list is stored; unlike the weekday variant, there is no position argument.
     */
    public static EverydayPeriodFragment newInstance(ArrayList<TimeSlice> everyday) {
        EverydayPeriodFragment
                fragment = new EverydayPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", everyday);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter.restoreState(getArguments());
    }

    @Override
    public void initListeners() {
        // Must run before initData, which calls restoreState on this presenter. The cast assumes
        // that the impl implements T.
        presenter = (T) new EverydayPeriodPresenterImpl<>(this);
    }

    @Override
    protected void initViews(View v) {
        addPeriodButton = (LinearLayout) v.findViewById(R.id.add_period_btn);
        periodList = (ListView) v.findViewById(R.id.everyday_period_list);

        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a TIME_VALIDITY_MAX result is reported here, as the period-limit toast;
                // other results are left to the presenter.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.checkPeriodValidity())) {
                    showToast3(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });

        periodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                presenter.selectPeriod(pos);
            }
        });

        periodList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                showDeleteMenu(pos);
                // Returning true consumes the long press, so no item click follows.
                return true;
            }
        });
        // Starts empty and is refilled by showTimeSlices.
        adapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        periodList.setAdapter(adapter);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
    }

    @Override
    void deletePeriod(int pos){
        presenter.deletePeriod(pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common_mode_setting, container, false);
    }

    @Override
    public void showTimeSlices(List<TimeSlice> mItems) {
        // Replaces all rows rather than merging, so the list mirrors the slices passed in.
        adapter.clearItems();
        adapter.addItems(mItems);
        adapter.notifyDataSetChanged();
        // Skipped while detached, when getHandler is null. Otherwise the scroll to the bottom is
        // posted to run after this update.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
    }

}
