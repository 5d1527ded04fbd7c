/*
 * Declares navigation to modify-password and forget-password screens, an encryption request with
 * an enable flag, a resource toast and closing.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface SaveView {

    void showModifyPassword();

    void requestEncryption(boolean enable);

    void showToastRes(int resId);

    void showForgetPassword();

    void closePage();
}
