/*
 * Extends Presenter with a method matching the Android Activity onActivityResult signature, a
 * getter for a TimeSlice ArrayList, and finish.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;

public interface TimeSliceResultView extends Presenter {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    ArrayList<TimeSlice> getTimeSlices();

    void finish();
}
