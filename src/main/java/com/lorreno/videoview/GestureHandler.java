/*
 * Turns a CellWindow2's touch input into GestureListener callbacks. Each one-finger scroll locks
 * onto the first direction it recognises, then takes one of three paths: fling when PTZ is open,
 * translate when the window is selectable, plain move otherwise. Each path keeps begin and active
 * flags that onDown clears and endTask closes out. Two-finger pinches are tracked separately in
 * handleMultiTouch from pointer distances, and onDown detects a quick second press.
 */
package com.lorreno.videoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureHandler implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private final CellWindow2 player;

    /**
     * Both flags are set only once the listener accepts a fling; while flingBegun is false,
     * canFling is asked again on each scroll.
     */
    private boolean flingBegun = false;
    private boolean flingActive = false;
    /**
     * Same pattern for tile dragging: canTranslate is asked again on each scroll until it returns
     * true.
     */
    private boolean translateBegun = false;
    private boolean translating = false;

    /**
     * 0 when idle, 2 while a two-finger pinch is in progress; no other value is assigned.
     */
    private int pinchState = 0;
    private float initialPinchDistance;
    private float currentPinchDistance;
    /**
     * Ratio of current to initial distance last reported, so scaleZoom gets only the change since
     * the previous move.
     */
    private float pinchScale = 1.0F;
    /**
     * First non-null direction seen in the current scroll, kept until endTask or a double press
     * clears it.
     */
    private Direction lastDirection = null;
    /**
     * Time of the last press in milliseconds, or 0 when no press counts toward a double press.
     */
    private long lastTapTime = 0L;

    private GestureListener listener;

    GestureHandler(CellWindow2 player,GestureListener listener) {
        this.player = player;
        this.listener = listener;

    }

    /**
     * Acts only on an accepted fling: ends it with force=true unless the listener reports it
     * already ended, then clears both flags.
     */
    private void endFling(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,Direction direction) {
        if (this.flingBegun && this.flingActive) {
            Logger2.debug("apptest", "translate:onFlingEnd");
            if (!this.listener.isFlingEnded(direction)) {
                this.listener.onGestureEnd(e1, e2, distanceX, distanceY, direction, true);
            }
            this.flingBegun = false;
            this.flingActive = false;
        }
    }

    /**
     * A null direction does nothing. On the first call the listener decides; if it refuses, the
     * scroll goes on as a plain move. Later calls report onFlinging on every scroll. Returns
     * whether the fling path is active.
     */
    private boolean handleFling(Direction direction, MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (direction == null) return false;

        if (!this.flingBegun) {
            this.flingActive = this.listener.canFling(direction);
            if (this.flingActive) {
                Logger2.debug("apptest", "translate:onFlingBegin:" + direction);
                this.flingBegun = true;
            } else {
                this.listener.onGestureMove(e1, e2, distanceX, distanceY, lastDirection);
            }
        } else if (flingActive) {
            Logger2.info("apptest", "onFlinging:"+direction);
            this.listener.onFlinging(direction);
        }

        return this.flingActive;
    }

    /**
     * 处理图块拖拽结束。
     */
    private void endTranslate(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,Direction direction) {
        // Mirrors endFling for an accepted drag; the end callback receives lastDirection.
        if (this.translateBegun && this.translating) {
            Logger2.debug("apptest", "onTranslateEnd");
            if (!this.listener.isTranslateEnd(direction)) {
                this.listener.onGestureEnd(e1, e2, distanceX, distanceY, this.lastDirection, true);
            }
            this.translating = false;
            this.translateBegun = false;
        }
    }

    /**
     * 处理图块拖拽逻辑。
     */
    private boolean handleTranslate(Direction direction,MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Unlike handleFling this needs no direction; once accepted, each scroll sends e2's raw
        // screen coordinates to onTranslate.
        if (!this.translateBegun) {
            this.translating = this.listener.canTranslate();
            if (this.translating) {
                Logger2.debug("apptest", "translate:onTranslateBegin");
                this.translateBegun = true;
            } else {
                this.listener.onGestureMove(e1, e2, distanceX, distanceY, direction);
            }
        } else if (this.translating) {
            this.listener.onTranslate(e2.getRawX(), e2.getRawY());
        }

        return this.translating;
    }

    /**
     * 检测滑动方向。
     */
    private Direction detectDirection(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // An axis counts only when the total travel from e1 exceeds 35 and this step's distance
        // exceeds 15 in size. Diagonals need both axes and are tested first; a straight direction
        // also needs drift under 70 on the other axis. Example: from (100,100) to (40,90) with
        // distanceX 20 gives x travel 60 and y travel 10, so Left. Otherwise the result is null.
        if (e1.getX() - e2.getX() > 35.0F && Math.abs(distanceX) > 15.0F && e1.getY() - e2.getY() > 35.0F && Math.abs(distanceY) > 15.0F)
            return Direction.Left_up;
        if (e2.getX() - e1.getX() > 35.0F && Math.abs(distanceX) > 15.0F && e1.getY() - e2.getY() > 35.0F && Math.abs(distanceY) > 15.0F)
            return Direction.Right_up;

        if (e1.getX() - e2.getX() > 35.0F && Math.abs(distanceX) > 15.0F && e2.getY() - e1.getY() > 35.0F && Math.abs(distanceY) > 15.0F)
            return Direction.Left_down;
        if (e2.getX() - e1.getX() > 35.0F && Math.abs(distanceX) > 15.0F && e2.getY() - e1.getY() > 35.0F && Math.abs(distanceY) > 15.0F)
            return Direction.Right_down;

        if (e1.getX() - e2.getX() > 35.0F && Math.abs(distanceX) > 15.0F && Math.abs(e1.getY() - e2.getY()) < 70.0F) {
            return  Direction.Left;
        }
        if (e2.getX() - e1.getX() > 35.0F && Math.abs(distanceX) > 15.0F && Math.abs(e1.getY() - e2.getY()) < 70.0F) {
            return  Direction.Right;
        }
        if (e1.getY() - e2.getY() > 35.0F && Math.abs(distanceY) > 15.0F && Math.abs(e1.getX() - e2.getX()) < 70.0F) {
            return  Direction.Up;
        }
        if (e2.getY() - e1.getY() > 35.0F && Math.abs(distanceY) > 15.0F && Math.abs(e1.getX() - e2.getX()) < 70.0F) {
            return  Direction.Down;
        }

        return null;
    }

    /**
     * Straight-line distance between the first two pointers; only called while at least two are
     * down.
     */
    private float pointerDistance(MotionEvent event) {
        float pointDiffX = event.getX(0) - event.getX(1);
        float pointDiffY = event.getY(0) - event.getY(1);
        float distance = (float) Math.sqrt((pointDiffX * pointDiffX) + (pointDiffY * pointDiffY));
        return distance;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Every new press clears the path flags, so the next scroll asks the listener again.
        this.flingBegun = false;
        this.translateBegun = false;
        this.flingActive = false;
        this.translating = false;

        this.listener.onDownEvent(e);
        long lastTapTime = this.lastTapTime;
        long currentTapTime = System.currentTimeMillis();
        // A one-finger press within 300 ms of the recorded one is a double press, e.g. presses at
        // 1000 and 1250 ms. Zeroing lastTapTime stops a third press from chaining onto the pair.
        if (lastTapTime != 0L && currentTapTime - this.lastTapTime < 300L && e.getPointerCount() == 1) {
            this.listener.onDoubleTapReset();
            this.lastTapTime = 0L;
            this.lastDirection = null;
            return true;
        } else {

            this.lastTapTime = currentTapTime;
            return false;
        }


    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are only logged; the scroll callbacks carry all the movement.
        if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
            Logger2.debug("apptest", "onFling:"+lastDirection);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {


    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Multi-finger scrolls are ignored here; pinches go through handleMultiTouch. Any
        // single-finger drag cancels a pending double press.
        if (e1.getPointerCount() <= 1 && e2.getPointerCount() <= 1) {
            this.lastTapTime = 0L;
            Direction direction = this.detectDirection(e1, e2, distanceX, distanceY);
            // Later direction changes within the same scroll are ignored.
            if (this.lastDirection == null && direction != null) {
                this.lastDirection = direction;
            }

            // 根据选择模式，分派滑动事件。
            if (this.player.isPTZOpened()) {
                // PTZ takes priority over selection when both are on.
                this.handleFling(this.lastDirection, e1, e2, distanceX, distanceY);
            } else if (this.player.isSelectable()) {
                this.handleTranslate(this.lastDirection, e1, e2, distanceX, distanceY);
            } else {
                this.listener.onGestureMove(e1, e2, distanceX, distanceY, this.lastDirection);
            }
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        this.listener.onSingleTap(e);

        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }



    /**
     * Closes the current gesture. With neither mode on it sends an unforced end and returns true.
     * Otherwise a locked direction or running drag finishes the active fling or drag, or sends a
     * plain unforced end. With nothing locked the end carries a null direction. Only the first
     * case returns true.
     */
    boolean endTask(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Logger2.debug("apptest", "doEndTask");
        if (!this.player.isSelectable() && !this.player.isPTZOpened()) {
            this.listener.onGestureEnd(e1, e2, distanceX, distanceY, this.lastDirection, false);
            this.lastDirection = null;
            return true;
        } else if (this.lastDirection != null || this.translating) {
            Logger2.debug("apptest", "doEndTask:" + this.lastDirection);
            if (this.flingActive) {
                this.endFling(e1, e2, distanceX, distanceY, lastDirection);
                this.flingActive = false;
            } else if (this.translating) {
                this.endTranslate(e1, e2, distanceX, distanceY, lastDirection);
                this.translating = false;
            } else {
                this.listener.onGestureEnd(e1, e2, distanceX, distanceY, lastDirection, false);
            }

            this.lastDirection = null;
            return false;
        } else {
            this.listener.onGestureEnd(e1, e2, distanceX, distanceY, null, false);
            return false;
        }
    }

    /**
     * Masks the action to its low byte so POINTER_DOWN is matched whatever the pointer index.
     * Returns true only for events consumed as part of a pinch.
     */
    public boolean handleMultiTouch(MotionEvent event) {
        switch (event.getAction() & 0xFF) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() > 1) { // 双指按下
                    pinchState = 2;
                    initialPinchDistance=  pointerDistance(event);
                    listener.onPinchStart();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Losing a finger mid-pinch ends it as ZOOM_IN and resets the scale.
                if (event.getPointerCount() ==  1 && pinchState == 2) {
                    pinchState = 0;
                    pinchScale = 1.0F;
                    listener.onZoom(ZoomType.ZOOM_IN);
                    return true;
                }
                if (pinchState == 2) {
                    currentPinchDistance = pointerDistance(event);
                    // Example: start 100, last ratio 1.2, now 150 gives ratio 1.5 and
                    // scaleZoom(1.25); the deltas multiply out to the overall ratio.
                    float nextPinchScale = currentPinchDistance / initialPinchDistance;
                    float scaleDelta = nextPinchScale / pinchScale;
                    listener.scaleZoom(scaleDelta);
                    pinchScale = nextPinchScale;
                    return true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: // 双指松开
                if (pinchState == 2) {
                    // ZOOM_OUT when the last measured distance exceeds the starting one, else
                    // ZOOM_IN.
                    listener.onZoom(currentPinchDistance > initialPinchDistance?ZoomType.ZOOM_OUT:ZoomType.ZOOM_IN);
                    pinchScale = 1.0F;
                    pinchState = 0;
                    return true;
                }
                break;

        }


        return false;
    }



    /**
     * Only canFling and canTranslate, by accepting a path, and isFlingEnded and isTranslateEnd, by
     * skipping the forced end, steer the handler; other boolean results are ignored.
     */
    interface GestureListener {
        void onPinchStart();

        void onSingleTap(MotionEvent e);

        void scaleZoom(float scale);

        void onZoom(ZoomType zoomType);

        boolean onDoubleTapReset();

        boolean onDownEvent(MotionEvent e);

        boolean canFling(Direction direction);

        boolean onFlinging(Direction direction);

        boolean isFlingEnded(Direction direction);
        boolean canTranslate();
        boolean onTranslate(float x, float y);
        boolean isTranslateEnd(Direction direction);
        boolean onGestureMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction);
        boolean onGestureEnd(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, Direction direction, boolean force);
    }

}
