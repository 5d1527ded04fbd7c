/*
 * Extends MvpView and adds enabling editing and showing a map that keys each
 * InterfaceConstant.Period to its list of TimeSlice values.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;
import java.util.Map;

public interface PeriodMapView extends MvpView {

    void enableEditing();

    void showPeriodMap(Map<InterfaceConstant.Period, List<TimeSlice>> periodMap);
}
