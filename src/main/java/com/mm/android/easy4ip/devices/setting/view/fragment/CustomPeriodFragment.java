/*
 * Edits a separate slice list for each weekday: a WeekView picks the day and a ListView shows that
 * day's slices. newInstance packs the slices and a position into the arguments. initListeners
 * creates the presenter and initData hands it those arguments, so the presenter must exist before
 * initData runs. Taps go to the presenter, and the screen is redrawn through showPeriodList, which
 * sets the marked days, and showPeriodSlices, which sets one day's rows, title and scroll.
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
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adapter.TimeSliceAdapter;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant.Period;
import com.mm.android.easy4ip.devices.setting.view.PeriodSelectDialog;
import com.mm.android.easy4ip.devices.setting.view.timeslot.CustomPeriodPresenterImpl;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodListView;
import com.mm.android.easy4ip.devices.setting.view.contract.ScheduleView;
import com.mm.android.easy4ip.share.views.WeekView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a period list for each day of the week.
 */
public class CustomPeriodFragment<T extends ScheduleView>
        extends BasePeriodListFragment<T>
        implements PeriodListView, PeriodSelectDialog.PeriodSelectListener {
    /**
     * Shows the selected weekday's name, set in showPeriodSlices.
     */
    protected TextView titleView;
    protected LinearLayout addPeriodButton;
    protected ListView periodList;
    protected ScrollView scrollView;
    protected TimeSliceAdapter adapter;
    protected WeekView weekView;

    /**
     * Both values reach the presenter through restoreState in initData, so these keys must match
     * what the presenter reads.
     */
    public static CustomPeriodFragment newInstance(ArrayList<TimeSlice> custom, int pos) {
        CustomPeriodFragment
                fragment = new CustomPeriodFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TIME_SLICES_LIST", custom);
        bundle.putInt("PERIOD_POS", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        presenter.restoreState(getArguments());
    }

    @Override
    public void initListeners() {
        // The unchecked cast requires CustomPeriodPresenterImpl to implement T. This must run
        // before initData, which calls restoreState on the presenter.
        presenter = (T) new CustomPeriodPresenterImpl<>(this);
    }

    @Override
    protected void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.custom_period_title);
        weekView = (WeekView) v.findViewById(R.id.week_view);
        addPeriodButton = (LinearLayout) v.findViewById(R.id.add_period_btn);
        periodList = (ListView) v.findViewById(R.id.custom_period_list);

        addPeriodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping add only asks the presenter to check. A TIME_VALIDITY_MAX result means
                // the period limit is reached and gets a toast; any other result is left to the
                // presenter.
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
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }
        });

        weekView.setOnItemClickListener(new WeekView.OnPeriodClickListener() {
            @Override
            public void onPeriodClick(Period period) {
                // Switching the day goes through the presenter rather than redrawing here.
                presenter.setPeriod(period);
            }
        });

        // Starts empty; rows arrive through showPeriodSlices.
        adapter = new TimeSliceAdapter(new ArrayList<TimeSlice>(), getActivity());
        periodList.setAdapter(adapter);
        scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
    }

    @Override
    void deletePeriod(int pos){
        presenter.deletePeriod(pos);
    }

    @Override
    public void showPeriodList(List<InterfaceConstant.Period> periodList) {
        // Passes the days that should appear selected straight to the week view.
        weekView.setSelectedDays(periodList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_custom_mode_setting, container, false);
    }

    @Override
    public void showPeriodSlices(Period period, List<TimeSlice> weekTimeSlices) {
        // A null or empty list counts as no periods, so the day is unmarked. Example: Tuesday with
        // two slices is marked, shows two rows and changes the title to Tuesday.
        boolean isPeriodEnabled = weekTimeSlices != null && !weekTimeSlices.isEmpty();
        if (isPeriodEnabled) {
            weekView.markPeriod(period);
        } else {
            weekView.unmarkPeriod(period);
        }
        // Clearing before adding keeps rows from the previously selected day from remaining in the
        // list.
        adapter.clearItems();
        adapter.addItems(weekTimeSlices);
        adapter.notifyDataSetChanged();

        weekView.setSelectedPeriod(period);

        // other periods keep the current title
        int weekDayStringId = 0;
        if (period == Period.Monday) {
            weekDayStringId = R.string.device_manager_monday;
        } else if (period == Period.Tuesday) {
            weekDayStringId = R.string.device_manager_tuesday;
        } else if (period == Period.Wednesday) {
            weekDayStringId = R.string.device_manager_wednesday;
        } else if (period == Period.Thursday) {
            weekDayStringId = R.string.device_manager_thursday;
        } else if (period == Period.Friday) {
            weekDayStringId = R.string.device_manager_friday;
        } else if (period == Period.Saturday) {
            weekDayStringId = R.string.device_manager_saturday;
        } else if (period == Period.Sunday) {
            weekDayStringId = R.string.device_manager_sunday;
        }
        if (weekDayStringId != 0) {
            titleView.setText(weekDayStringId);
        }
        // getHandler is null while the view is detached, and the scroll is then skipped. Otherwise
        // the scroll is posted, so it runs on a later pass of the UI thread instead of in the
        // middle of this update.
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
