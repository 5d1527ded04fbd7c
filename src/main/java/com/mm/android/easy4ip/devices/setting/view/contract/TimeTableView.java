/*
 * Declares a time table view that receives a result code with a map of String keys to TimeSlice
 * lists, and a result code with stream types keyed by Integer. It also sets a stream type string
 * and reads it back.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface TimeTableView {

    void closePage();

    void showLoading();

    void showTimeTable(int code, Map<String, ArrayList<TimeSlice>> timeTable);

    void showStreamTypes(int code, Map<Integer, String> channelTypes);

    void onStreamTypeSet(String type);

    String getStreamType();

    void dismissLoadingDialog();
}
