package com.mm.android.easy4ip.devices.setting.view.contract;

public interface StorageView {

    void refresh();

    void dismissLoadingDialog();

    void setRange(int min, int max);

    void setSelection(int position);

    void showProgress();

    void showPath(String path);

    void showEmpty();
}
