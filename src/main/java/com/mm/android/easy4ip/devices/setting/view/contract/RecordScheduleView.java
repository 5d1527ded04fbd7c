/*
 * Declares a recording schedule view that shows a map from String keys to TimeSlice lists and sets
 * an all-day flag. It shows an accessory-enabled flag and reads it back, and handles loading,
 * toasts and closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface RecordScheduleView {

    void closePage();

    void showLoading();

    void showToastAsync(String msg);

    void showSchedule(Map<String, ArrayList<TimeSlice>> schedule);

    void setAllDay(boolean allDay);

    void dismissLoadingDialog();

    void showAccessoryEnabled(boolean enabled);

    boolean isAccessoryEnabled();
}
