/*
 * Builds its whole layout in code: a header of previous arrow, month title and next arrow above a
 * seven-column grid fed by the inner DayAdapter. The shown month, record flags and selected day
 * are shared fields the adapter reads on every redraw. Each setter changes one of them and calls
 * refresh, which retitles and redraws. Only the arrows report a month change; setCurrentDate and
 * setCalendarData never call a listener.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The playback date picker: one month at a time, days with recordings in blue (calendar data is
 * keyed "yyyy-MM", one flag a day, 1 = recorded), the selected day on a blue background. Moving
 * to another month reports the month (so its record days can be queried); tapping a day reports
 * the day and closes the picker.
 */
public class DatePopWindow extends PopupWindow {

    public interface OnCalendarSelectListener {
        void onDateChanged(Calendar calendar);
    }

    public interface OnDateTabChangeListener {
        void onDateTabSelected(Date date);
    }

    private static final int BLUE = Color.rgb(0x1E, 0x88, 0xE5);
    /**
     * Always holds the first day of the shown month: the constructor and setCurrentDate set day 1,
     * and adding whole months to day 1 keeps it there. leading() reads this date's week day, so it
     * must stay on the first.
     */
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final DayAdapter adapter = new DayAdapter();
    /**
     * Never null, because setCalendarData swaps a null argument for an empty map, so the lookup in
     * getView needs no guard.
     */
    private HashMap<String, int[]> calendarData = new HashMap<>();
    private Calendar selected;
    private OnCalendarSelectListener monthListener;
    private OnDateTabChangeListener dayListener;

    public DatePopWindow(Context context, int width, int height) {
        super(width, height);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(context);
        TextView prev = headerText(context, "<");
        title = headerText(context, "");
        TextView next = headerText(context, ">");
        header.addView(prev, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(header);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        root.addView(grid);
        setContentView(root);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        // Moves the current date back to day 1 of this month before the first draw.
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private static TextView headerText(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, 24, 0, 24);
        return view;
    }

    public void setDateChangeListener(OnCalendarSelectListener listener) {
        this.monthListener = listener;
    }

    public void setDateClickListener(OnDateTabChangeListener listener) {
        this.dayListener = listener;
    }

    public void setCalendarData(HashMap<String, int[]> calendarData) {
        this.calendarData = calendarData == null ? new HashMap<String, int[]>() : calendarData;
        refresh();
    }

    /**
     * Highlights a day without changing the shown month, so the highlight only appears while that
     * month is shown.
     */
    public void setSelectedDate(Date date) {
        selected = Calendar.getInstance();
        selected.setTime(date);
        refresh();
    }

    /** Shows the month of the given date. */
    public void setCurrentDate(Date date) {
        month.setTime(date);
        month.set(Calendar.DAY_OF_MONTH, 1);
        refresh();
    }

    private void moveMonth(int step) {
        month.add(Calendar.MONTH, step);
        refresh();
        if (monthListener != null) {
            // Passes a clone, so the listener cannot move the picker's own month.
            monthListener.onDateChanged((Calendar) month.clone());
        }
    }

    private void refresh() {
        // Uses the same pattern and locale as the key getView looks up, so the title text is also
        // the calendar data key of the shown month.
        title.setText(new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime()));
        adapter.notifyDataSetChanged();
    }

    /** Leading blanks up to the month's first week day (Monday first), then the days. */
    private int leading() {
        // Calendar numbers Sunday 1 through Saturday 7; adding 5 mod 7 maps Monday to 0 and Sunday
        // to 6. A month starting on a Wednesday (4) gets (4 + 5) % 7 = 2 blank cells.
        return (month.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private class DayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Blanks plus days: that Wednesday-start month with 31 days has 33 cells.
            return leading() + month.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return position - leading() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, so every branch resets the text, background and click listener a
            // previous day may have left.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 16, 0, 16);
            final int day = position - leading() + 1;
            if (day < 1) {
                view.setText("");
                view.setBackgroundColor(Color.TRANSPARENT);
                view.setOnClickListener(null);
                return view;
            }
            view.setText(String.valueOf(day));
            // Flags for the shown month, with day 1 at index 0; a missing month, a too-short array
            // or any value other than 1 leaves the day unmarked.
            int[] flags = calendarData.get(new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime()));
            boolean recorded = flags != null && day - 1 < flags.length && flags[day - 1] == 1;
            // Compares year, month and day one by one, so the time of day held in selected does
            // not matter.
            boolean isSelected = selected != null && selected.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                    && selected.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                    && selected.get(Calendar.DAY_OF_MONTH) == day;
            view.setBackgroundColor(isSelected ? BLUE : Color.TRANSPARENT);
            view.setTextColor(isSelected ? Color.WHITE : recorded ? BLUE : Color.DKGRAY);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clones month so that setting the tapped day does not move the shown month
                    // off day 1.
                    Calendar picked = (Calendar) month.clone();
                    picked.set(Calendar.DAY_OF_MONTH, day);
                    selected = picked;
                    // Redraws before closing so the new highlight is already there the next time
                    // the picker opens, then reports the tapped day.
                    refresh();
                    dismiss();
                    if (dayListener != null) {
                        dayListener.onDateTabSelected(picked.getTime());
                    }
                }
            });
            return view;
        }
    }
}
