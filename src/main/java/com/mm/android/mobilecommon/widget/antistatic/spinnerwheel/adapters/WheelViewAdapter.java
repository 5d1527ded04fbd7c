package com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters;

/**
 * The items of an AbstractWheel, as text.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
