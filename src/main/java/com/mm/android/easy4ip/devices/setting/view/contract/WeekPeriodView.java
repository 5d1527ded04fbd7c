/*
 * Adds period actions that take a boolean side: true selects the workday list and false the
 * weekend list.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface WeekPeriodView extends MotionDetectView {
    void selectPeriod(boolean isWorkDay, int pos);
    String checkPeriodValidity(boolean isWorkDay);
    void deletePeriod(boolean isWorkDay, int pos);
}
