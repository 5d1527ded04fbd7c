package com.mm.android.playmodule.download;

/**
 * Download events. onProgress reports the bytes downloaded, the total and a percent.
 */
public interface PlaybackListener {
    void onDeleted();

    void onStopped();

    void onDone();

    void onStarted();

    void onFailed(int errorCode);

    void onProgress(long downloadedSize, long total, int percent);
}
