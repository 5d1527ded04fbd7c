/*
 * Declares the contract for a set of CellWindow2 video cells addressed by integer index, covering
 * selection, playback, talk and capture, sound and per-window player data, on top of the event
 * dispatching inherited from EventDispatcher.
 */
package com.lorreno.videoview;

import java.util.List;

public interface VideoWindowManager extends EventDispatcher {
    /**
     * getMaxWindowCount, getWindowCount and getWindowLimit are separate counts; this interface
     * does not fix how they relate.
     */
    int getMaxWindowCount();

    CellWindow2 getSelectedWindow();
    void selectWindow(int index);
    void deselectWindow(int index);
    boolean isWindowSelected(int index);
    void focusWindow(int index);
    void lockWindow(int index);
    void unlockWindow(int index);
    void hideWindow(int index);
    void enableWindow(int index);
    boolean isWindowEnabled(int index);
    /**
     * Maps a Matchable, the type returned by getWindowData and taken by setWindowAdapter, back to
     * its window index.
     */
    int indexOfWindow(Matchable window);
    void toggleFullScreen();
    void releaseAll();
    void setCoverViewAdapter(ViewProvider adapter);

    void startWindow(int index);
    void startAll();
    void stopWindow(int index);
    void stopAllWindows();
    void rebindWindow(int index);
    void updateWindowInfo(int index, Player player);
    /**
     * Both arguments are window indexes, source first.
     */
    void swapWindows(int src, int dest);

    void stopTalk(int index);
    void startTalk(int index);
    void startCapture(int index);
    int getCurTalkWinID();
    int getSelectedWinID();
    boolean isTalking();
    boolean isCirculating();
    void setCirculatePlay(boolean enable);
    boolean isPlaying();

    void closeWindow(int index);
    void closeAllWindows();
    void refreshWindows();
    void destroy();
    int getWindowCount();
    int getWindowStatus(int index);
    int getWindowLimit();
    PlayState getPlayState(int index);
    boolean isWindowCapturing(int index);
    boolean isWindowOpened(int index);
    boolean isWindowMuted(int index);
    boolean isReady();
    void muteWindow(int index);
    void setWindowSound(int index, boolean on);
    void setAudioEnabled(boolean enable);
    void closeSound();
    List<CellWindow2> getWindows();
    CellWindow2 getWindowAt(int index);

    CellWindow2 getCurrentWindow();
    /**
     * Player values enter through setWindowInfo and updateWindowInfo and are read back here.
     */
    Player getWindowInfo(int index);
    void setWindowInfo(int index, Player player);
    void setWindowMode(int index, int mode);
    void pauseWindow(int index);

    Matchable getWindowData(int index);
    void setWindowParams(int index, PlayerSource params);
    void setWindowAdapter(int index, Matchable windowData);
    CellWindow2 getWindowView(int index);
    int getWindowType(int index);
}
