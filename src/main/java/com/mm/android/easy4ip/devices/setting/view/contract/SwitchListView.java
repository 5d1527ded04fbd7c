package com.mm.android.easy4ip.devices.setting.view.contract;

public interface SwitchListView {

    void onVolumeLoaded(int level);

    void selectVolume(int mode);

    void showConfirmDialog(String text, boolean value);

    void dismissLoadingDialog();

    void showSaveResult(boolean enabled);

    void resetSelection();

    void showLoading();

    void confirmExit();

    int getSelectedVolume();
}
