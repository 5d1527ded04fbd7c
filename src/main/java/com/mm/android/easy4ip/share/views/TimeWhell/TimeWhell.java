package com.mm.android.easy4ip.share.views.TimeWhell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal wheel of the hours of one day, latest first, each named by the hour it ends at ("HH",
 * "24" the end of the day). Dragging moves hour by hour; letting go
 * selects the hour in the middle. While scrolling up is allowed (the owner found the selected hour
 * past the data it holds), letting go or a tap without dragging asks for more of the day.
 */
public class TimeWhell extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface TimeSelectListener {
        void onTimeSelected(TimeWhell timeWhell, Object data, int position);
    }

    public interface TimeScrollListener {
        /**
         * @param data the hour in the middle
         */
        void onWheelScrollState(int state, String data);

        void onScrollIdle();
    }

    public interface TimeDataListener {
        void onTimeReset();
    }

    private static final int VISIBLE_HOURS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> hours = new ArrayList<>();
    private Date date = new Date();
    private int selectedPosition;
    private int lineWidth = 2;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int itemTextSize = 36;
    private TimeSelectListener selectListener;
    private TimeScrollListener scrollListener;
    private TimeDataListener dataListener;
    private float lastX;
    private float offset;
    private boolean dragged;
    private boolean allowScrollUp = true;

    public TimeWhell(Context context) {
        super(context);
        refresh();
    }

    public TimeWhell(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setOnItemSelectedListener(TimeSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnWheelChangeListener(TimeScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setTimeWhellTouchListener(TimeDataListener listener) {
        this.dataListener = listener;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        invalidate();
    }

    public void setItemTextColor(int color) {
        this.itemTextColor = color;
        invalidate();
    }

    public void setItemTextSize(int size) {
        this.itemTextSize = size;
        invalidate();
    }

    /**
     * @param day "yyyy-MM-dd"; an unreadable day keeps the current one
     */
    public void setDate(String day) {
        try {
            this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException | NullPointerException e) {
            // keeps the previous day
        }
    }

    public void setDate(Date date) {
        if (date != null) {
            this.date = date;
        }
    }

    public boolean isToday() {
        Calendar now = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        return now.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Rebuilds the hours: the whole day, or up to the end of the current hour for today, and
     * selects the first (latest) one.
     */
    public void refresh() {
        hours.clear();
        int last = isToday() ? Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 : 24;
        for (int hour = last; hour > 0; hour--) {
            hours.add(String.format(Locale.US, "%02d", hour));
        }
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    /**
     * @param allow whether letting go of the wheel asks the data listener for more of the day
     */
    public void setIsAllowScrollUp(boolean allow) {
        this.allowScrollUp = allow;
    }

    /**
     * @return the hours shown, "HH" (the end of each hour), latest first
     */
    public List<String> getData() {
        return hours;
    }

    public String getSelectedTime() {
        return hours.get(selectedPosition);
    }

    private float itemWidth() {
        return getWidth() > 0 ? (float) getWidth() / VISIBLE_HOURS : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemWidth = itemWidth();
        if (itemWidth == 0) {
            return;
        }
        float center = getWidth() / 2f;
        paint.setStrokeWidth(lineWidth);
        paint.setColor(selectedItemTextColor);
        canvas.drawLine(center, 0, center, getHeight(), paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(itemTextSize);
        int half = VISIBLE_HOURS / 2;
        for (int column = -half - 1; column <= half + 1; column++) {
            int index = selectedPosition + column;
            if (index < 0 || index >= hours.size()) {
                continue;
            }
            paint.setColor(column == 0 ? selectedItemTextColor : itemTextColor);
            canvas.drawText(hours.get(index), center + column * itemWidth + offset, getHeight() * 2 / 3f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (hours.isEmpty()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                if (dx == 0) {
                    return true;
                }
                dragged = true;
                offset += dx;
                float itemWidth = itemWidth();
                while (itemWidth > 0 && Math.abs(offset) >= itemWidth) {
                    // Dragging right brings later hours to the middle.
                    int step = offset > 0 ? -1 : 1;
                    int next = selectedPosition + step;
                    if (next < 0 || next >= hours.size()) {
                        offset = 0;
                        break;
                    }
                    selectedPosition = next;
                    offset += step * itemWidth;
                }
                if (scrollListener != null) {
                    scrollListener.onWheelScrollState(SCROLL_STATE_DRAGGING, getSelectedTime());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (!dragged) {
                    if (dataListener != null && allowScrollUp) {
                        dataListener.onTimeReset();
                    }
                    return true;
                }
                if (scrollListener != null) {
                    scrollListener.onWheelScrollState(SCROLL_STATE_IDLE, getSelectedTime());
                    scrollListener.onScrollIdle();
                }
                if (selectListener != null) {
                    selectListener.onTimeSelected(this, getSelectedTime(), selectedPosition);
                }
                // The select listener may have changed allowScrollUp for the new hour.
                if (dataListener != null && allowScrollUp) {
                    dataListener.onTimeReset();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
