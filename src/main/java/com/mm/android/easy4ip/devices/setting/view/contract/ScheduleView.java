/*
 * Extends MotionDetectView with the same position-based select, delete and validity methods as
 * ExtendedMotionView, and adds setting an InterfaceConstant.Period.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant;

public interface ScheduleView extends MotionDetectView {

    void setPeriod(InterfaceConstant.Period period);

    void selectPeriod(int pos);

    void deletePeriod(int pos);

    String checkPeriodValidity();
}
