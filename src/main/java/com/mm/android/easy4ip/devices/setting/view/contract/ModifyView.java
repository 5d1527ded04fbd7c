/*
 * Declares loading, closing and channel-refresh operations, plus reporting an int error code.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ModifyView {

    void closePage();

    void dismissLoadingDialog();

    void showLoading();

    void refreshChannels();

    void showErrorCode(int errorCode);
}
