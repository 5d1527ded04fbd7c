package com.mm.android.playmodule.download;

/**
 * Receives the new playing state each time it is reported.
 */
public interface PlayStateListener {
    void onPlayingChanged(boolean playing);
}
