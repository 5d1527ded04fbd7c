package com.mm.android.common.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar for one day (86400 seconds) on which the given ClipRanges are filled. The scale
 * zooms in (1 = the whole day across the width) and the progress (0..1) chooses which part of the
 * zoomed day is shown.
 */
public class TimeBlockBar extends View {

    public static final long DAY_SECONDS = 24 * 3600;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ClipRange> ranges = new ArrayList<>();
    private float scale = 1.0f;
    private float progress = 0.0f;

    public TimeBlockBar(Context context) {
        this(context, null);
    }

    public TimeBlockBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeBlockBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        backgroundPaint.setColor(Color.rgb(0xE5, 0xE5, 0xE5));
        fillPaint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setBackgroundBarColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /** Replaces the filled ranges; null clears them. */
    public void setClipRects(List<ClipRange> clipRanges) {
        ranges.clear();
        if (clipRanges != null) {
            ranges.addAll(clipRanges);
        }
        invalidate();
    }

    public List<ClipRange> getClipRects() {
        return new ArrayList<>(ranges);
    }

    /** Zoom factor, at least 1 (the whole day fits the width). */
    public void setScale(float scale) {
        this.scale = Math.max(1.0f, scale);
        invalidate();
    }

    public float getScale() {
        return scale;
    }

    /** Position of the visible window within the zoomed day, clamped to 0..1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /** X position (in px, relative to the content) of a second of the day. */
    public float secondsToX(long seconds) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float total = width * scale;
        float offset = (total - width) * progress;
        return getPaddingLeft() + total * seconds / DAY_SECONDS - offset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, backgroundPaint);
        for (ClipRange range : ranges) {
            if (range == null || range.getLength() <= 0) {
                continue;
            }
            float x1 = Math.max(left, secondsToX(range.getBegin()));
            float x2 = Math.min(right, secondsToX(Math.min(range.getEnd(), DAY_SECONDS)));
            if (x2 > x1) {
                canvas.drawRect(x1, top, x2, bottom, fillPaint);
            }
        }
    }
}
