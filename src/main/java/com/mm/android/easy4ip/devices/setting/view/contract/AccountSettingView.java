/*
 * Declares, without default bodies, the view operations a caller drives for a password change:
 * loading and toast feedback, dialogs, keyboard hiding, closing, and reading the old, new and
 * confirmation password strings back.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface AccountSettingView {

    void dismissLoadingDialog();

    void hideSoftKeyboard();

    void showToastAsync(String message);

    void showLoading(String message);

    void closePage();

    void showSaveResult(int code, String message);

    void showConfirmDialog(String message);

    String getNewPassword();

    String getOldPassword();

    String getConfirmPassword();
}
