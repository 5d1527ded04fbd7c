/*
 * Generic callback pair: a result of type T, or a message with an error code.
 */
package com.mm.android.easy4ip.message.view;

public interface ResultView<T> {
    void showResult(T t);

    void showError(String message, int errorCode);
}
