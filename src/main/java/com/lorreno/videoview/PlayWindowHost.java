package com.lorreno.videoview;

/**
 * Window state queried per cell by cellIndex.
 */
public interface PlayWindowHost {
    int getWindowWidth();
    int getWindowHeight();
    PlayState getPlayState(int cellIndex);

    // The kind of player can be null
    Matchable getPlayerSource(int cellIndex);

    // 声音是否打开了
    boolean isSoundEnabled();
    boolean isFullScreen();
    boolean isLayoutReady();
}
