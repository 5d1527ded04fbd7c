package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.HashMap;

public interface SettingsPanelView {

    void applyAlarmConfig(String user);

    void onAlarmConfigLoaded(String title);

    void updateAbilitySwitch(String text, int level, boolean enabled);

    void showAlarmLocalInputs(boolean enabled, int num);

    void setHumanDetectVisible(boolean active);

    void updateAlarmTypeSwitch(String text, int level, boolean enabled);

    void showPirInterval(int max, int value);

    void showToastWithDuration(int resId, int duration);

    void setPirOn(boolean locked);

    void onPirIntervalSaved(int position, int seconds);

    void setHumanDetectOn(String text, boolean value);

    void setIntervalText(int tab);

    void showSensitivity(int mode);

    void setVisible(boolean visible);

    void setSensitivityText(int page);

    void setPushOn(boolean open);

    void showToastRes(int resId);

    void showAlarmLocalStates(HashMap<Integer, Boolean> states);

    void setMotionDetectOn(boolean flag);

    void showLoading();

    boolean isIntervalLoading();

    void showLoadingById(int msgId, boolean cancelable);

    boolean isMotionDetectOn();

    boolean isSensitivityLoading();

    void restoreAlarmLocalList();

    void showIntervalPicker();

    void dismissLoadingDialog();
}
