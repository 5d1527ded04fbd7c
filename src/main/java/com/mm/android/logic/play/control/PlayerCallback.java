/*
 * Callbacks through which the player reports sound and EPTZ state changes and the outcome of
 * recording and snapshot operations, with success flags and error messages.
 */
package com.mm.android.logic.play.control;

public interface PlayerCallback {
    void onSoundChanged(boolean soundOpen);
    void onEptzChanged(boolean isEptz);
    void onRecordResult(int selected, boolean success, String error);
    void onPtzResult(int result, boolean success);
    void onWindowEvent(int windowId);
    void onSnapshotResult(boolean success, String error);
    void onRecordStop(int nHandle, int nRecSize);
    void onPlaybackChanged(boolean isPlaying);
}
