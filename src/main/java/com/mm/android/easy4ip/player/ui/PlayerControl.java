/*
 * Player actions a control UI can trigger: full screen, play/pause, rotation.
 */
package com.mm.android.easy4ip.player.ui;

public interface PlayerControl {
    void onFullScreenToggle();

    void onPlayPause();

    void onRotateScreen();

    void setFullScreen(boolean isFullScreen);
}
