/*
 * Declares view operations for loading, toast and confirmation-dialog feedback, including a toast
 * variant that pairs a message with a code. It also covers hiding the keyboard, enabling sharing
 * and reading an account string back from the view.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface LoginView {

    void closePage();

    void setShareEnabled(boolean enabled);

    void showConfirmDialog(String message);

    void showLoading(String message);

    void showToast(String message, int code);

    void dismissLoadingDialog();

    void showToastAsync(String message);

    void hideKeyboard();

    String getAccount();
}
