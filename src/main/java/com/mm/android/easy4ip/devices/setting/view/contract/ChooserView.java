/*
 * Declares a view that shows a list of serial-number strings and can open an add screen with that
 * list and a request code. Loading, toast and confirmation-dialog feedback complete it.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

import java.util.List;

public interface ChooserView {

    void closePage();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void showConfirmDialog(String message);

    void showBells(List<String> bellSns);

    void openAddBell(Context context, List<String> bellSns, int requestCode);

    void showToastRes(int resId);

    void showLoading(String message);
}
