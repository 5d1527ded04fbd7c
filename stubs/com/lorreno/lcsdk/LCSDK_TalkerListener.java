/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_TalkerListener, what a two-way talk
 * session reports.
 */
package com.lorreno.lcsdk;

public interface LCSDK_TalkerListener {
    /** "4" = talking (the RTSP code of a stream that plays), other codes = failed. */
    void onTalkResult(String result, int type);

    void onTalkBegan();

    void onTalkPlayReady();

    void onAudioReceive(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth);

    void onAudioRecord(byte[] data, int length, int encodeType, int sampleRate, int sampleDepth);

    void onDataLength(int length);

    void onDataAnalysis(String info);

    void onIVSInfo(String info, long type, long length, long time);

    void onTalkLogMessage(String message);

    void onTalkStreamLogInfo(String message);
}
