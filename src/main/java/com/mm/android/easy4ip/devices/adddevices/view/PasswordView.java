/*
 * Password screen with its own loading and close calls, outside BaseView.
 */
package com.mm.android.easy4ip.devices.adddevices.view;

public interface PasswordView {
    String getPassword();
    void forgetSavedPassword();
    void showLoading(String message);
    void close();
    void hideLoading();
    void showConnectResult(String message);
}
