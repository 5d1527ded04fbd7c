/*
 * Receives playback reports from a player: start, frame and size readiness, buffering, progress,
 * errors, finish, data receipt and record stop.
 */
package com.mm.Interface;

import media.camera.model.IValueProvider;

public interface PlayEventListener {

    void onPlayStarted(int playWindow);

    /**
     * Frame data arrives through an IValueProvider rather than a raw array.
     */
    void onFrameReady(int playWindow, IValueProvider data);

    void onSizeReady(int playWindow, IValueProvider width, IValueProvider height);

    void onBufferUpdate(int size, int rate, int total);

    void onProgressUpdate(int currentTime, int totalTime, int playback, int speed);

    void onBadFile(int errorCode);

    void onNetworkDisconnected(int errorCode);

    void onPlayFinished(int reason);

    void onReceiveData(int type, int len);

    void onRecordStop(int code, int progress);
}
