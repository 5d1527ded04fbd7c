/*
 * Shows a SeekBar upright by rotating the canvas and swapping width and height in measurement and
 * size callbacks, so the superclass still works in horizontal terms. Touch handling is its own:
 * the touch Y position is mapped to progress, with the bottom as 0 and the top as getMax(). Inside
 * a scrolling container, tracking starts only after the finger moves more than the touch slop, so
 * the parent can still scroll; outside one, tracking starts at touch-down. After each progress
 * change, onSizeChanged is re-run so the superclass lays out the thumb again against the swapped
 * size.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    /**
     * Added to the computed progress only when the touch lies between the paddings.
     */
    float baseProgress;

    private boolean inScrollingContainer = false;
    private boolean tracking;
    private float touchDownY;
    /**
     * Vertical distance in pixels that a finger must pass before a drag in a scrolling container
     * counts as seekbar tracking.
     */
    private int touchSlop;

    public VerticalSeekBar(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor sets touchSlop.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Stops the parent from intercepting the rest of the gesture, so a vertical drag is not taken
     * over as a scroll.
     */
    private void disallowParentIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * update the progress according to touch point
     */
    private void updateProgressFromTouch(MotionEvent event) {
        float xFromTop = 0f;
        float base = 0f;
        int height = getHeight();
        int top = getPaddingTop();
        int bottom = getPaddingBottom();
        int scale = height - top - bottom;
        int usableHeight = scale;
        int y = (int) event.getY();
        int bottomY = height - bottom;

        int topY = top;
        if (y > bottomY) {
            xFromTop = 0f;
        } else if (y < topY) {
            xFromTop = 1.0f;
        } else {
            base = baseProgress;
            // Fraction measured up from the bottom: with a height of 500, no padding and y of 100,
            // (500 - 100) / 500 = 0.8, which gives progress 80 when max is 100.
            xFromTop = (float) (usableHeight - (y - topY)) / (float) usableHeight;
        }

        int range = getMax();
        float progress = base + xFromTop * range;
        setProgress((int) progress);
    }

    public boolean isInScrollingContainer() {
        return inScrollingContainer;
    }

    void startTracking() {
        tracking = true;
    }

    void stopTracking() {
        tracking = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating -90 degrees and then shifting by -height moves the horizontal drawing into the
        // view's bounds, with the start of the bar at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs go in swapped so the superclass measures its length along the view's height;
        // the result is then swapped back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The size is passed swapped so the superclass sees the bar as horizontal.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Inside a scrolling container only the start point is recorded; tracking
                    // waits until the move exceeds touchSlop.
                    if (isInScrollingContainer()) {
                        touchDownY = event.getY();
                        return true;
                    } else {
                        setPressed(true);
                        invalidate();
                        startTracking();
                        updateProgressFromTouch(event);
                        disallowParentIntercept();
                        onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                        return true;
                    }
                case MotionEvent.ACTION_MOVE:
                    if (tracking) {
                        updateProgressFromTouch(event);
                        onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    } else {
                        final float y = event.getY();
                        // Past the slop the gesture becomes a seek: the bar is pressed, progress
                        // updates and the parent is told not to intercept.
                        if (Math.abs(y - touchDownY) > touchSlop) {
                            setPressed(true);
                            invalidate();
                            startTracking();
                            updateProgressFromTouch(event);
                            disallowParentIntercept();
                            onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                        } else {
                            onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                        }
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        updateProgressFromTouch(event);
                        stopTracking();
                        setPressed(false);
                    } else {
                        // A tap that never started tracking still moves the progress to the tapped
                        // point.
                        startTracking();
                        updateProgressFromTouch(event);
                        stopTracking();
                    }
                    onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
                    invalidate();
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    stopTracking();
                    setPressed(false);
                    invalidate();
                    return true;
            }
            return true;
        }
    }

    public void setInScrollingContainer(boolean inScrollingContainer) {
        this.inScrollingContainer = inScrollingContainer;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size callback after each progress change makes the superclass lay out the
        // thumb again for the new value.
        onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
    }

}
