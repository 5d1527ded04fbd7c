/*
 * Callbacks a cell window uses to report opening, zoom, touch and gesture input to its owner. Most
 * of them pass the cell itself, so one listener can tell cells apart.
 */
package com.mm.Interface;

import android.view.MotionEvent;

import com.mm.cell.CellWindow;
import com.mm.cell.Direction;

public interface CellWindowListener {

    void onOpen();

    void onZoomChanged(float scale);

    boolean onDirectionMove(CellWindow cell, Direction direction);

    boolean onTouchDown(MotionEvent ev);

    void onTouchUp();

    boolean onCellScroll(CellWindow cell, float distanceX, float distanceY);

    /**
     * Takes one of the three IWindowListener.ControlType values.
     */
    void onCellControl(CellWindow cell, IWindowListener.ControlType type);

    boolean onCellSelected(CellWindow cell);

    boolean onCellDoubleTap(CellWindow cell);

    /**
     * A query, not a notification: the answer comes from the listener's own state.
     */
    boolean isCellZoomed();

    boolean onCellSwipe(CellWindow cell, Direction direction);

    boolean onCellLongPress(CellWindow cell);

    boolean onCellFling(CellWindow cell, Direction direction);

    boolean onCellGesture(CellWindow cell, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction,
                          boolean horizontal);

    boolean onCellPinch(CellWindow cell, float focusX, float focusY);

    void onCellReset();
}
