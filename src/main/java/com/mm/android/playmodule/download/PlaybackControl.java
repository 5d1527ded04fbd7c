package com.mm.android.playmodule.download;

/**
 * Basic player commands: start, pause and stop playback.
 */
public interface PlaybackControl {

     void play();

     void pause();

     void stop();
}
