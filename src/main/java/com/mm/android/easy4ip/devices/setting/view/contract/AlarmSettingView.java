package com.mm.android.easy4ip.devices.setting.view.contract;

public interface AlarmSettingView {

    void dismissLoadingDialog();

    void showTitle(String title);

    void showMessage(String message);

    void showError(String error);

    void refresh();

    String getValue();
}
