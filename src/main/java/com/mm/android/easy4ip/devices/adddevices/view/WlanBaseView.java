package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Base of WlanView: the new password and the check of the entered fields.
 */
public interface WlanBaseView extends BaseView {
    boolean isInputValid();
    String getNewPassword();
}
