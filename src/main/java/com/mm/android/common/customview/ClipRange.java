package com.mm.android.common.customview;

/**
 * One filled span of a TimeBlockBar, in seconds of the day (0 to 86400).
 */
public class ClipRange {

    private long begin;
    private long end;

    public ClipRange(long begin, long end) {
        this.begin = begin;
        this.end = end;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    /** Length in seconds; 0 when the end is not after the begin. */
    public long getLength() {
        return Math.max(0, end - begin);
    }
}
