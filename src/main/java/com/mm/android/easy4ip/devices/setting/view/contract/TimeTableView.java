package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Map;

public interface TimeTableView {

    void closePage();

    void showLoading();

    void showTimeTable(int size, Map<String, ArrayList<TimeSlice>> timeTable);

    void showStreamTypes(int size, Map<Integer, String> map);

    void onStreamTypeSet(String name);

    String getStreamType();

    void dismissLoadingDialog();
}
