package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Progress of one record, in seconds from its start. The span is given either as absolute times
 * (milliseconds since the epoch, the current time then in seconds since the epoch) or as relative
 * times (seconds into a file). The listener hears the end and current time texts, a touch, the
 * position while dragging and the position to seek to when the drag ends.
 */
public class RecordProgressBar extends SeekBar implements ToolBar, SeekBar.OnSeekBarChangeListener {

    /**
     * Progress events of a record progress bar.
     */
    public interface RecordProgressListener {
        /** The end time text changed. */
        void onEndTimeChanged(ToolBar toolBar, String endTimeText);

        /** The current time text changed. */
        void onCurrentTimeChanged(ToolBar toolBar, String currentTimeText);

        /** The user touched the bar. */
        void onRecordProgressTouched(ToolBar toolBar);

        /** The user let go of the bar. */
        void onRecordProgressReleased(ToolBar toolBar);

        /** The position while the user drags, in seconds from the start. */
        void onToolBarProgress(ToolBar toolBar, int progress);

        /** The position to seek to, in seconds from the start. */
        void onSeekProgress(ToolBar toolBar, int progress);
    }

    private RecordProgressListener listener;
    private boolean absolute;
    private long startTime;
    private long endTime;
    private boolean canTouch = true;
    private boolean tracking;

    public RecordProgressBar(Context context) {
        this(context, null);
    }

    public RecordProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public RecordProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnSeekBarChangeListener(this);
    }

    public void setRecordProgressBarListener(RecordProgressListener listener) {
        this.listener = listener;
    }

    public void setCanTouchable(boolean canTouch) {
        this.canTouch = canTouch;
    }

    /**
     * @param time milliseconds since the epoch
     */
    public void setAbsoluteStartTime(long time) {
        absolute = true;
        startTime = time / 1000;
        updateMax();
    }

    /**
     * @param time milliseconds since the epoch
     */
    public void setAbsoluteEndTime(long time) {
        absolute = true;
        endTime = time / 1000;
        updateMax();
        notifyEndTime();
    }

    /**
     * @param time seconds into the file
     */
    public void setRelativeStartTime(long time) {
        absolute = false;
        startTime = time;
        updateMax();
    }

    /**
     * @param time seconds into the file
     */
    public void setRelativeEndTime(long time) {
        absolute = false;
        endTime = time;
        updateMax();
        notifyEndTime();
    }

    /**
     * The player's time: seconds since the epoch for absolute spans, seconds into the file for
     * relative ones. Ignored while the user drags.
     */
    public void setCurrentTime(long time) {
        if (tracking) {
            return;
        }
        int progress = (int) Math.max(0, Math.min(time - startTime, endTime - startTime));
        setProgress(progress);
        notifyCurrentTime(progress);
    }

    /**
     * Back to the start, with the span kept.
     */
    public void reset() {
        tracking = false;
        setProgress(0);
        notifyCurrentTime(0);
    }

    private void updateMax() {
        setMax((int) Math.max(0, endTime - startTime));
    }

    private void notifyEndTime() {
        if (listener != null) {
            listener.onEndTimeChanged(this, formatTime(absolute ? endTime : endTime - startTime));
        }
    }

    private void notifyCurrentTime(int progress) {
        if (listener != null) {
            listener.onCurrentTimeChanged(this, formatTime(absolute ? startTime + progress : progress));
        }
    }

    /**
     * "HH:mm:ss": the local time of day for absolute times, the elapsed time for relative ones.
     */
    private String formatTime(long seconds) {
        if (absolute) {
            seconds += TimeZone.getDefault().getOffset(seconds * 1000) / 1000;
            seconds = ((seconds % 86400) + 86400) % 86400;
        }
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onRecordProgressTouched(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (listener != null) {
                listener.onToolBarProgress(this, progress);
            }
            notifyCurrentTime(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
        if (listener != null) {
            listener.onRecordProgressTouched(this);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        if (listener != null) {
            listener.onSeekProgress(this, getProgress());
            listener.onRecordProgressReleased(this);
        }
    }
}
