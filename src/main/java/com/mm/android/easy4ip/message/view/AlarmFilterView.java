package com.mm.android.easy4ip.message.view;

import java.util.List;

/**
 * Display callbacks for filtered alarms; isSelectMode lets callers ask whether multi-selection is
 * active.
 */
public interface AlarmFilterView {

    void showImages(String cloudPwd, List<String> urls, String deviceId);

    void showNoImage();

    void showPreviousImage();

    void showToast(String string);

    void showMessage(String string);

    boolean isSelectMode();

    void showErrorCode(String errorInfo, int errorCode);

    void refreshList();

    void showNextImage();

    void updatePageButtons(int position);

    void showProgress();
}
