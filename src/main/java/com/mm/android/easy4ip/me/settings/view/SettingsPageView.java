package com.mm.android.easy4ip.me.settings.view;

/**
 * The feedback form as FeedbackPresenter drives it: its content and email fields, the send
 * button, messages, loading and closing.
 */
public interface SettingsPageView {
    void close();

    void showMessage(String content);

    void showError(int errorCode);

    String getEmail();

    String getFeedbackContent();

    void hideLoading();

    void showLoading();

    void setSendEnabled(boolean enabled);
}
