/*
 * Declares a view that renders a Device, shows and dismisses loading, shows timed toasts, closes
 * the page, and selects a cover source given a Context.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

import com.mm.android.logic.db.Device;

public interface DeviceView {

    void showLoading();

    void closePage();

    void dismissLoadingDialog();

    void showToastWithDuration(int resId, int duration);

    void selectCoverSource(Context context, int source);

    void showDevice(Device device);
}
