/*
 * Declares a weekly plan view that submits a plan and shows a save result code with a HashMap of
 * String keys to TimeSlice lists. It also opens a slice editor at a position and toggles the
 * visibility of duplicate days.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public interface WeekTableView {

    void submitPlan();

    void setDuplicateDaysVisible(boolean visible);

    void goBack();

    void showLoading();

    void showSaveResult(int code, HashMap<String, ArrayList<TimeSlice>> map);

    void openSliceEditor(int position);

    void dismissLoadingDialog();
}
