package com.mm.Interface;

/**
 * Lifecycle callbacks with no arguments and no return values. WindowGestureListener inherits all
 * of them.
 */
public interface WindowStateListener {

    void onAttached();

    void onFocused();

    void onShow();

    void onHide();

    void onLayout();

    void onRefreshView();

    void onMeasure();

    void onDetached();

    void onEnable();

    void onDisable();

    // Overlay states of one window, set through PlayWindow.getWindowInterface(index).

    void showLoading();

    void hideLoading();

    /** The loading spinner while a stream connects. */
    void showProgressBar();

    /** The offline text. */
    void showOffline();

    void hideOffline();

    /** The centre error text. */
    void hideError();

    /** Makes the video surface visible. */
    void showPlayIcon();

    /** The replay button after a stream ended. */
    void showReplayIcon();

    void hideTalkIcon();

    void hideRecordIcon();

    /** Stops the window's stream. */
    void stop();

    /** Stops the stream and hides every overlay, leaving an empty window. */
    void clear();
}
