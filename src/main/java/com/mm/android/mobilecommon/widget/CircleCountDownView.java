/*
 * A ring counting whole seconds down on the main looper. startCountDown resets secondsLeft and
 * posts tick one second later. Each tick lowers the count, redraws, tells the listener and reposts
 * itself until zero, then reports the finish. The running flag and the removal of pending ticks
 * keep at most one chain alive, and detaching stops it.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that empties while a countdown runs, with the seconds left in the middle. The listener
 * hears every second and the end.
 */
public class CircleCountDownView extends View {
    /**
     * Seconds a countdown lasts unless setCountDownTime says otherwise.
     */
    public static final int DEFAULT_SECONDS = 120;

    public interface CountDownListener {
        void onCountDownTick();

        void onCountDownFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Ticks and listener calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int totalSeconds = DEFAULT_SECONDS;
    private int secondsLeft = DEFAULT_SECONDS;
    private boolean running;
    private CountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            secondsLeft--;
            invalidate();
            if (listener != null) {
                listener.onCountDownTick();
            }
            // The tick is reported before the finish; with 3 seconds, ticks come at 2, 1 and 0,
            // and then onCountDownFinish.
            if (secondsLeft <= 0) {
                running = false;
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CircleCountDownView(Context context) {
        this(context, null);
    }

    public CircleCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setCountDownTime(int seconds) {
        // Values below 1 become 1, which also keeps the division in onDraw away from zero.
        totalSeconds = Math.max(1, seconds);
        // During a run the count is left alone; the new total sets the ring's scale and the next
        // start's count.
        if (!running) {
            secondsLeft = totalSeconds;
            invalidate();
        }
    }

    /**
     * Starts again from the full time.
     */
    public void startCountDown() {
        // Removing a pending tick first keeps a restart from running two chains that would count
        // twice a second.
        handler.removeCallbacks(tick);
        secondsLeft = totalSeconds;
        running = true;
        invalidate();
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops without telling the listener.
     */
    public void stopCountDown() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountDown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the line, centred on the oval's edge, inside the
        // view.
        float inset = ringPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Starts at 12 o'clock and sweeps clockwise by the share left; for example, 30 of 120
        // seconds gives 90 degrees.
        canvas.drawArc(oval, -90, 360f * secondsLeft / totalSeconds, false, ringPaint);
        // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(secondsLeft + "s", getWidth() / 2f, y, textPaint);
    }
}
