/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_PlayListener, what a play window
 * reports about its stream (index = the window index given by setIndex).
 */
package com.lorreno.lcsdk;

public interface LCSDK_PlayListener {
    /** type 0 RTSP/P2P ("4" = playing, "101" = wrong password), 1 HLS/cloud ("1" = playing), 3 device SDK ("0" = playing). */
    void onPlayerResult(int index, String code, int type);

    void onPlayBegan(int index);

    void onPlayFinished(int index);

    /** The begin and end (seconds since the epoch) of the record being played. */
    void onFileTime(int index, long begin, long end);

    /** The time (seconds since the epoch) of the frame on screen. */
    void onPlayerTime(int index, long time);

    void onReceiveData(int index, int length);

    void onRecordStop(int index, int error);

    void onResolutionChanged(int index, int width, int height);

    void onBadFile(int index);

    void onFrameLost(int index);

    void onNetworkDisconnected(int index);

    void onDataAnalysis(int index, String data);

    void onIVSInfo(int index, String info, long type, long time, long sequence);

    void onIVSRawInfo(int index, String info, long type, long time, long sequence);

    void onProgressStatus(int index, String status);

    void onStreamLogInfo(int index, String info);
}
