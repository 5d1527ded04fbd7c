package com.mm.android.easy4ip.devices.setting.view.contract;

public interface AccountSettingView {

    void dismissLoadingDialog();

    void hideSoftKeyboard();

    void showToastAsync(String message);

    void showLoading(String message);

    void closePage();

    void showSaveResult(int index, String value);

    void showConfirmDialog(String status);

    String getNewPassword();

    String getOldPassword();

    String getConfirmPassword();
}
