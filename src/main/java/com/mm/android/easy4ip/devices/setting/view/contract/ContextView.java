/*
 * Declares a time-panel toggle that takes a Context and a panel number, plus a no-argument
 * summer-time return callback.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

public interface ContextView {

    void toggleTimePanel(Context context, int panel);

    void returnSummerTime();
}
