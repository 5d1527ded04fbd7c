/*
 * Declares name saving with callbacks for a saved name string and for a saved AP name, plus a
 * failure-code report, toasts, loading dismissal and closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface StorageView {

    void closePage();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void showSaveFailed(int code);

    void saveName();

    void onNameSaved(String name);

    void onApNameSaved();
}
