package com.mm.Interface;

import b.c.a.j;

/**
 * The first int of onPlayStarted, onFrameReady and onSizeReady identifies the play window.
 */
public interface PlayEventListener {

    void onPlayStarted(int playWindow);

    void onFrameReady(int playWindow, j data);

    void onSizeReady(int playWindow, j width, j height);

    void onBufferUpdate(int size, int rate, int total);

    void onProgressUpdate(int currentTime, int totalTime, int playback, int speed);

    void onBadFile(int errorCode);

    void onNetworkDisconnected(int errorCode);

    void onPlayFinished(int reason);

    void onReceiveData(int type, int len);

    void onRecordStop(int code, int progress);
}
