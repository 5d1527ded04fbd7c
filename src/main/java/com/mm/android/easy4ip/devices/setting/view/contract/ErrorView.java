/*
 * Declares two navigation actions: closing the page and opening the password modification screen.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ErrorView {

    void closePage();

    void openModifyPassword();
}
