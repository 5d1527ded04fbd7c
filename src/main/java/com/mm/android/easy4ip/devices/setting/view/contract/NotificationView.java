/*
 * Declares a large device settings view that a presenter drives through setters for several
 * switches, visibility flags, bell connection and new-version state. Its boolean getters isFlipOn,
 * isSoundLightAlarmOn and isOnlineOrLegacy let the caller read the view's current state before
 * acting. It also handles loading, toast and error feedback, confirmation dialogs, and opening
 * pages with a Context.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

public interface NotificationView {

    void closePage();

    void showDeviceName();

    void setBreathingLightOn(String text, boolean on);

    void showConfirmDialog(String message);

    void openPage(Context context, int page);

    void setFlipOn(boolean open);

    void showErrorWithCode(String text, int code);

    void setSmartTrackOn(String channel, boolean on);

    void showToastRes(int resId);

    void setSmartTrackVisible(boolean enabled);

    void setUpgradeProgressVisible(boolean enabled);

    void setNewVersionAvailable(boolean enabled);

    void setBellConnected(boolean enabled);

    void setLogCollectionOn(boolean enabled);

    void setBreathingLightVisible(boolean enabled);

    void setSoundLightAlarmOn(boolean enabled);

    boolean isSoundLightAlarmOn();

    void showToastAsync(String message);

    boolean isFlipOn();

    boolean isOnlineOrLegacy();

    /**
     * Takes an int view id rather than a message, so one confirmation entry point can serve
     * several controls.
     */
    void confirmDeviceAction(int viewId);

    void showLoadingById(int msgId, boolean cancelable);

    void dismissLoadingDialog();

    void onFlipStateLoaded();
}
