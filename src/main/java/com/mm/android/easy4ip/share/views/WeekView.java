/*
 * Keeps one TextView per Period value in a horizontal row and restyles all of them from two pieces
 * of state: the set of marked periods and the single selected period. Every public setter changes
 * that state and then calls refresh, which recolours every day. A click only reports its period to
 * the listener and changes no state itself, so the owner decides what to mark or select in
 * response.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant.Period;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * A strip of the seven week days (Monday first). A tap reports the day; days that hold time
 * slices are marked (blue text), and the day being edited is selected (blue background).
 */
public class WeekView extends LinearLayout {

    public interface OnPeriodClickListener {
        void onPeriodClick(Period period);
    }

    /**
     * One colour serves both roles: the background of the selected day and the text of marked
     * days.
     */
    private static final int BLUE = Color.rgb(0x1E, 0x88, 0xE5);
    /**
     * Indexed by Period ordinal, so each enum value owns exactly one TextView; the constructor and
     * refresh both rely on that mapping.
     */
    private final TextView[] days = new TextView[Period.values().length];
    private final Set<Period> marked = EnumSet.noneOf(Period.class);
    private Period selected;
    private OnPeriodClickListener listener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (final Period period : Period.values()) {
            TextView day = new TextView(context);
            // The label is the first three characters of the enum constant's name.
            day.setText(period.name().substring(0, 3));
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, 16, 0, 16);
            // The handler reads the listener field at click time, so a listener set after
            // construction still receives clicks; it passes the period captured for this day.
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPeriodClick(period);
                    }
                }
            });
            days[period.ordinal()] = day;
            // Width 0 with weight 1 splits the row equally among the days.
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Applies the starting colours: nothing is selected or marked yet, so every day begins as
        // dark gray text on a transparent background.
        refresh();
    }

    public void setOnItemClickListener(OnPeriodClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole marked set; null just clears it, and duplicates collapse because the set
     * is an EnumSet.
     */
    public void setSelectedDays(List<Period> periods) {
        marked.clear();
        if (periods != null) {
            marked.addAll(periods);
        }
        refresh();
    }

    public void markPeriod(Period period) {
        marked.add(period);
        refresh();
    }

    public void unmarkPeriod(Period period) {
        marked.remove(period);
        refresh();
    }

    public void setSelectedPeriod(Period period) {
        selected = period;
        refresh();
    }

    private void refresh() {
        for (Period period : Period.values()) {
            TextView day = days[period.ordinal()];
            boolean isSelected = period == selected;
            day.setBackgroundColor(isSelected ? BLUE : Color.TRANSPARENT);
            // Selection wins over marking: the selected day shows white on blue even when marked,
            // an unselected marked day shows blue text, and any other day dark gray.
            day.setTextColor(isSelected ? Color.WHITE : marked.contains(period) ? BLUE : Color.DKGRAY);
        }
    }
}
