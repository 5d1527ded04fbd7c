/*
 * MVP view contract whose one callback receives a list of time slices to display.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface PeriodListView2 extends MvpView {
    void showPeriodList(List<TimeSlice> timeSliceList);
}
