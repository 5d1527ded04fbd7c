/*
 * Declares a volume selection view with a loaded level, selecting and reading the selected volume,
 * and resetting the selection. It also reports a boolean save result and handles loading and exit
 * confirmation.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface SwitchListView {

    void onVolumeLoaded(int level);

    void selectVolume(int volume);

    void showConfirmDialog(String message, boolean withButtons);

    void dismissLoadingDialog();

    void showSaveResult(boolean success);

    void resetSelection();

    void showLoading();

    void confirmExit();

    int getSelectedVolume();
}
