package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.HashMap;

public interface PushView {

    void dismissLoadingDialog();

    void applyAlarmConfig(String user);

    void onAlarmConfigLoaded(String title);

    void showLoading();

    void showLoadingById(int msgId, boolean cancelable);

    void updateAlarmTypeSwitch(String text, int level, boolean enabled);

    void showToastRes(int resId);

    void showCloudAlarmLocalInputs(boolean checked, int level);

    void showAlarmLocalInputs(boolean enabled, int level);

    void showToastWithDuration(int resId, int duration);

    void showAlarmLocalStates(HashMap<Integer, Boolean> states);
}
