package com.mm.android.playmodule.download;

/**
 * Playback events. onTimeUpdate reports current time, total time and a percent.
 */
public interface PlaybackListener {
    void onDeleted();

    void onStopped();

    void onDone();

    void onStarted();

    void onFailed(int errorCode);

    void onTimeUpdate(long currtime, long total, int percent);
}
