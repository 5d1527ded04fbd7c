package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

import android.content.Context;

/**
 * Base of the text adapters; keeps the context they were made with.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected final Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
