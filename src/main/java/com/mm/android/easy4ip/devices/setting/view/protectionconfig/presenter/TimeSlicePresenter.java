/*
 * Holds a device's weekly time slices and hands them to a PeriodMapView as a map keyed by
 * InterfaceConstant.Period. Slices arrive either through setTimeSlices, which normalizes raw
 * device data, or through the result of an editing screen. Both paths regroup the list with
 * groupByPeriod before display, and getTimeSlices exposes the current list to the view.
 */
package com.mm.android.easy4ip.devices.setting.view.protectionconfig.presenter;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.easy4ip.devices.setting.view.contract.PeriodMapView;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSliceResultView;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TimeSlicePresenter<T extends PeriodMapView> extends BasePresenter<T> implements TimeSliceResultView {

    protected List<TimeSlice> timeSlices;
    /**
     * Read from IS_DISABLE_PERIOD_SETTING. When true, setTimeSlices skips enableEditing.
     */
    protected boolean periodSettingDisabled;

    public TimeSlicePresenter(T view) {
        super(view);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result with request code 209 replaces the whole list without the normalization
        // that setTimeSlices applies.
        if (resultCode == Activity.RESULT_OK && requestCode == 209 && data != null) {
            this.timeSlices  = (ArrayList<TimeSlice>) data.getSerializableExtra("TIME_SLICES_LIST");
            viewRef.get().showPeriodMap(groupByPeriod(timeSlices));
        }
    }

    @Override
    public ArrayList<TimeSlice> getTimeSlices() {
        return (ArrayList<TimeSlice>) timeSlices;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            periodSettingDisabled = intent.getExtras().getBoolean("IS_DISABLE_PERIOD_SETTING", false);
        }
    }

    public Map<InterfaceConstant.Period, List<TimeSlice>> groupByPeriod(List<TimeSlice> timeSlices) {
        HashMap<InterfaceConstant.Period, List<TimeSlice>> map = new HashMap<InterfaceConstant.Period, List<TimeSlice>>();
        // Every Period key gets a list, empty if no slice matches, so callers can look up any
        // period without a null check.
        for (int i = 0; i < InterfaceConstant.Period.values().length; i++) {
            map.put(InterfaceConstant.Period.values()[i], new ArrayList<TimeSlice>());
        }
        if (timeSlices != null && !timeSlices.isEmpty()) {
            for (TimeSlice timeSlice : timeSlices) {
                try {
                    // valueOf is case-sensitive. A period string that is not an exact constant
                    // name throws IllegalArgumentException, and that slice is logged and dropped.
                    map.get(InterfaceConstant.Period.valueOf(timeSlice.getPeriod())).add(timeSlice);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    public void setTimeSlices(List<TimeSlice> timeSlices) {
        // A null list is ignored and leaves the view unchanged.
        if (timeSlices !=  null) {
            // enableEditing runs before the new map is shown unless period setting is disabled.
            if (!periodSettingDisabled) {
                viewRef.get().enableEditing();
            }
            this.timeSlices = new ArrayList<TimeSlice>();
            for (TimeSlice element : timeSlices) {
                // An everyday slice is expanded into one copy per Period constant with the same
                // begin and end times. The continue skips the end-time rewrite below for these
                // copies.
                if ("everyday".equalsIgnoreCase(element.getPeriod())) {
                    for (InterfaceConstant.Period enPeriod : InterfaceConstant.Period.values()) {
                        this.timeSlices.add(new TimeSlice(enPeriod.name(), element.getBeginTime(), element.getEndTime()));
                    }
                    continue;
                }
                // An end time of T240000 is rewritten to T235959 on the caller's own object before
                // the slice is kept.
                if ("T240000".equalsIgnoreCase(element.getEndTime())) {
                    element.setEndTime("T235959");
                }
                this.timeSlices.add(element);
            }
            viewRef.get().showPeriodMap(groupByPeriod(this.timeSlices));
        }
    }

}
