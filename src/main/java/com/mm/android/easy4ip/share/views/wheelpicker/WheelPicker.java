/*
 * Draws a list of strings as rows stacked around a highlighted middle band and turns vertical
 * drags into changes of the selected index. Two pieces of state drive both drawing and touch:
 * selectedPosition, the index shown in the middle row, and offset, the pixel shift left over from
 * a drag shorter than one row. A gesture runs DOWN, any number of MOVEs, then UP or CANCEL, and
 * each phase notifies the state and scroll listeners. Only the end of the gesture reports a
 * selection.
 */
package com.mm.android.easy4ip.share.views.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The item in the middle row is the selected one; dragging scrolls
 * the wheel row by row and letting go selects the middle item.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface ItemSelectedListener {
        void onWheelItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface ScrollListener {
        /**
         * The middle row changed while dragging.
         */
        void onWheelScrolled(float scroll, int position);

        /**
         * The wheel moved by scroll pixels.
         */
        void onWheelScroll(float scroll, int position);

        void onWheelDragging(int position);

        void onWheelIdle(int position);
    }

    public interface StateListener {
        void onScrollState(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    /**
     * Kept within the data range by setData and by the drag loop, which stops at either end.
     */
    private int selectedPosition;
    private int visibleItemCount = 5;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean roundCurtain;
    private int roundCurtainColor = Color.LTGRAY;
    private boolean fillCurtain;
    private boolean scrollEnabled = true;
    private ItemSelectedListener itemSelectedListener;
    private ScrollListener scrollListener;
    private StateListener stateListener;
    private float lastY;
    /**
     * Stays under one row in magnitude once a move has been processed, and is reset to 0 when the
     * finger lifts, which snaps the wheel back to the selected row.
     */
    private float offset;

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Registers the StateListener, which DOWN notifies with SCROLL_STATE_DRAGGING and UP/CANCEL
     * with SCROLL_STATE_IDLE.
     */
    public void setOnItemClickListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void setData(List<String> data) {
        // Takes a copy, so later changes to the caller's list do not show. The clamp keeps the
        // selection valid: selected 7 with 3 new items becomes 2, and an empty list gives 0.
        this.data = data == null ? new ArrayList<String>() : new ArrayList<>(data);
        selectedPosition = Math.min(selectedPosition, Math.max(0, this.data.size() - 1));
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /**
     * Zero or negative counts are ignored, so itemHeight never divides by zero.
     */
    public void setVisibleItemCount(int count) {
        if (count > 0) {
            this.visibleItemCount = count;
            invalidate();
        }
    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setRoundCurtain(boolean roundCurtain) {
        this.roundCurtain = roundCurtain;
        invalidate();
    }

    public void setRoundCurtainColor(int color) {
        this.roundCurtainColor = color;
        invalidate();
    }

    public void setFillCurtain(boolean fillCurtain) {
        this.fillCurtain = fillCurtain;
        invalidate();
    }

    /**
     * Returns 0 before layout; onDraw and the drag loop both treat 0 as nothing to do.
     */
    private float itemHeight() {
        return getHeight() > 0 ? (float) getHeight() / visibleItemCount : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        if (itemHeight == 0) {
            return;
        }
        // Top of the middle row: a height of 500 with 5 visible items gives rows of 100, so the
        // curtain spans 200 to 300.
        float centerTop = (getHeight() - itemHeight) / 2;
        RectF curtain = new RectF(0, centerTop, getWidth(), centerTop + itemHeight);
        paint.setColor(roundCurtainColor);
        paint.setStyle(fillCurtain ? Paint.Style.FILL : Paint.Style.STROKE);
        if (roundCurtain) {
            // A corner radius of half a row gives a pill-shaped band.
            canvas.drawRoundRect(curtain, itemHeight / 2, itemHeight / 2, paint);
        } else {
            canvas.drawRect(curtain, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is half a row tall, with its baseline two thirds of the way down each row.
        paint.setTextSize(itemHeight / 2);
        int half = visibleItemCount / 2;
        // One extra row above and below the visible ones lets items that scroll in during a drag
        // show before they are fully in view.
        for (int row = -half - 1; row <= half + 1; row++) {
            int index = selectedPosition + row;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setColor(row == 0 ? selectedItemTextColor : itemTextColor);
            float y = centerTop + row * itemHeight + offset + itemHeight * 2 / 3;
            canvas.drawText(data.get(index), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty leaves the gesture to other views.
        if (!scrollEnabled || data.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (stateListener != null) {
                    stateListener.onScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollListener != null) {
                    scrollListener.onWheelDragging(selectedPosition);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // A downward drag gives a positive dy.
                offset += dy;
                if (scrollListener != null) {
                    scrollListener.onWheelScroll(dy, selectedPosition);
                }
                float itemHeight = itemHeight();
                // Each full row of offset becomes one step of the selection. Example: with rows of
                // 100 and an offset of 250, two steps move to earlier items and 50 remains. At
                // either end the offset is zeroed and the loop stops, so the wheel cannot move
                // past the first or last item.
                while (itemHeight > 0 && Math.abs(offset) >= itemHeight) {
                    // Dragging down brings earlier items to the middle.
                    int step = offset > 0 ? -1 : 1;
                    int next = selectedPosition + step;
                    if (next < 0 || next >= data.size()) {
                        offset = 0;
                        break;
                    }
                    selectedPosition = next;
                    // Equivalent to offset += step * itemHeight, which brings the offset back one
                    // row toward zero.
                    offset -= -step * itemHeight;
                    if (scrollListener != null) {
                        // Reports the remaining offset after each single-row step, so one move can
                        // fire this more than once.
                        scrollListener.onWheelScrolled(offset, selectedPosition);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps back to the selected row; a partial drag is dropped rather than rounded to
                // the nearest row.
                offset = 0;
                invalidate();
                if (stateListener != null) {
                    stateListener.onScrollState(SCROLL_STATE_IDLE);
                }
                if (scrollListener != null) {
                    scrollListener.onWheelIdle(selectedPosition);
                }
                if (itemSelectedListener != null) {
                    // Fires even on CANCEL or without any movement, reporting the current item
                    // again.
                    itemSelectedListener.onWheelItemSelected(this, data.get(selectedPosition), selectedPosition);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
