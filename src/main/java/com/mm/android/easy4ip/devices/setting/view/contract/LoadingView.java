package com.mm.android.easy4ip.devices.setting.view.contract;

public interface LoadingView {

    void showLoading();

    void onModifyResult(int progress);

    void hideLoading();
}
