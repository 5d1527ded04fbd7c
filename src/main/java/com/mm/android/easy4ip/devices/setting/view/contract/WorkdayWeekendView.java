/*
 * Extends PeriodSettingView with separate display callbacks for the weekend and workday slice
 * lists.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface WorkdayWeekendView extends PeriodSettingView {
    void showWeekendTimeSlices(List<TimeSlice> mItems);

    void showWorkdayTimeSlices(List<TimeSlice> mItems);
}
