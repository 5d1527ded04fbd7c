package com.mm.android.easy4ip.me.settings.view;

/**
 * View contract for a message-notification switch and its feedback.
 */
public interface MsgNotifyView {
    boolean isChecked();

    void setMsgState(int state);

    void showMessage(String content);

    void showLoading();

    boolean isMsgEnabled();
}
