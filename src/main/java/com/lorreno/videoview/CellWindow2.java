/*
 * Contract for one video cell window in a grid: it is also an EventDispatcher, carries a window id
 * and grid position, holds or binds a Player, and exposes layout operations such as window rect,
 * maximize, restore, show, hide and border color. It also offers state queries such as maximized,
 * recording or zoom level; AbstractCellWindow implements it and sends its state changes out as
 * events.
 */
package com.lorreno.videoview;

import android.graphics.Rect;
import android.view.View;

public interface CellWindow2 extends EventDispatcher {
    /**
     * Invoker should use this method with caution because it will change the order of z axis.
     */
    void bringToFront();

    void bringToFrontMaximized();

    void bindPlayer(Player playWindow);

    Player getPlayer();

    void setPlayer(Player player);

    Object getPlayWindow();

    PlayState getPlayState();

    Matchable getPlayerSource();

    int getWinID();

    void setWinPos(int pos);

    boolean hasPlayer();

    void hide();

    boolean isInteractive();

    boolean isMaximized();

    boolean isMovable();

    boolean isSelectable();

    boolean isShown();

    boolean isDraggable();

    boolean isZoomable();

    boolean isRecording();

    boolean isPTZOpened();

    void maximize();

    void onBlur();

    void onFocus();

    void resume();

    void restore();

    void setCoverView(View coverView);

    void setCirculatePlay(boolean isCirculatePlay);

    /**
     * @param color Use format like #F8F8F8
     */
    void setWindowBorder(String color);

    void setWindowRect(Rect videoRect);

    void show();

    void stop();

    int getWinPos();

    int getZoomLevel();
}
