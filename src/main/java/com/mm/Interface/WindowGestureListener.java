/*
 * Gesture handling for a single window, built on WindowStateListener, so one implementer also
 * receives lifecycle and overlay calls. Boolean methods answer back to the caller. The can and is
 * queries let the caller check whether scrolling, swiping or flinging is enabled.
 */
package com.mm.Interface;

import android.view.MotionEvent;

import com.mm.cell.Direction;

public interface WindowGestureListener extends WindowStateListener {

    boolean onFlingAt(float v, float v1);

    boolean onDirectionSwipe(Direction direction);

    void onScrollAt(float distanceX, float distanceY);

    void onScaleChanged(float scale);

    boolean onDirectionFling(Direction direction);

    void onZoomStep(float zoom);

    boolean isZoomedIn();

    /**
     * Receives both raw MotionEvents plus a resolved direction and an axis flag.
     */
    boolean onGestureMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction, boolean horizontal);

    boolean canScroll();

    boolean canSwipe();

    boolean beginDrag();

    void onDoubleTapped();

    boolean dragTo(float focusX, float focusY);

    void beginZoom();

    boolean endDrag(Direction direction);

    void endZoom(int progress);

    boolean isGestureActive();

    void onLongPressAt(float x, float y);

    boolean onTouchEvent(MotionEvent event);

    boolean onDirectionStart(Direction direction);

    boolean isScrollEnabled();

    boolean onFlingMove(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY, Direction direction);

    boolean isFlingEnabled();
}
