package com.mm.android.easy4ip.devices.setting.view.contract;

public interface LoginView {

    void refresh();

    void setRememberPassword(boolean remember);

    void showStatus(String status);

    void setServer(String server);

    /**
     * The port is passed as a String with its own maxLength, not as a number.
     */
    void setPort(String port, int maxLength);

    void dismissLoadingDialog();

    void showToastAsync(String message);

    void hideKeyboard();

    String getAccount();
}
