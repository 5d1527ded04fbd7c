/*
 * Contract that adds two methods to Presenter: one maps a list of time slices to a period setting
 * mode, and the other displays the slices.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface PeriodSettingView2 extends Presenter {
    AppConstant.PeriodSettingMode checkPeriodMode(List<TimeSlice> timeSlices);
    void showTimeSlices(List<TimeSlice> timeSlices);
}
