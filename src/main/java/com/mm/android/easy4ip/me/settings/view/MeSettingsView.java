/*
 * Callbacks MeSettingsPresenter uses to drive the settings screen: the push switch and period,
 * loading and error feedback, cache clearing and exit.
 */
package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;
import android.os.Handler;

public interface MeSettingsView {
    Handler getHandler();

    void clearCache();

    void openPeriodPicker(Context context, int type);

    void setMsgNotifyChecked(boolean isChecked);

    void setPeriodText(String period);

    boolean isMsgNotifyOn();

    void close();

    void showSaving(String content);

    void showMessage(String content);

    void showSaveError(String s, int errcode);

    void hideLoading();

    void showExitTips(String content);
}
