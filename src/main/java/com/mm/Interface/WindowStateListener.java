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
}
