package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.db.SystemMessage;

import java.util.List;

/**
 * Display callbacks for system messages; showProgress hides the list while a page loads.
 */
public interface SystemMessageView {
    void showSystemMessages(List<SystemMessage> systemMessages);

    void markReadAndClose();

    void showNoData();

    void showErrorCode(String errorInfo, int errorCode);

    void finishRefresh();

    void showProgress();
}
