/*
 * Declares a push alarm settings view that applies and receives an alarm configuration string and
 * updates a switch by alarm type and channel. It shows local alarm inputs, both plain and cloud,
 * each with an enabled flag and count, and their per-input states keyed by Integer. Loading and
 * toast feedback complete it.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import java.util.HashMap;

public interface PushView {

    void dismissLoadingDialog();

    void applyAlarmConfig(String config);

    void onAlarmConfigLoaded(String config);

    void showLoading();

    void showLoadingById(int msgId, boolean cancelable);

    void updateAlarmTypeSwitch(String type, int channel, boolean flag);

    void showToastRes(int resId);

    void showCloudAlarmLocalInputs(boolean enabled, int count);

    void showAlarmLocalInputs(boolean enabled, int count);

    void showToastWithDuration(int resId, int duration);

    void showAlarmLocalStates(HashMap<Integer, Boolean> states);
}
