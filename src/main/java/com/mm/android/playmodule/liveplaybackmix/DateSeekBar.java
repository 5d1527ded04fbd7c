package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mm.android.playmodule.liveplaybackmix.entity.ClipRect;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Time bar of one day. The time under the centre line is the progress, in seconds from the bar's
 * start date; dragging scrolls the day under it and pinching zooms. Records are drawn as clips.
 * While the finger moves the listener hears the time under the line (milliseconds since the
 * epoch); when it lifts, the time to seek to (seconds since the epoch).
 */
public class DateSeekBar extends View {
    private static final long DAY_SECONDS = 24 * 3600;
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 48f;

    /**
     * Time bar events.
     */
    public interface OnSeekBarChangeListener {
        /** The time under the line while dragging, in milliseconds since the epoch. */
        void onProgressChanged(DateSeekBar dateSeekBar, long newDate, float scrollDistance, float scrollScale);

        /** The time to seek to when the finger lifts, in seconds since the epoch. */
        void onSeekCompleted(DateSeekBar dateSeekBar, long newDate, int accuracy);

        void onTouchMove(DateSeekBar dateSeekBar, float scrollDistance, float scrollScale);

        void onScaleChanged(DateSeekBar dateSeekBar, float scaleFactor);

        void onTouchStart(DateSeekBar dateSeekBar);

        void onTouchEnd(DateSeekBar dateSeekBar);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clipPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final List<ClipRect> clipRects = new ArrayList<>();
    private OnSeekBarChangeListener listener;
    private Date startDate = new Date(0);
    private long progress;
    private float scale = MIN_SCALE;
    private float lastX;
    private boolean moved;

    public DateSeekBar(Context context) {
        this(context, null);
    }

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        thumbPaint.setColor(Color.BLUE);
        thumbPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                if (listener != null) {
                    listener.onScaleChanged(DateSeekBar.this, scale);
                }
                return true;
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void setThumbColor(int color) {
        thumbPaint.setColor(color);
        invalidate();
    }

    public void setStartDate(Date date) {
        this.startDate = new Date(date.getTime());
        invalidate();
    }

    public Date getStartDate() {
        return startDate;
    }

    /** Start of the bar, milliseconds since the epoch. */
    public long getStartTime() {
        return startDate.getTime();
    }

    /** End of the bar, milliseconds since the epoch. */
    public long getEndTime() {
        return startDate.getTime() + DAY_SECONDS * 1000;
    }

    /**
     * @param seconds seconds from the bar's start
     */
    public void setProgress(long seconds) {
        progress = Math.max(0, Math.min(DAY_SECONDS, seconds));
        invalidate();
    }

    /** The time under the line, seconds since the epoch. */
    public long getCurTime() {
        return startDate.getTime() / 1000 + progress;
    }

    /**
     * @param scale how many times the whole day is zoomed in (1 shows the whole day)
     */
    public void setScale(float scale) {
        this.scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        invalidate();
    }

    public void setClipRects(ArrayList<ClipRect> rects) {
        clipRects.clear();
        if (rects != null) {
            clipRects.addAll(rects);
        }
        invalidate();
    }

    public int getClipRectCounts() {
        return clipRects.size();
    }

    /**
     * Clears the clips and goes back to the start of the day.
     */
    public void reset() {
        clipRects.clear();
        progress = 0;
        invalidate();
    }

    private float secondsPerPixel() {
        int width = Math.max(1, getWidth());
        return DAY_SECONDS / scale / width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                lastX = event.getX();
                moved = false;
                if (listener != null) {
                    listener.onTouchStart(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    float distance = event.getX() - lastX;
                    lastX = event.getX();
                    if (distance != 0) {
                        moved = true;
                        setProgress(progress - (long) (distance * secondsPerPixel()));
                        if (listener != null) {
                            listener.onProgressChanged(this, getCurTime() * 1000, distance, scale);
                            listener.onTouchMove(this, distance, scale);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onTouchEnd(this);
                    if (moved) {
                        listener.onSeekCompleted(this, getCurTime(), Math.max(1, (int) secondsPerPixel()));
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float perPixel = secondsPerPixel();
        float centerX = width / 2f;
        long leftSeconds = progress - (long) (centerX * perPixel);
        for (ClipRect clip : clipRects) {
            float left = (clip.getStart() - leftSeconds) / perPixel;
            float right = (clip.getEnd() - leftSeconds) / perPixel;
            if (right < 0 || left > width) {
                continue;
            }
            clipPaint.setColor(clip.getColor());
            canvas.drawRect(Math.max(0, left), height / 2f, Math.min(width, right), height, clipPaint);
        }
        long step = scale >= 12 ? 600 : scale >= 4 ? 1800 : 3600;
        for (long s = Math.max(0, leftSeconds - leftSeconds % step); s <= DAY_SECONDS; s += step) {
            float x = (s - leftSeconds) / perPixel;
            if (x > width) {
                break;
            }
            canvas.drawLine(x, height * 0.75f, x, height, linePaint);
            canvas.drawText(String.format(Locale.US, "%02d:%02d", s / 3600, s / 60 % 60), x, height * 0.4f, textPaint);
        }
        canvas.drawLine(centerX, 0, centerX, height, thumbPaint);
    }
}
