package com.mm.android.easy4ip.message.view;

import java.util.List;

/**
 * Display callbacks for filtered alarms; isSelectMode lets callers ask whether multi-selection is
 * active.
 */
public interface AlarmFilterView {

    void showFilterResult(String deviceName, List<String> alarmTypes, String alarmId);

    void showLoading();

    void hideLoading();

    void showToast(String string);

    void showMessage(String string);

    boolean isSelectMode();

    void showErrorCode(String errorInfo, int errorCode);

    void refreshList();

    void clearSelection();

    void updateSelectedCount(int count);

    void finishPage();
}
