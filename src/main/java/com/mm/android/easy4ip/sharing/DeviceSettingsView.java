/*
 * Declares what a device settings screen must offer: setters for sound, vibration, recording,
 * push, motion and alarm switches and for per-channel switches and alarm states; queries for
 * online, supported, checked, permission and push state, channel count and name; and calls for
 * loading dialogs, toasts, messages, errors, refresh and closing.
 */
package com.mm.android.easy4ip.sharing;

import java.util.HashMap;

public interface DeviceSettingsView {

    void setSoundEnabled(boolean enabled);

    void setVibrateEnabled(boolean resultType);

    void setRecordEnabled(boolean enabled);

    void setNameVisible(String deviceId, Boolean show);

    void setPushEnabled(boolean enabled);

    boolean isPushEnabled();

    void setChannelSwitch(String deviceId, int channelIndex, boolean checked);

    void setChannelAlarmStates(HashMap<Integer, Boolean> alarmStates);

    void setChannelChecked(int channelIndex, boolean checked);

    void setMotionEnabled(boolean b);

    void setAlarmEnabled(boolean b);

    boolean isOnline();

    boolean isSupported();

    boolean isChecked();

    int getChannelCount();

    String getDeviceName();

    boolean hasPermission();

    void showEmptyView();

    void hideLoading();

    void finishView();

    void openLoadingDialog();

    void showToast(String s);

    void showError(int result);

    void refreshView();

    void showDialog(String tip);

    void showMessage(String tip);

    void closeLoadingDialog();

    void updateChannelState(int channelIndex, int result);
}
