package com.mm.android.easy4ip.me.settings.view;

/**
 * View contract for the fingerprint login switch and its feedback.
 */
public interface MsgNotifyView {
    boolean isChecked();

    void setFingerprintState(int state);

    void showMessage(String content);

    void close();

    boolean isFingerprintAvailable();
}
