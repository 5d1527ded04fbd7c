/*
 * A single call that shows the add step for a type value.
 */
package com.mm.android.easy4ip.devices.adddevices.view;

public interface ProgressView {
    void showTypeStep(int type);
}
