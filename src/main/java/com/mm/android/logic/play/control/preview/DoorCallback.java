/*
 * Player callback that adds door-call hang-up, call start and end per login id, and playback-state
 * events.
 */
package com.mm.android.logic.play.control.preview;

import com.mm.android.logic.play.control.PlayerCallback;

public interface DoorCallback extends PlayerCallback{
    void onHangUp();
    void onCallStart(long loginId);
    void onCallEnd(long loginId);
    void setPlaybackState(boolean playback,int windowIndex);
}
