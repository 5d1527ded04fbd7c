/*
 * Player screen callbacks, extending WindowCallback, for volume and mute, play and loading state,
 * title, errors, toolbar, recording start and stop, and stream mode.
 */
package com.mm.android.easy4ip.player.ui;

import com.mm.android.easy4ip.share.listener.WindowCallback;

public interface PlayerView extends WindowCallback {

    void setVolume(int volume);

    void setMuted(boolean mute);

    void onPlayStart();

    void onLoading();

    void setTitle(String title);

    void showError(String errorMessage);

    void hideToolbar();

    void onRecordStart();

    void onRecordStop();

    /** The selected window's play state is known (door call). */
    void onPlayReady();

    void setStreamMode(int streamMode, boolean isFullScreen);

    void resetStream();

}
