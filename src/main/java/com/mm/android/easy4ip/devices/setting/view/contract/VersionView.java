/*
 * Declares a device version view that shows a DeviceVersion with an upgrade-needed flag and shows
 * upgrade progress as version, status and percent strings. It controls the visibility and
 * clickability of the upgrade button. isViewDestroyed lets callers check the view before updating
 * it.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.params.DeviceVersion;

public interface VersionView {

    void closePage();

    void setVersionInfo(boolean needUpgrade, DeviceVersion deviceVersion);

    void dismissLoadingDialog();

    void setUpgradeButtonVisible(boolean visible);

    void showUpgradeProgress(String version, String status, String percent);

    void showToastWithDuration(int resId, int duration);

    void setUpgradeButtonClickable(boolean clickable);

    boolean isViewDestroyed();

    void startUpgrade();

    void confirmUpgrade();
}
