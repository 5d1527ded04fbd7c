/*
 * Declares four no-argument click handlers that any implementing class must supply.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

public interface ActionView {

    void onBackClick();

    void onDeleteClick();

    void onEndTimeClick();

    void onStartTimeClick();
}
