package com.mm.android.playmodule.download;

/**
 * Download commands: start, stop and delete a download.
 */
public interface PlaybackControl {

     void stop();

     void start();

     void delete();
}
