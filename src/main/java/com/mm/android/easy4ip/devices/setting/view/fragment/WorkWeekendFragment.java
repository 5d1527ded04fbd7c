/*
 * Edits two slice lists, one for workdays and one for weekends, each with its own add button,
 * ListView and adapter. Each presenter call carries a boolean, true for workday and false for
 * weekend, chosen by which widget fired. Deleting differs: the base menu calls deletePeriod with
 * only a position, so the long-press handler first stores the side in isWorkday. The presenter is
 * created in initListeners and restored from the arguments in initData. The lists are redrawn
 * through showWorkdayTimeSlices and showWeekendTimeSlices.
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
import com.mm.android.easy4ip.devices.setting.view.timeslot.WorkWeekendPresenterImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.WeekPeriodView;
import com.mm.android.easy4ip.devices.setting.view.contract.WorkdayWeekendView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets period lists for workdays and weekends.
 */
public class WorkWeekendFragment<T extends WeekPeriodView>
        extends BasePeriodListFragment<T>
        implements WorkdayWeekendView,
        PeriodSelectDialog.PeriodSelectListener {
    /**
     * Remembers which list was last long-pressed, so deletePeriod knows the side when the menu
     * answers later. A later long press overwrites it.
     */
    protected boolean isWorkday;
    protected LinearLayout addWorkdayButton;
    protected LinearLayout addWeekendButton;
    protected ListView workdayList;
    protected ListView weekendList;
    protected ScrollView scrollView;
    protected TimeSliceAdapter workdayAdapter;
    protected TimeSliceAdapter weekendAdapter;

    /**
     * A single list is stored under the same key the other variants use; the presenter's
     * restoreState receives it as is.
     */
    public static WorkWeekendFragment newInstance(ArrayList<TimeSlice> weekday) {
        WorkWeekendFragment
                fragment = new WorkWeekendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", weekday);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter.restoreState(getArguments());
    }

    @Override
    public void initListeners() {
        // Must run before initData, which calls restoreState on this presenter.
        presenter = (T) new WorkWeekendPresenterImpl<>(this);
    }

    @Override
    protected void initViews(View v) {
        addWorkdayButton = (LinearLayout) v.findViewById(R.id.add_workday_period_btn);
        addWeekendButton = (LinearLayout) v.findViewById(R.id.add_weekend_period_btn);
        workdayList = (ListView) v.findViewById(R.id.workday_period_list);
        weekendList = (ListView) v.findViewById(R.id.weekend_period_list);

        addWorkdayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true selects the workday list; only a TIME_VALIDITY_MAX result produces a toast
                // here.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.checkPeriodValidity(true))) {
                    showToast3(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });

        addWeekendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same check for the weekend list, selected by false.
                if ("TIME_VALIDITY_MAX".equalsIgnoreCase(presenter.checkPeriodValidity(false))) {
                    showToast3(getString(R.string.device_manager_no_more_than_six_periods));
                }
            }
        });

        workdayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                presenter.selectPeriod(true, pos);
            }
        });

        workdayList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Set before the menu opens, so the later delete callback targets the workday
                // list. Example: long-press workday row 1 and choose delete, and deletePeriod
                // calls presenter.deletePeriod(true, 1).
                isWorkday = true;
                showDeleteMenu(pos);
                return true;
            }
        });

        weekendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                presenter.selectPeriod(false, pos);
            }
        });

        weekendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                // Marks the weekend side for the pending delete.
                isWorkday = false;
                showDeleteMenu(pos);
                return true;
            }
        });

        // Two adapters keep the lists independent; both start empty.
        workdayAdapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        weekendAdapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        workdayList.setAdapter(workdayAdapter);
        weekendList.setAdapter(weekendAdapter);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
    }

    @Override
    void deletePeriod(int pos) {
        // Relies on the isWorkday value set by the long press that opened the menu.
        presenter.deletePeriod(isWorkday, pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_work_mode_setting, container, false);
    }

    @Override
    public void showWeekendTimeSlices(List<TimeSlice> weekendItems) {
        weekendAdapter.clearItems();
        weekendAdapter.addItems(weekendItems);
        weekendAdapter.notifyDataSetChanged();
        // Skipped while detached, when the handler is null. Otherwise the scroll to the bottom is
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

    @Override
    public void showWorkdayTimeSlices(List<TimeSlice> workdayItems) {
        workdayAdapter.clearItems();
        workdayAdapter.addItems(workdayItems);
        workdayAdapter.notifyDataSetChanged();
        // Scrolls to the top, the opposite direction from the weekend update.
        if (scrollView.getHandler() != null) {
            scrollView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

}
