/*
 * Extends Presenter with access to a TimeSlice list, state restoration from a Bundle, and a
 * modified flag. It also formats a start hour and minute and an end hour and minute into a single
 * String.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.List;

public interface MotionDetectView extends Presenter {

    List<TimeSlice> getTimeSlices();

    void restoreState(Bundle savedInstanceState);

    String formatTime(int startHour, int startMinute, int endHour, int endMinute);

    boolean isModified();
}
