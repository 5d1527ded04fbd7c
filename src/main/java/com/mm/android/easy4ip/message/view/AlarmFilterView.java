package com.mm.android.easy4ip.message.view;

import java.util.List;

/**
 * Display callbacks for an alarm's images; isPageDetached lets callers ask whether the page has
 * been detached.
 */
public interface AlarmFilterView {

    void showImages(String cloudPwd, List<String> urls, String deviceId);

    void showNoImage();

    void showPreviousImage();

    void refreshImage(String path);

    void showMessage(String string);

    boolean isPageDetached();

    void showErrorCode(String errorInfo, int errorCode);

    void showRetry();

    void showNextImage();

    void updatePageButtons(int position);

    void showProgress();
}
