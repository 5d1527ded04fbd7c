/*
 * Draws one pie sector per entry of a SparseArray of on/off states across the upper half of a
 * circle centred on the view's bottom edge, and turns a tap into a toggle of the sector under it.
 * The view works on its own copy of the states: setStates and getStates both clone, and the
 * listener receives a fresh clone after each toggle. Radius and progress only change the drawn
 * size, never which sector a tap hits.
 */
package com.mm.android.easy4ip.share.views.motionareaview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The door station's detection zones: a half ring split into as many sectors as there are states
 * (sector i is state i, left to right). A tap toggles a sector and reports all states; the radius
 * (0 to 100) is the detection range the seek bar sets.
 */
public class MotionAreaRingView extends View {

    public interface MotionAreaListener {
        void onStatesUpdated(SparseArray<Boolean> states);
    }

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Sectors follow valueAt order, which is ascending key order, so sector i is whichever key
     * sits at index i.
     */
    private SparseArray<Boolean> states = new SparseArray<>();
    private MotionAreaListener listener;
    private int radius = 100;
    private int progress;

    public MotionAreaRingView(Context context) {
        this(context, null);
    }

    public MotionAreaRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(Color.rgb(0x5A, 0xB3, 0xF0));
        offPaint.setColor(Color.LTGRAY);
    }

    public void setStates(SparseArray<Boolean> states) {
        this.states = states.clone();
        invalidate();
    }

    public SparseArray<Boolean> getStates() {
        return states.clone();
    }

    public void setListener(MotionAreaListener listener) {
        this.listener = listener;
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = states.size();
        if (n == 0) {
            return;
        }
        // The largest radius that fits is half the width or the full height, whichever is smaller.
        // Example: width 400, height 150 gives 150; radius 100 and progress 40 give r = 150; if
        // both are below 10, the floor of 10 gives r = 15.
        float max = Math.min(getWidth() / 2f, getHeight());
        float r = max * Math.max(10, Math.max(radius, progress)) / 100f;
        oval.set(getWidth() / 2f - r, getHeight() - r, getWidth() / 2f + r, getHeight() + r);
        // Sectors start at 180 degrees (the left side) and sweep clockwise over the top; each
        // gives up 1 degree at each edge to leave a gap. With 4 states the sweep is 45, and sector
        // 0 is drawn from 181 to 224.
        float sweep = 180f / n;
        for (int i = 0; i < n; i++) {
            Paint p = Boolean.TRUE.equals(states.valueAt(i)) ? onPaint : offPaint;
            canvas.drawArc(oval, 180 + i * sweep + 1, sweep - 2, true, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event so the view keeps receiving the gesture, and it acts only
        // when the finger lifts.
        if (event.getActionMasked() != MotionEvent.ACTION_UP || states.size() == 0) {
            return true;
        }
        // The angle is measured counterclockwise from the right, with y flipped so up is positive.
        // Points below the bottom centre give negative angles and are ignored. Only the direction
        // counts, not the distance from the centre.
        double angle = Math.toDegrees(Math.atan2(getHeight() - event.getY(), event.getX() - getWidth() / 2f));
        if (angle < 0 || angle > 180) {
            return true;
        }
        // angle 180 is the left end, sector 0
        int i = Math.min(states.size() - 1, (int) ((180 - angle) / (180.0 / states.size())));
        int key = states.keyAt(i);
        // A null value counts as off, so toggling it turns the sector on.
        states.put(key, !Boolean.TRUE.equals(states.valueAt(i)));
        invalidate();
        if (listener != null) {
            listener.onStatesUpdated(getStates());
        }
        return true;
    }
}
