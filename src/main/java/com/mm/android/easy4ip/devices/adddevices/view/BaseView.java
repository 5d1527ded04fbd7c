package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Common screen calls; presenters pass an empty string to showError to clear the previous error.
 */
public interface BaseView {
    void close();

    void hideLoading();

    void showMessage(String message);

    void showError(String error);

    void showResult(String result, int code);
}
