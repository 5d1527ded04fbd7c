/*
 * Declares an AP list view that removes one AP by its serial string, confirms clearing them all,
 * shows an empty state and opens settings for a list position. Loading and toast feedback complete
 * it.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ResultView {

    void closePage();

    void removeAp(String apSn);

    void showToastWithDuration(int toastRes, int time);

    void confirmClearAps();

    void showToastRes(int resId);

    void showEmptyList();

    void dismissLoadingDialog();

    void showLoadingDialog(String message, boolean cancelable);

    void openApSettings(int position);
}
