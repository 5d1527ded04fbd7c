package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.db.GeneralAlarmMessage;

import java.util.List;

/**
 * Display callbacks for the general alarm list, with its loading, failure and error states.
 */
public interface GeneralAlarmView {
    void showMessages(List<GeneralAlarmMessage> messages); // 显示普通告警通知列表

    void showLoading();

    void showMessageDetail(GeneralAlarmMessage generalAlarmMessage); // 显示普通告警详情

    void closePage();

    void hideProgress();

    void showErrorToast(int resId, int errorCode);

    void showProgress();

    void showLoadFailed(int errorCode);
}
