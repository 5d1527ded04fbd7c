package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.params.DeviceVersion;

public interface VersionView {

    void closePage();

    void setVersionInfo(boolean hveProc, DeviceVersion deviceVersion);

    void dismissLoadingDialog();

    void setUpgradeButtonVisible(boolean enabled);

    void showUpgradeProgress(String curVer, String newVer, String info);

    void showToastWithDuration(int resId, int duration);

    void setUpgradeButtonClickable(boolean checked);

    boolean isViewDestroyed();

    void startUpgrade();

    void confirmUpgrade();
}
