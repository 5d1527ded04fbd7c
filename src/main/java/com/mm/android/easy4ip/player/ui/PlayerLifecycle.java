/*
 * Callbacks telling a player component it was shown or hidden.
 */
package com.mm.android.easy4ip.player.ui;

public interface PlayerLifecycle {

    void onShow();

    void onHide();

}
