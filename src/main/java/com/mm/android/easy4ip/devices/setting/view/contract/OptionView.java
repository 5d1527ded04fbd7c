/*
 * Declares view operations for loading, toasts, closing the page and a new-version flag. It also
 * opens AP info with a request code and confirms deletion for a given view id.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface OptionView {

    void openApInfo(int requestCode);

    void closePage();

    void setNewVersionAvailable(boolean available);

    void showToastRes(int resId);

    void dismissLoadingDialog();

    void showToastWithDuration(int toastRes, int time);

    void confirmDelete(int viewId);

    void showLoadingDialog(String message, boolean cancelable);
}
