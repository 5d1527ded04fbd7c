package com.mm.easy4ip.dhcommonlib.talk;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;

/**
 * Base of a talk session: the SDK listener, the state and the local playback of the received
 * audio. Subclasses open and close the talk stream.
 */
public abstract class AudioTalker {

    /** No talk was set up yet. */
    public static final int STATE_IDLE = 0;
    /** The talk stream was requested; stop() keeps this, so a release can tell a talk was set up. */
    public static final int STATE_TALKING = 1;

    protected LCSDK_TalkerListener listener;

    private volatile int state = STATE_IDLE;

    private volatile boolean audioPlaying;

    public void setListener(LCSDK_TalkerListener listener) {
        this.listener = listener;
        LCSDK_Talk.setListener(listener);
    }

    public LCSDK_TalkerListener getListener() {
        return listener;
    }

    /** Plays the device's audio on the phone; called once the talk is set up. */
    public void startAudio() {
        if (!audioPlaying) {
            audioPlaying = true;
            LCSDK_Talk.playSound();
        }
    }

    public void stopAudio() {
        if (audioPlaying) {
            audioPlaying = false;
            LCSDK_Talk.stopSound();
        }
    }

    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    /** STATE_IDLE or STATE_TALKING. */
    public int getState() {
        return state;
    }

    protected void setState(int state) {
        this.state = state;
    }

    /** Opens the talk stream; the result comes to the listener's onTalkResult. */
    public abstract void start();

    /** Stops playback, the microphone sampling and the talk stream. */
    public void stop() {
        stopAudio();
        LCSDK_Talk.stopSampleAudio();
        LCSDK_Talk.stopTalk();
    }
}
