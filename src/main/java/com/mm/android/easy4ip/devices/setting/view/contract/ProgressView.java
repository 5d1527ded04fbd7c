/*
 * Declares closing the page and opening a name-modification screen with an int request code.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ProgressView {

    void closePage();

    void openModifyName(int requestCode);
}
