/*
 * Declares a storage settings view. A presenter writes the storage type with a video duration,
 * free and used disk space, switch and detail states, and format or error results. It reads back
 * which storage kinds are on and which video duration is selected. Loading, formatting, toasts and
 * dialogs give feedback.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ToggleView {

    void setStorageType(String type, int videoDuration);

    void showToastAsync(String message);

    void showConfirmDialog(String message);

    void dismissLoadingDialog();

    void closePage();

    void showLoading();

    void showToastWithDuration(int toastRes, int timeInMs);

    void setDiskSpace(long free, long used);

    boolean isImageStorageOn();

    /**
     * The 15s, 30s and 45s choices are separate boolean getters, so the caller has to handle the
     * case where none or more than one returns true.
     */
    boolean isVideoTime30sSelected();

    boolean isVideoTime45sSelected();

    void showStorageError(String error);

    boolean isDetailOpen();

    void setStorageControlsEnabled(boolean enabled);

    void setDetailOpen(boolean open);

    boolean isStorageSwitchOn();

    void setStorageSwitchOn(boolean checked);

    void showFormatResult(boolean success, String message);

    boolean isVideoTime15sSelected();

    boolean isVideoStorageOn();

    void showFormatting();
}
