/*
 * Display callbacks for one general alarm's detail page: images or video shown with the cloud
 * password, a device password prompt, preview, progress, errors and closing.
 */
package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.db.GeneralAlarmMessage;

public interface GeneralAlarmDetailView {

    void showImages(GeneralAlarmMessage message, String cloudPwd); // 显示普通告警通知详情

    void showPasswordDialog(String deviceSn, String verifier);

    void closePage();

    void showErrorCode(int errorCode);

    void showProgress();

    void openPreview(GeneralAlarmMessage message);

    void showVideo(GeneralAlarmMessage message, String cloudPwd);

}
