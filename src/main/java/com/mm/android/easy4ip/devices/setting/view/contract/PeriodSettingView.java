/*
 * Extends MvpView with one method that shows a range from a start hour and minute to an end hour
 * and minute; PeriodListView and TimeSliceView both build on it.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;

public interface PeriodSettingView extends MvpView {

    void showTimeRange(int startHour, int startMinute, int endHour, int endMinute);
}
