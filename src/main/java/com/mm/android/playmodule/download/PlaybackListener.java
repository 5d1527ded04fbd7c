package com.mm.android.playmodule.download;

/**
 * Playback events. onTimeUpdate reports current time, total time and a percent.
 */
public interface PlaybackListener {
    void onDeleted();

    void onStopped();

    void onDone();

    void onStarted();

    void onSeek(int pts);

    void onTimeUpdate(long currtime, long total, int percent);
}
