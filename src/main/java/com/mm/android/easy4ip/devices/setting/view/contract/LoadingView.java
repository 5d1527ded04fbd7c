/*
 * Declares an exit dialog, a modify-result callback that takes an int code, and a password save.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface LoadingView {

    void showExitDialog();

    void onModifyResult(int code);

    void savePassword();
}
