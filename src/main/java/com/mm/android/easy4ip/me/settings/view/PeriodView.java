/*
 * Callbacks PeriodPresenter uses for the time window screen: pickers, saving, errors and the saved
 * result.
 */
package com.mm.android.easy4ip.me.settings.view;

import android.content.Context;

public interface PeriodView {
    void close();

    void saveSettings();

    void openTimePicker(Context context, int type);

    void showSaveError(int resId, int arg1);

    void hideLoading();

    void showError(int resId);

    void onPeriodSaved(int state, String startTime, String endTime);
}
