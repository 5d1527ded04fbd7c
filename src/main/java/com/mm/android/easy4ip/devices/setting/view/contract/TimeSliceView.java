/*
 * Extends PeriodSettingView and adds showing a list of TimeSlice values.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface TimeSliceView extends PeriodSettingView {

    void showTimeSlices(List<TimeSlice> slices);
}
