package com.lorreno.videoview;

/**
 * Split mode of the video view: how many cell windows one page holds.
 */
public enum SpliteMode {
    FOUR_WINDOW(4);

    private final int count;

    SpliteMode(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
