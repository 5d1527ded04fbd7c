/*
 * Draws one day of records as a scrolling time bar and turns horizontal drags into seeks. Progress
 * (seconds into the day, clamped to 0..86400) and scale give the pixel offset of every span and
 * hour tick from the centre cursor, so changing either needs only a redraw. A drag moves progress
 * against the finger and reports each step as a preview; lifting or cancelling reports the time
 * under the cursor along with the window index.
 */
package com.mm.progressbar.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time bar of one day of records. The records are drawn as spans, the cursor in the middle marks
 * the progress (seconds from the start date). Dragging scrolls the day under the cursor; letting
 * go seeks there.
 */
public class DateSeekBar extends View {

    /**
     * Seconds the bar spans at scale 1: one day.
     */
    public static final float totalLength = 24 * 3600;
    /**
     * Both equal one day in seconds, 86400; this class itself reads only totalLength.
     */
    public static final float MAX_PROGRESS = totalLength;
    public static final float SCALE_LENGTH = totalLength;

    public interface DateSeekBarListener {
        void onDragStart(DateSeekBar dateSeekBar);

        /**
         * This bar passes the finger's horizontal step in pixels and 0 for deviationY.
         */
        void onDragMove(DateSeekBar dateSeekBar, float deviationX, float deviationY);

        void onDragEnd(DateSeekBar dateSeekBar);

        /**
         * @param utcTime     the time under the cursor, in seconds
         * @param windowIndex the window the bar belongs to
         */
        void onSeekTo(DateSeekBar dateSeekBar, long utcTime, int windowIndex);

        /**
         * Called after every move with the time the cursor now sits on, before the finger is
         * lifted.
         */
        void onScrollPreview(DateSeekBar dateSeekBar, long utcTime, float deviationX, float deviationY);

        void onScaleChanged(DateSeekBar dateSeekBar, float speed);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<TimeSpan> clipRects = new ArrayList<>();
    private DateSeekBarListener listener;
    private Date startDate;
    private float progress;
    private float scale = 1f;
    private int orientation;
    private int winIndex;
    private boolean canTouch = true;
    private int fillBgColor = Color.LTGRAY;
    private int scaleTextColor = Color.DKGRAY;
    private int dateTextColor = Color.DKGRAY;
    /**
     * Finger x of the previous touch event; each move measures its step from it.
     */
    private float lastX;

    public DateSeekBar(Context context) {
        super(context);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(DateSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * 0 portrait, 1 landscape.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public int getWinIndex() {
        return winIndex;
    }

    /**
     * Zoom of the bar: at scale s the visible width shows totalLength / s seconds.
     */
    public void setScale(float scale) {
        // Zero or negative scales are ignored, because pixelsPerSecond would then give no width or
        // flip the bar.
        if (scale > 0) {
            this.scale = scale;
            invalidate();
        }
    }

    public float getScale() {
        return scale;
    }

    public void setProgress(float progress) {
        // Clamps into one day, e.g. 90000 becomes 86400 and -5 becomes 0; drags rely on this to
        // stop at the day's ends.
        this.progress = Math.max(0, Math.min(totalLength, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
        invalidate();
    }

    public void setClipRects(ArrayList<TimeSpan> clipRects) {
        // Null becomes an empty list so onDraw can always iterate; a non-null list is kept itself,
        // not copied, so later changes to it show on the next redraw.
        this.clipRects = clipRects == null ? new ArrayList<TimeSpan>() : clipRects;
        invalidate();
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setFillBgColor(int color) {
        this.fillBgColor = color;
        invalidate();
    }

    public void setScaleTextColrt(int color) {
        this.scaleTextColor = color;
        invalidate();
    }

    public void setDateTextColor(int color) {
        this.dateTextColor = color;
        invalidate();
    }

    /**
     * Back to an empty day: no spans, no date, progress 0.
     */
    public void reset() {
        clipRects = new ArrayList<>();
        startDate = null;
        progress = 0;
        // Zoom also goes back to showing the whole day.
        scale = 1f;
        invalidate();
    }

    /**
     * The time under the cursor in seconds, or the progress alone without a start date.
     */
    public long getUtcTime() {
        // Progress is truncated to whole seconds: 3600.7 with a start at epoch second 1000 gives
        // 4600.
        long start = startDate == null ? 0 : startDate.getTime() / 1000;
        return start + (long) progress;
    }

    private float pixelsPerSecond() {
        // At scale 1 a 1080 px bar gives 1080 / 86400 = 0.0125 px per second, 45 px per hour;
        // before layout the width is 0 and so is the result, which callers check before dividing
        // by it.
        return getWidth() > 0 ? getWidth() * scale / totalLength : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        paint.setColor(fillBgColor);
        canvas.drawRect(0, 0, width, height, paint);
        float pps = pixelsPerSecond();
        float center = width / 2;
        paint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
        for (TimeSpan span : clipRects) {
            // Spans are placed relative to the centre cursor: with width 1080, scale 1 and
            // progress 36000, a span starting at 39600 begins at 540 + 3600 * 0.0125 = 585.
            float left = center + (span.getStart() - progress) * pps;
            float right = center + (span.getEnd() - progress) * pps;
            canvas.drawRect(left, height / 2, right, height, paint);
        }
        paint.setColor(scaleTextColor);
        paint.setTextSize(height / 4);
        for (int hour = 0; hour <= 24; hour++) {
            float x = center + (hour * 3600 - progress) * pps;
            // Only ticks inside the view are drawn, each labelled on the half-height line above
            // it.
            if (x >= 0 && x <= width) {
                canvas.drawLine(x, height / 2, x, height * 3 / 4, paint);
                canvas.drawText(String.format(Locale.US, "%02d:00", hour), x, height / 2, paint);
            }
        }
        paint.setColor(dateTextColor);
        if (startDate != null) {
            // Formatted in the device's default time zone, from the start date plus progress.
            String text = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(getUtcTime() * 1000));
            canvas.drawText(text, center, height / 4, paint);
        }
        // The cursor is drawn last so spans and ticks never cover it.
        canvas.drawLine(center, 0, center, height, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the gesture instead.
        if (!canTouch) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                setPressed(true);
                if (listener != null) {
                    listener.onDragStart(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                float pps = pixelsPerSecond();
                if (pps > 0) {
                    // Dragging right moves to an earlier time: at 0.0125 px per second a 45 px
                    // step subtracts 3600 seconds.
                    setProgress(progress - dx / pps);
                }
                // Listeners are told even when pps is 0 and the progress did not move.
                if (listener != null) {
                    listener.onDragMove(this, dx, 0);
                    listener.onScrollPreview(this, getUtcTime(), dx, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture still seeks to wherever the cursor was left.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onDragEnd(this);
                    listener.onSeekTo(this, getUtcTime(), winIndex);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
