/*
 * Edits a single list of slices applied to every day. restoreState loads the Monday-tagged slices
 * from the bundle and shows them. The currentSlice field decides the effect of formatTime:
 * checkPeriodValidity clears it so formatTime appends, while selectPeriod sets it so formatTime
 * overwrites. getTimeSlices emits a clone of each slice for every Period value.
 */
package com.mm.android.easy4ip.devices.setting.view.timeslot;

import android.os.Bundle;

import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.view.contract.ExtendedMotionView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Edits one list of slices shared by every day. The list is stored as Monday slices and is
 * expanded to each Period value by getTimeSlices.
 */
public class EverydayPeriodPresenterImpl<T extends TimeSliceView> extends BasePresenter<T> implements ExtendedMotionView {
    /**
     * Points at an object inside timeSlices, so editing it changes the list directly. Null means
     * the next formatTime appends.
     */
    protected TimeSlice currentSlice;
    protected List<TimeSlice> timeSlices;
    private boolean modified;

    public EverydayPeriodPresenterImpl(T view) {
        super(view);
    }

    @Override
    public String checkPeriodValidity() {
        // Allows at most six slices. Below that limit, this clears the selection so the next
        // formatTime appends a slice instead of editing one.
        if (timeSlices.size() >= 6) {
            return "TIME_VALIDITY_MAX";
        } else {
            // The picker is also reset to 00:00-00:00 for the new slice.
            currentSlice = null;
            viewRef.get().showTimeRange(0, 0, 0, 0);
        }
        return "TIME_VALIDITY_OK";
    }

    @Override
    public void destroy() {
    }

    @Override
    public void selectPeriod(int position) {
        // Selects the slice that the next formatTime overwrites in place.
        currentSlice = timeSlices.get(position);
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
        // remove(int) returns the removed object. The identity check clears the selection only
        // when the selected slice was the one removed; a reference, unlike an index, stays valid
        // as the other slices shift.
        if (timeSlices.remove(position) == currentSlice) {
            currentSlice = null;
        }
        viewRef.get().showTimeSlices(timeSlices);
    }

    @Override
    public String formatTime(int sHour, int sMinute, int eHour, int eMinute) {
        // Same rule as in the other editors: 23:50 to 23:59 is 1430 to 1439, a span of 9, so it is
        // rejected as too short.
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
            // Tagged Monday because restoreState reads back only Monday slices.
            currentSlice = new TimeSlice(InterfaceConstant.Period.Monday.name(), startTime, endTime);
            // currentSlice now points at the new slice, so another formatTime without
            // checkPeriodValidity overwrites it instead of appending.
            timeSlices.add(currentSlice);
        } else {
            currentSlice.setBeginTime(startTime);
            currentSlice.setEndTime(endTime);
        }
        viewRef.get().showTimeSlices(timeSlices);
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
        }

        // Rebuilt on each call, which drops any edits made before.
        timeSlices = new ArrayList<>();
        if (fullList != null) {
            for (TimeSlice timeSlice : fullList) {
                // Slices of other periods are dropped here, because getTimeSlices rebuilds them from
                // this list.
                if (InterfaceConstant.Period.Monday.name().equalsIgnoreCase(timeSlice.getPeriod())) {
                    timeSlices.add(timeSlice);
                }
            }
        }
        viewRef.get().showTimeSlices(timeSlices);
    }

    /**
     * 此函数获取的是一周内的时间段列表
     */
    @Override
    public List<TimeSlice> getTimeSlices() {
        List<TimeSlice> slices = new ArrayList<>();
        for (InterfaceConstant.Period period : InterfaceConstant.Period.values()) {
            // Cloning lets setPeriod change the copies while the stored Monday slices stay
            // unchanged. With two stored slices, each Period value adds two copies.
            final List<TimeSlice> temp = new ArrayList<>();
            for (TimeSlice slice : timeSlices) {
                temp.add(slice.clone());
            }

            for (TimeSlice slice : temp) {
                slice.setPeriod(period.name());
            }
            slices.addAll(temp);
        }
        return slices;
    }
}
