/*
 * Stand-in for the player SDK common library (com.lorreno.common): play.PlayWindow, the base view
 * of a player window: the operations every window offers (seek, snapshot, recording).
 */
package com.lorreno.common.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class PlayWindow extends View {

    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Moves the playback to this time (seconds); answers on the main thread. */
    public abstract int seekAsync(long time);

    /** Writes a picture of the current frame to path; 0 on success, -1 when nothing plays. */
    public abstract int snapPic(String path);

    /** Ends the recording started with startRecord; 0 on success, -1 when none runs. */
    public abstract int stopRecord();

    public abstract boolean isRecording();
}
