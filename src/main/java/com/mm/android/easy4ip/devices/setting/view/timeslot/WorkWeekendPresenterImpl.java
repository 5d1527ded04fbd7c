/*
 * Edits two slice lists, one for workdays and one for the weekend. restoreState fills them from
 * the bundle's Monday-tagged and Saturday-tagged slices. checkPeriodValidity picks the list that
 * new slices go into and clears the selection, and selectPeriod selects an existing slice and
 * remembers its list. formatTime then appends or overwrites, and redraws only the list it touched.
 * getTimeSlices gives Saturday and Sunday clones of the weekend list, and every other Period value
 * clones of the workday list.
 */
package com.mm.android.easy4ip.devices.setting.view.timeslot;

import android.os.Bundle;

import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.view.contract.WeekPeriodView;
import com.mm.android.easy4ip.devices.setting.view.contract.WorkdayWeekendView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits two lists: workday slices stored as Monday and weekend slices stored as Saturday.
 * getTimeSlices expands them to the whole week.
 */
public class WorkWeekendPresenterImpl<T extends WorkdayWeekendView> extends BasePresenter<T> implements WeekPeriodView {
    /**
     * Points at an object inside one of the two lists, so editing it changes that list directly.
     * Null means the next formatTime appends.
     */
    protected TimeSlice currentSlice;
    protected List<TimeSlice> weekdaySlices;
    protected List<TimeSlice> weekendSlices;

    private boolean modified;
    /**
     * Set by selectPeriod, or by formatTime when a slice is added, to the list the current slice
     * belongs to, so the right list is refreshed after an edit.
     */
    private boolean editingWeekday;
    /**
     * The list that appends go to; only checkPeriodValidity sets it. It starts false, so an append
     * made before any checkPeriodValidity goes to the weekend list.
     */
    private boolean weekdayMode;

    public WorkWeekendPresenterImpl(T view) {
        super(view);
    }

    @Override
    public void destroy() {
    }

    @Override
    public void deletePeriod(boolean weekday, int position) {
        modified = true;
        if (weekday) {
            // Identity check: the selection is cleared only when the removed slice is the one
            // selected.
            if (weekdaySlices.remove(position) == currentSlice) {
                currentSlice = null;
            }
            viewRef.get().showWorkdayTimeSlices(weekdaySlices);
        } else {
            if (weekendSlices.remove(position) == currentSlice) {
                currentSlice = null;
            }
            viewRef.get().showWeekendTimeSlices(weekendSlices);
        }
    }

    @Override
    public String checkPeriodValidity(boolean isWeekday) {
        // The six-slice limit applies to each list on its own, and only the list chosen here is
        // checked.
        if (isWeekday) {
            if (weekdaySlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        } else {
            if (weekendSlices.size() >= 6) {
                return "TIME_VALIDITY_MAX";
            }
        }
        // Clearing the selection makes the next formatTime add to the list chosen here.
        currentSlice = null;
        weekdayMode = isWeekday;
        viewRef.get().showTimeRange(0, 0, 0, 0);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public String formatTime(int sHour, int sMinute, int eHour, int eMinute) {
        int start = sHour * 60 + sMinute;
        int end = eHour * 60 + eMinute;
        // 结束时间小于开始时间
        if (end <= start) {
            return "TIME_VALIDITY_END_LESS_THAN_START";
        }
        // 结束时间距离开始时间不超过10分钟
        if (end - start <= 10) {
            return "TIME_VALIDITY_END_TOO_LITTLE";
        }

        modified = true;
        final String startTime = TimeUtils.toStartTimeKey(sHour, sMinute);
        final String endTime = TimeUtils.toEndTimeKey(eHour, eMinute);

        if (currentSlice == null) {
            // Records the target list so later overwrites of this slice redraw that list.
            editingWeekday = weekdayMode;
            if (weekdayMode) {
                currentSlice = new TimeSlice(InterfaceConstant.Period.Monday.name(), startTime, endTime);
                weekdaySlices.add(currentSlice);
                viewRef.get().showWorkdayTimeSlices(weekdaySlices);
                // Returns early to skip the weekend redraw at the end.
                return "TIME_VALIDITY_OK";
            } else {
                currentSlice = new TimeSlice(InterfaceConstant.Period.Saturday.name(), startTime, endTime);
                // Falls through to the weekend redraw below.
                weekendSlices.add(currentSlice);
            }
        } else {
            currentSlice.setBeginTime(startTime);
            currentSlice.setEndTime(endTime);
            // Weekend edits fall through to the shared redraw at the end.
            if (editingWeekday) {
                viewRef.get().showWorkdayTimeSlices(weekdaySlices);
                return "TIME_VALIDITY_OK";
            }
        }
        viewRef.get().showWeekendTimeSlices(weekendSlices);
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void selectPeriod(boolean weekday, int position) {
        editingWeekday = weekday;
        // weekdayMode is left alone here, since it matters only when currentSlice is null.
        currentSlice = weekday ? weekdaySlices.get(position) : weekendSlices.get(position);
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
    public boolean isModified() {
        return modified;
    }

    @Override
    public void restoreState(Bundle bundle) {
        List<TimeSlice> fullSlices = null;
        if (bundle != null) {
            fullSlices = (List<TimeSlice>) bundle.getSerializable("TIME_SLICES_LIST");
        }
        weekdaySlices = new ArrayList<>();
        weekendSlices = new ArrayList<>();

        if (fullSlices != null) {
            for (TimeSlice timeSlice : fullSlices) {
                // Only the Monday and Saturday copies are read back. getTimeSlices rebuilds the other
                // days from them.
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    weekdaySlices.add(timeSlice);
                }

                if (InterfaceConstant.Period.Saturday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    weekendSlices.add(timeSlice);
                }
            }
        }
        viewRef.get().showWorkdayTimeSlices(weekdaySlices);
        viewRef.get().showWeekendTimeSlices(weekendSlices);
    }

    @Override
    public List<TimeSlice> getTimeSlices() {
        final List<TimeSlice> slices = new ArrayList<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            final List<TimeSlice> temp = new ArrayList<>();
            // Saturday and Sunday take the weekend list, and every other Period value takes the
            // workday list.
            if (period == InterfaceConstant.Period.Saturday || period == InterfaceConstant.Period.Sunday) {
                for (TimeSlice slice : weekendSlices) {
                    // Clones keep the stored slices' periods as Monday and Saturday when the
                    // copies are retagged below.
                    temp.add(slice.clone());
                }
            } else {
                for (TimeSlice slice : weekdaySlices) {
                    temp.add(slice.clone());
                }
            }

            for (TimeSlice slice : temp) {
                slice.setPeriod(period.name());
            }
            slices.addAll(temp);
        }
        return slices;
    }
}
