package com.mm.android.easy4ip.devices.setting.view.contract;

public interface LoginView {

    void closePage();

    void setShareEnabled(boolean remember);

    void showConfirmDialog(String status);

    void showLoading(String server);

    void showToast(String message, int code);

    void dismissLoadingDialog();

    void showToastAsync(String message);

    void hideKeyboard();

    String getAccount();
}
