/*
 * Extends PeriodSettingView, so it also shows time ranges, and adds displaying a list of
 * InterfaceConstant.Period values and the TimeSlice list for one period.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface PeriodListView extends PeriodSettingView {

    void showPeriodList(List<InterfaceConstant.Period> periods);

    void showPeriodSlices(InterfaceConstant.Period period, List<TimeSlice> slices);
}
