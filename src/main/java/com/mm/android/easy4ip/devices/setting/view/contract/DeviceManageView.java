/*
 * Declares a device management screen with save-button enabling, loading, toast and dialog
 * feedback, and exit confirmation. showSaveResult receives a result code together with the list of
 * Device objects, and openAddThirdPartyBell opens an add screen.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.db.Device;

import java.util.List;

public interface DeviceManageView {

    void openAddThirdPartyBell();

    void dismissLoadingDialog();

    void showConfirmDialog(String message);

    void showToastWithDuration(int resId, int duration);

    void closePage();

    void setSaveEnabled(boolean enabled);

    void showLoading(String message);

    void showSaveResult(int code, List<Device> devices);

    void showToastRes(int resId);

    void confirmExit();
}
