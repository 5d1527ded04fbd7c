package com.mm.progressbar.timebar;

/**
 * A stretch of the time bar that has a record, in seconds from the bar's start date.
 */
public class TimeSpan {
    private final long start;
    private final long end;

    public TimeSpan(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
