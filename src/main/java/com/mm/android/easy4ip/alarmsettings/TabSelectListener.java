/*
 * Callback that receives the integer index of the newly selected tab.
 */
package com.mm.android.easy4ip.alarmsettings;

public interface TabSelectListener {
    public void onTabSelected(int index);
}
