/*
 * Edits a schedule in which each day of the week has its own list of slices. restoreState must run
 * first: it splits the bundle's flat list into a per-day map, tells the view which days have
 * slices, and shows the day at the saved position. setPeriod switches the shown day.
 * checkPeriodValidity and selectPeriod set selectedIndex, which decides whether formatTime appends
 * a slice or overwrites one, and deletePeriod keeps that index in step after a removal.
 * getTimeSlices flattens the map back into one list.
 */
package com.mm.android.easy4ip.devices.setting.view.timeslot;

import android.os.Bundle;

import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodListView;
import com.mm.android.easy4ip.devices.setting.view.contract.ScheduleView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class CustomPeriodPresenterImpl<T extends PeriodListView> extends BasePresenter<T> implements ScheduleView {
    /**
     * After restoreState this holds a list for each of the seven days. Other methods index it by
     * currentPeriod with no null check, so they depend on restoreState having run.
     */
    protected HashMap<InterfaceConstant.Period, List<TimeSlice>> slicesByPeriod;
    /**
     * -1 means the next formatTime appends a new slice. Otherwise this is the index of the slice
     * being edited in the current day.
     */
    protected int selectedIndex = -1;
    protected InterfaceConstant.Period currentPeriod;
    /**
     * Fixed Monday-first order that turns the saved position into a day: 0 is Monday and 6 is
     * Sunday.
     */
    private List<InterfaceConstant.Period> periods;

    /**
     * Read from the bundle. It stays 0 (Monday) when there is no bundle.
     */
    private int periodPosition = 0;

    /**
     * Set by deletePeriod and by a formatTime that passes its checks. No method here clears it.
     */
    protected boolean modified;

    public CustomPeriodPresenterImpl(T view) {
        super(view);
        periods = Arrays.asList(InterfaceConstant.Period.Monday,
                InterfaceConstant.Period.Tuesday,
                InterfaceConstant.Period.Wednesday,
                InterfaceConstant.Period.Thursday,
                InterfaceConstant.Period.Friday,
                InterfaceConstant.Period.Saturday,
                InterfaceConstant.Period.Sunday);
    }

    @Override
    public String checkPeriodValidity() {
        // Each day holds at most six slices. At the limit, the selection is left untouched.
        if (slicesByPeriod.get(currentPeriod).size() >= 6) {
            return "TIME_VALIDITY_MAX";
        } else {
            selectedIndex = -1;
            // Resets the picker to 00:00-00:00 for the new slice.
            viewRef.get().showTimeRange(0, 0, 0, 0);
        }
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void destroy() {
    }

    @Override
    public void selectPeriod(int position) {
        selectedIndex = position;
        // position must be a valid index into the shown day's list, or get throws.
        TimeSlice currentSlice = slicesByPeriod.get(currentPeriod).get(selectedIndex);
        final Calendar from = TimeUtils.parseTimeKey(currentSlice.getBeginTime());
        final Calendar to = TimeUtils.parseTimeKey(currentSlice.getEndTime());
        viewRef.get().showTimeRange(
                from.get(Calendar.HOUR_OF_DAY),
                from.get(Calendar.MINUTE),
                to.get(Calendar.HOUR_OF_DAY),
                to.get(Calendar.MINUTE)
        );
    }

    @Override
    public void deletePeriod(int position) {
        modified = true;
        slicesByPeriod.get(currentPeriod).remove(position);
        // Keeps the index on the same slice. For example, with slice 3 selected, deleting slice 1
        // moves the selection to 2. Deleting the selected slice itself sets -1, so the next
        // formatTime appends rather than editing whichever slice moved into that place.
        if (position == selectedIndex) {
            selectedIndex = -1;
        } else if (position < selectedIndex) {
            selectedIndex--;
        }
        viewRef.get().showPeriodSlices(currentPeriod, slicesByPeriod.get(currentPeriod));
    }

    @Override
    public void setPeriod(InterfaceConstant.Period period) {
        currentPeriod = period;
        viewRef.get().showPeriodSlices(currentPeriod, slicesByPeriod.get(period));
    }

    @Override
    public String formatTime(int sHour, int sMinute, int eHour, int eMinute) {
        // Both ends become minutes since midnight. For 08:00 to 08:10 this is 480 to 490, a span
        // of 10, which the second check rejects; 08:11 gives a span of 11, which passes.
        int start = sHour * 60 + sMinute;
        int end = eHour * 60 + eMinute;
        // 结束时间小于开始时间
        if (end <= start) {
            // Equal start and end times are also rejected here.
            return "TIME_VALIDITY_END_LESS_THAN_START";
        }
        // 结束时间距离开始时间不超过10分钟
        if (end - start <= 10) {
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }

        // Set only after both checks pass, so rejected input does not count as a change.
        modified = true;
        final String startTime = TimeUtils.toStartTimeKey(sHour, sMinute);
        final String endTime = TimeUtils.toEndTimeKey(eHour, eMinute);

        if (selectedIndex == -1) {
            // The new slice is tagged with the day being shown, so getTimeSlices returns it under that
            // day.
            TimeSlice currentSlice = new TimeSlice(currentPeriod.name(), startTime, endTime);
            // selectedIndex stays -1 after the append, so a further formatTime adds another slice
            // instead of editing this one. The six-slice limit is checked only in
            // checkPeriodValidity.
            slicesByPeriod.get(currentPeriod).add(currentSlice);
        } else {
            // The list holds this same object, so changing its times updates the day in place.
            TimeSlice currentSlice = slicesByPeriod.get(currentPeriod).get(selectedIndex);
            currentSlice.setBeginTime(startTime);
            currentSlice.setEndTime(endTime);
        }
        viewRef.get().showPeriodSlices(currentPeriod, slicesByPeriod.get(currentPeriod));
        return "TIME_VALIDITY_OK";
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void restoreState(Bundle bundle) {
        List<TimeSlice> fullList = null;
        if (bundle != null) {
            fullList = (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
            // Bundle.getInt gives 0 for a missing key, which selects Monday.
            periodPosition = bundle.getInt("PERIOD_POS");
        }

        if (fullList == null) {
            fullList = new ArrayList<>();
        }

        // The map is rebuilt on each call, so any edits not yet saved in the bundle are dropped.
        slicesByPeriod = new HashMap<>();
        final List<TimeSlice> monSlices = new ArrayList<>();
        final List<TimeSlice> tueSlices = new ArrayList<>();
        final List<TimeSlice> wedSlices = new ArrayList<>();
        final List<TimeSlice> thuSlices = new ArrayList<>();
        final List<TimeSlice> friSlices = new ArrayList<>();
        final List<TimeSlice> satSlices = new ArrayList<>();
        final List<TimeSlice> sunSlices = new ArrayList<>();

        slicesByPeriod.put(InterfaceConstant.Period.Monday, monSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Tuesday, tueSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Wednesday, wedSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Thursday, thuSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Friday, friSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Saturday, satSlices);
        slicesByPeriod.put(InterfaceConstant.Period.Sunday, sunSlices);

        for (TimeSlice timeSlice : fullList) {
            try {
                // valueOf is case-sensitive and throws for a period that is not an exact constant
                // name. Such slices are skipped, so getTimeSlices never returns them.
                slicesByPeriod.get(InterfaceConstant.Period.valueOf(timeSlice.getPeriod())).add(timeSlice);
            } catch (IllegalArgumentException e) {
                // The bad slice is logged and the loop goes on with the rest.
                e.printStackTrace();
            }
        }

        // Lists only the days that have at least one slice, in Monday-first order.
        final List<InterfaceConstant.Period> periodList = new ArrayList<>();
        if (!slicesByPeriod.get(InterfaceConstant.Period.Monday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Monday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Tuesday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Tuesday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Wednesday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Wednesday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Thursday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Thursday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Friday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Friday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Saturday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Saturday);
        }

        if (!slicesByPeriod.get(InterfaceConstant.Period.Sunday).isEmpty()) {
            periodList.add(InterfaceConstant.Period.Sunday);
        }
        viewRef.get().showPeriodList(periodList);

        // periodPosition must lie from 0 to 6, or get throws.
        currentPeriod = periods.get(periodPosition);
        viewRef.get().showPeriodSlices(currentPeriod, slicesByPeriod.get(periods.get(periodPosition)));
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        final List<TimeSlice> slices = new ArrayList<>();
        // HashMap key order is not defined, so days can come out in any order. Each slice carries
        // its own period, which lets the receiver group them again.
        for (InterfaceConstant.Period period : slicesByPeriod.keySet()) {
            final List<TimeSlice> temp = slicesByPeriod.get(period);
            slices.addAll(temp);
        }
        return slices;
    }
}
