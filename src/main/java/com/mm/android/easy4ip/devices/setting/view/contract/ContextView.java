package com.mm.android.easy4ip.devices.setting.view.contract;

import android.content.Context;

public interface ContextView {

    /**
     * This is an overload taking a Context and an int, not the platform startActivity that takes
     * an Intent.
     */
    void startActivity(Context context, int tab);

    void returnSummerTime();
}
