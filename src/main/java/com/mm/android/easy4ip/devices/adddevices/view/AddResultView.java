/*
 * Result screen that shows AddResultPresenter's result code and bound-user name.
 */
package com.mm.android.easy4ip.devices.adddevices.view;

public interface AddResultView extends BaseView {
    void showAddResult(int result, String name);
}
