/*
 * Draws a list of items as a vertical wheel and turns touch into a pixel scroll offset, from which
 * both drawing and selection are derived. A drag moves the offset directly. Lifting the finger
 * picks the row nearest the offset pushed on by the fling speed, selects it at once and lets the
 * Scroller animate there, with computeScroll copying each step back into offset. Row height is the
 * view height divided by five, so the offset is recomputed whenever the size or the data changes.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: five rows show, the middle one is selected, dragging or flinging
 * turns the wheel and it settles on a row. An optional word (a unit) stands beside the selected
 * item. With cyclic on, the first item follows the last.
 */
public class WheelPicker<T> extends View {

    public interface OnWheelChangeListener<T> {
        void onWheelSelected(T item, int position);
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private Scroller scroller;
    private final List<T> data = new ArrayList<>();
    private OnWheelChangeListener<T> listener;
    private String indicatorText = "";
    private boolean cyclic;
    /** Scroll offset in pixels; row i is centred when offset == i * rowHeight. */
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * Set through select, which notifies the listener, or directly by setDataList, which does not.
     */
    private int currentPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.rgb(0x99, 0x99, 0x99));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(18 * density);
        selectedPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        linePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        scroller = new Scroller(context);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText == null ? "" : indicatorText;
        invalidate();
    }

    /** The motion of the wheel settling on a row (null: the default deceleration). */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDataList(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Keeps the old position when it still fits, and otherwise takes the last item: position 7
        // with a new list of 3 items becomes 2, and an empty list gives 0. The listener is not
        // told.
        currentPosition = Math.min(currentPosition, Math.max(0, data.size() - 1));
        offset = currentPosition * rowHeight();
        invalidate();
    }

    public List<T> getDataList() {
        return data;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Selects position (kept within the items); smoothly turns the wheel there or jumps.
     */
    public void setCurrentPosition(int position, boolean smooth) {
        if (data.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, data.size() - 1));
        float target = position * rowHeight();
        scroller.forceFinished(true);
        if (smooth) {
            // Animates from the current offset over 250 ms; offsets are cast to int for the
            // Scroller, so fractions of a pixel are dropped.
            scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 250);
        } else {
            offset = target;
        }
        select(position);
        invalidate();
    }

    private float rowHeight() {
        // Before layout the height is 0, so a height of 200 dp is assumed, giving 40 dp rows. With
        // a real height of 500 px, each row is 100 px.
        int height = getHeight() > 0 ? getHeight() : (int) (200 * getResources().getDisplayMetrics().density);
        return height / (float) VISIBLE_ROWS;
    }

    private void select(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            if (listener != null && position >= 0 && position < data.size()) {
                listener.onWheelSelected(data.get(position), position);
            }
        }
    }

    private int indexAt(float rowOffset) {
        int index = Math.round(rowOffset);
        if (cyclic && !data.isEmpty()) {
            // On a cyclic wheel any index is wrapped into range: with 5 items, -1 gives 4 and 7
            // gives 2. Non-cyclic indices come back unwrapped and may lie outside the list.
            return ((index % data.size()) + data.size()) % data.size();
        }
        return index;
    }

    private float clamp(float value) {
        if (cyclic || data.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (data.size() - 1) * rowHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row height follows the view height, so the offset is rescaled to keep the same row
        // centred.
        offset = currentPosition * rowHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        float first = offset / row;
        // One extra row is drawn beyond each visible edge so that partly shown rows appear: offset
        // 250 with 100 px rows gives first 2.5, from -1 and to 6.
        int from = (int) Math.floor(first) - VISIBLE_ROWS / 2 - 1;
        int to = (int) Math.ceil(first) + VISIBLE_ROWS / 2 + 1;
        for (int i = from; i <= to; i++) {
            int index = cyclic ? indexAt(i) : i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            // Placing row i at i*row minus offset from the centre puts the row where i*row equals
            // offset exactly in the middle.
            float y = centerY + (i * row - offset);
            // The selected look goes to the row whose centre lies within half a row of the middle,
            // that is, between the two divider lines.
            boolean selected = Math.abs(i * row - offset) < row / 2;
            Paint paint = selected ? selectedPaint : textPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            String text = String.valueOf(data.get(index));
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
            if (selected && indicatorText.length() > 0) {
                float textWidth = paint.measureText(text);
                // The unit is centred half its own width to the right of the item's end, which
                // leaves that half width as a gap.
                canvas.drawText(indicatorText, getWidth() / 2f + textWidth / 2f + paint.measureText(indicatorText),
                        baseline, textPaint);
            }
        }
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, linePaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // The velocity is negated so that an upward fling, which has negative y velocity,
                // pushes the offset forward like a drag upward.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float row = rowHeight();
                // The fling adds 0.2 s worth of travel before snapping to a row: offset 130,
                // velocity 500 px/s and 100 px rows give 230, which rounds to row 2, so the target
                // is 200.
                float target = clamp(Math.round((offset + velocity * 0.2f) / row) * row);
                scroller.startScroll(0, (int) offset, 0, (int) (target - offset), 250);
                select(indexAt(target / row));
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Runs during drawing; while the Scroller is busy, the offset follows it and
            // invalidate requests the next frame.
            offset = scroller.getCurrY();
            invalidate();
        }
    }
}
