/*
 * Declares a device info screen that renders a Device and saves a time zone. A summer-time switch
 * is handled through a setter, a getter and a baseline reset. The screen opens pages with a
 * Context and request code and gives loading and toast feedback.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

import com.mm.android.logic.db.Device;

public interface DeviceInfoView {

    void showLoadingDialog(String message, boolean cancelable);

    void setSummerTimeOn(boolean enabled);

    void saveTimeZone();

    void confirmExit();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void openPage(Context context, int requestCode);

    void closePage();

    boolean isSummerTimeOn();

    void resetSummerTimeBaseline();

    void showDevice(Device device);

    void showToastRes(int resId);
}
