/*
 * Declares the view side of an alarm settings panel that a presenter updates through many setters
 * and reads through a few getters. It repeats PushView's alarm-config, alarm-type-switch and
 * local-input signatures exactly but does not extend it. PIR interval and sensitivity are each set
 * both as values and as text resource ids. isIntervalLoading and isSensitivityLoading let the
 * caller check whether a load is still pending.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.HashMap;

public interface SettingsPanelView {

    void applyAlarmConfig(String config);

    void onAlarmConfigLoaded(String config);

    void updateAbilitySwitch(String type, int channel, boolean flag);

    void showAlarmLocalInputs(boolean enabled, int count);

    void setHumanDetectVisible(boolean visible);

    void updateAlarmTypeSwitch(String type, int channel, boolean flag);

    void showPirInterval(int seconds, int position);

    void showToastWithDuration(int resId, int duration);

    void setPirOn(boolean on);

    /**
     * Takes position first and seconds second, the reverse of showPirInterval, so callers must not
     * swap the two int arguments.
     */
    void onPirIntervalSaved(int position, int seconds);

    /**
     * Switches human detection for one device, named by its serial string.
     */
    void setHumanDetectOn(String devSN, boolean on);

    void setIntervalText(int resId);

    void showSensitivity(int level);

    void setVisible(boolean visible);

    void setSensitivityText(int resId);

    void setPushOn(boolean on);

    void showToastRes(int resId);

    void showAlarmLocalStates(HashMap<Integer, Boolean> states);

    void setMotionDetectOn(boolean on);

    void showLoading();

    boolean isIntervalLoading();

    void showLoadingById(int msgId, boolean cancelable);

    boolean isMotionDetectOn();

    boolean isSensitivityLoading();

    void restoreAlarmLocalList();

    void showIntervalPicker();

    void dismissLoadingDialog();
}
