package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

import java.util.List;

public interface ChooserView {

    void closePage();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void showConfirmDialog(String status);

    void showBells(List<String> items);

    void openAddBell(Context context, List<String> items, int checkedItem);

    void showToastRes(int resId);

    void showLoading(String message);
}
