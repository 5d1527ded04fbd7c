/*
 * Declares a ringtone selection view that shows a RingsInfo list, enables or disables saving and
 * confirms exit. It also handles loading, toasts and closing the page.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.db.RingsInfo;

import java.util.List;

public interface RingtoneView {

    void closePage();

    void dismissLoadingDialog();

    void setSaveEnabled(boolean enabled);

    void showRings(List<RingsInfo> ringList);

    void showToastWithDuration(int resId, int duration);

    void showToastRes(int resId);

    void confirmExit();

    void showLoading(String message);
}
