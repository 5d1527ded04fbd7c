/*
 * Declares view operations for upgrade-progress visibility and a new-version flag, and toasts with
 * and without a code. It also covers delete confirmation by view id, opening pages with a Context
 * and request code, loading and closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

public interface TipView {

    void closePage();

    void setUpgradeProgressVisible(boolean enabled);

    void showToast(String message, int code);

    void showToastAsync(String message);

    void confirmDelete(int viewId);

    void setNewVersionAvailable(boolean available);

    void openPage(Context context, int requestCode);

    void dismissLoadingDialog();

    void showLoadingById(int msgId, boolean cancelable);
}
