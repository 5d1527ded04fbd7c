/*
 * Builds seven equal-width day cells at construction, starting six days before today's midnight
 * and stepping one day per cell. dateList and dayViews share indexes, so index i names both the
 * date and its cell. A tap goes through selectDay, which stores the index, recolours every cell
 * and then tells the listener.
 */
package com.mm.android.messagemodule.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.messagemodule.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A row of the last seven days, oldest on the left and today on the right. Tapping a day selects
 * it and tells the listener its index and date; today is selected at first.
 */
public class MessageDateView extends LinearLayout {
    private static final int DAY_COUNT = 7;

    private final List<Date> dateList = new ArrayList<>();
    private final List<TextView> dayViews = new ArrayList<>();
    /**
     * Index 6, the last cell, so today starts selected.
     */
    private int currentIndex = DAY_COUNT - 1;
    private DayChangeListener dayChangeListener;

    public interface DayChangeListener {
        void onDayChanged(int position, Date date);
    }

    public MessageDateView(Context context) {
        super(context);
        init(context);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        Calendar calendar = Calendar.getInstance();
        // Cut to midnight so each stored Date is the start of its day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Steps back six days; if today is the 15th, the cells run from the 9th to the 15th.
        calendar.add(Calendar.DAY_OF_MONTH, -(DAY_COUNT - 1));
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < DAY_COUNT; i++) {
            final Date date = calendar.getTime();
            dateList.add(date);
            TextView dayView = new TextView(context);
            dayView.setGravity(Gravity.CENTER);
            // The last cell shows the today string in place of the weekday, with the day of the
            // month on a second line.
            String weekdayText = i == DAY_COUNT - 1 ? context.getString(R.string.message_module_today) : weekday.format(date);
            dayView.setText(weekdayText + "\n" + calendar.get(Calendar.DAY_OF_MONTH));
            final int index = i;
            dayView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(index);
                }
            });
            // Width 0 with weight 1 gives the seven cells equal shares of the row.
            addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews.add(dayView);
            // Calendar rolls the month over, so the 31st is followed by the 1st.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        updateSelection();
    }

    /**
     * Tapping the selected day again still calls the listener.
     */
    private void selectDay(int index) {
        currentIndex = index;
        updateSelection();
        if (dayChangeListener != null) {
            dayChangeListener.onDayChanged(index, dateList.get(index));
        }
    }

    private void updateSelection() {
        for (int i = 0; i < dayViews.size(); i++) {
            boolean selected = i == currentIndex;
            dayViews.get(i).setSelected(selected);
            dayViews.get(i).setTextColor(getResources().getColor(selected
                    ? R.color.message_module_date_selected : R.color.message_module_common_text_color_black));
        }
    }

    public void setDayChangeListener(DayChangeListener listener) {
        this.dayChangeListener = listener;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Returns the field itself rather than a copy.
     */
    public List<Date> getDateList() {
        return dateList;
    }
}
