package com.mm.android.easy4ip.devices.adddevices.view;

/**
 * Common screen calls; presenters pass an empty string to showLoading.
 */
public interface BaseView {
    void close();

    void hideLoading();

    void showMessage(String message);

    void showLoading(String message);

    void showResult(String result, int code);
}
