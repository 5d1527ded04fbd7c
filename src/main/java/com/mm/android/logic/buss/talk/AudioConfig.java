package com.mm.android.logic.buss.talk;

/**
 * One audio format a talk can use: encoding type, sample rate (Hz) and sample depth (bits).
 */
public class AudioConfig {
    public final int encodeType;
    public final int sampleRate;
    public final int sampleDepth;

    public AudioConfig(int encodeType, int sampleRate, int sampleDepth) {
        this.encodeType = encodeType;
        this.sampleRate = sampleRate;
        this.sampleDepth = sampleDepth;
    }
}
