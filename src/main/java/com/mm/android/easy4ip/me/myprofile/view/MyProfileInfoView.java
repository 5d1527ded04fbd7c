package com.mm.android.easy4ip.me.myprofile.view;

/**
 * The change-password form ModifyPasswordPresenter drives: the three password fields, messages,
 * the loading dialog and the save and exit confirmations.
 */
public interface MyProfileInfoView {

    void showMessage(String message);

    String getNewPassword();

    String getOldPassword();

    void showExitConfirm();

    String getConfirmPassword();

    void showSaveConfirm(String message);

    void hideLoading();

    void close();

    void showError(String message, int errorCode);
}
