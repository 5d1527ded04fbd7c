package com.mm.android.playmodule.liveplaybackmix.entity;

/**
 * One record drawn on the time bar: its span in seconds from the bar's start, whether it is an
 * event (locked) record, and the colour it is drawn in.
 */
public class ClipRect {
    private final long start;
    private final long end;
    private final int locked;
    private final int color;

    public ClipRect(long start, long end, int locked, int color) {
        this.start = start;
        this.end = end;
        this.locked = locked;
        this.color = color;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isLocked() {
        return locked == 1;
    }

    public int getColor() {
        return color;
    }
}
