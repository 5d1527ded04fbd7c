package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Driven by DevicePwdPresenter; showAddResult receives bind result codes, including 20400 when
 * polling times out.
 */
public interface ApSetupView extends BaseView {
    void showAddSucceeded();
    void showCodeInput();
    void showTimeZone();
    boolean isFinished();
    void showAddResult(int result);
}
