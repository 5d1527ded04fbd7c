/*
 * Builds a month calendar for an AbsListView grid: one row of seven weekday headers, then
 * weekCount rows of day cells backed by 42 CalendarItem entries. The entries start on the Sunday
 * on or before the month's first day. setMonth or setDate fill items and compute firstDayOffset
 * and weekCount. setMarkedDays maps a per-day boolean array onto markedStates and the item states,
 * and getView turns each state into colors and a mark icon. A grid position p past the header maps
 * to items[p - 7], and clicks report p to an OnDateClickListener.
 */
package com.mm.android.playmodule.liveplaybackmix.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description : 日历适配器
 */
public class CalendarAdapter extends BaseAdapter implements View.OnClickListener {

    //time show view type
    private final int TYPE_HEADER = 0;
    /**
     * getView draws TYPE_DAY cells in black with the result mark icon, and setMarkedDays gives
     * this state to marked days; TYPE_DAY_WITH_RECORD cells are drawn in dark gray with no icon.
     */
    private final int TYPE_DAY = 1;
    private final int TYPE_DAY_WITH_RECORD = 2;

    private final int DAY_CELL_TOTAL = 49;

    //DAYS_PER_WEEK 每周天数
    private final int DAYS_PER_WEEK = 7;

    //CELL_COUNT 单元个数
    private final int CELL_COUNT = 42;
    //MARKED_STATE 有录像数据状态
    private final int MARKED_STATE = 1;
    //today
    private Calendar today;
    //context
    private final Context context;
    //markedStates
    private final int[] markedStates = new int[42];
    //inflater
    private final LayoutInflater inflater;
    //weekNames
    private final String[] weekNames;
    //dateClickListener
    private OnDateClickListener dateClickListener;
    //currentMonth
    private Calendar currentMonth;
    //firstDayOffset
    private int firstDayOffset;
    //weekCount
    private int weekCount;
    //items
    private final List<CalendarItem> items = new ArrayList<>();

    /**
     * Holds the views of one recycled cell. Header cells fill only dateText, while day cells also
     * fill root and markIcon, so a header view must never be reused for a day; the view-type split
     * ensures this.
     */
    private static class CalendarViewHolder {
        private RelativeLayout root;
        private TextView dateText;
        private ImageView markIcon;
    }

    /**
     * Receives the grid position of a clicked, enabled day cell, so getItem(position) returns its
     * CalendarItem.
     */
    public interface OnDateClickListener {

        //onDateClick
        void onDateClick(int position);
    }

    /**
     * The week-name array needs at least seven entries, because header cells index it by positions
     * 0 to 6. A null month shows the current month.
     */
    public CalendarAdapter(Context context, Calendar month) {
        this.weekNames = context.getResources().getStringArray(R.array.play_module_week_short);
        this.context = context;
        inflater = LayoutInflater.from(context);
        setMonth(month);
    }

    /**
     * Fills items with 42 consecutive dates starting firstDayOffset days before the 1st, all in
     * state TYPE_DAY_WITH_RECORD. items is appended to without clearing, which works because only
     * the constructor calls this.
     */
    private void setMonth(Calendar month) {
        Calendar cal = month == null ? Calendar.getInstance() : (Calendar) month.clone();
        // today is captured only here, so setDate keeps the date from construction time.
        today = (Calendar) Calendar.getInstance().clone();
        currentMonth = (Calendar) cal.clone();
        weekCount = countWeeks(currentMonth);
        int year = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        // Moves to the 1st of the month; the hour, minute and other fields keep the input's
        // values.
        cal.set(year, m, 1);

        // Calendar.SUNDAY is 1, so the offset counts days from Sunday: a month starting on
        // Wednesday gives 4 - 1 = 3, and item 0 is the Sunday three days earlier.
        firstDayOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < CELL_COUNT; i++) {
            CalendarItem item = new CalendarItem();
            item.setState(TYPE_DAY_WITH_RECORD);
            Calendar d = (Calendar) cal.clone();
            // Cell i holds the date i - firstDayOffset days after the 1st, so cells before the
            // offset fall in the previous month and cells after the last day fall in the next.
            d.add(Calendar.DATE, i - firstDayOffset);
            item.setDate(d);
            items.add(item);
        }
    }

    /**
     * Counts the rows the month needs: leading offset plus days in the month, rounded up to whole
     * weeks. A 31-day month starting Saturday gives 6 + 31 = 37, and 37 / 7 = 5 remainder 2, so 6
     * weeks. A 28-day month starting Sunday gives exactly 4.
     */
    private int countWeeks(Calendar month) {
        Calendar cal = month == null ? Calendar.getInstance() : (Calendar) month.clone();
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int firstOffset = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int total = firstOffset + cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int mod = total % DAYS_PER_WEEK;
        int weeks = total / DAYS_PER_WEEK;
        if (mod == 0)
            return weeks;

        return weeks + 1;
    }

    /**
     * Rebuilds all 42 items and clears every mark before refreshing, so marks must be set again
     * with setMarkedDays. The offset comes from the weekday of the given day itself, so cell
     * firstDayOffset holds that date. Day 1 gives the same layout as setMonth, while weekCount is
     * always computed from the 1st.
     */
    public void setDate(int year, int month, int day) {
        items.clear();
        for (int i = 0; i < markedStates.length; i++) {
            markedStates[i] = 0;
        }
        // month uses Calendar's zero-based numbering.
        currentMonth.set(year, month, day);

        firstDayOffset = currentMonth.get(Calendar.DAY_OF_WEEK) - 1;

        for (int i = 0; i < CELL_COUNT; i++) {
            CalendarItem item = new CalendarItem();
            item.setState(TYPE_DAY_WITH_RECORD);
            Calendar d = (Calendar) currentMonth.clone();
            d.add(Calendar.DATE, i - firstDayOffset);
            item.setDate(d);
            items.add(item);
        }
        weekCount = countWeeks(currentMonth);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One header row plus weekCount day rows. There are at most 6 weeks (offset 6 plus 31
        // days), so position - 7 stays below the 42 items.
        return (weekCount + 1) * 7;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            // Positions 0 to 6 are headers and return null.
            int idx = position - 7;
            if (idx >= 0 && idx <= items.size() - 1) {
                return items.get(idx);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int idx = position - 7;
        if (idx < 0 && position >= 0) {
            return TYPE_HEADER;
        }
        if (items != null && items.size() > 0) {
            if (idx >= 0 && idx <= items.size() - 1) {
                // A day cell's view type is its item state, which stays within the 0 to 2 range
                // declared by getViewTypeCount.
                return items.get(idx).getState();
            }
        }
        return TYPE_HEADER;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarViewHolder holder;
        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == TYPE_HEADER) {
                holder = new CalendarViewHolder();
                convertView = inflater.inflate(R.layout.play_module_calendar_item_type_1, null);
                // Width matches the parent and height is a fixed 55 dp.
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dip2px(context, 55.0f)));
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_weekName);
            } else {
                holder = new CalendarViewHolder();
                convertView = inflater.inflate(R.layout.play_module_calendar_item_type_with_record, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dip2px(context, 55.0f)));
                holder.root = (RelativeLayout) convertView.findViewById(R.id.root_layout);
                holder.dateText = (TextView) convertView.findViewById(R.id.txt_dateName);
                holder.markIcon = (ImageView) convertView.findViewById(R.id.img_pic);
            }
            convertView.setTag(holder);
        } else {
            holder = (CalendarViewHolder) convertView.getTag();
        }

        if (type == TYPE_HEADER) {
            holder.dateText.setText(weekNames[position]);
        } else if (type == TYPE_DAY || type == TYPE_DAY_WITH_RECORD) {
            // The position tag lets onClick report which cell was tapped.
            holder.root.setTag(R.id.play_module_calendar_item_position, position);
            holder.root.setOnClickListener(this);
            Calendar d = items.get(position - 7).getDate();
            int day = d.get(Calendar.DATE);
            // A disabled root ignores clicks, and its text is turned gray further down.
            boolean enable = DateUtils.isSelectableDate(d);
            if (enable) {
                holder.root.setEnabled(true);
            } else {
                holder.root.setEnabled(false);
            }
            if (d.get(Calendar.MONTH) != currentMonth.get(Calendar.MONTH)) {
                holder.dateText.setVisibility(View.INVISIBLE);

                // Positions 7 to 13 form the first day row.
                if (position < 14) {
                    convertView.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
                } else {
                    convertView.setBackgroundResource(R.color.play_module_white);
                }
            } else {
                holder.dateText.setVisibility(View.VISIBLE);
                if (position < 14) {
                    convertView.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
                } else {
                    // Checks the cell one row above; in items terms that is position - 14, so
                    // position 20 checks item 6. A month day below an out-of-month cell gets the
                    // white background instead of the bg_top drawable.
                    if (items.get(position - 14).getDate().get(Calendar.MONTH) != currentMonth.get(Calendar.MONTH)) {
                        convertView.setBackgroundResource(R.color.play_module_white);
                    } else {
                        convertView.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
                    }
                }
                holder.dateText.setBackgroundResource(0);
                Resources res = context.getResources();
                if (type == TYPE_DAY) {
                    holder.dateText.setTextColor(res.getColor(R.color.play_module_bg_color_black));
                    holder.markIcon.setImageResource(R.drawable.play_module_videoinquiry_calendar_resultmark);
                } else {
                    holder.dateText.setTextColor(res.getColor(R.color.play_module_lc_calendar_darkgray));
                    holder.markIcon.setImageResource(0);
                }
                // Day, month and year are compared separately. Today's cell gets the highlight
                // color and keeps its mark icon only when marked.
                if (day == today.get(Calendar.DATE) && d.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
                        d.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                    if (type != TYPE_DAY) {
                        holder.markIcon.setImageResource(0);
                    }
                    holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_rec_calendar_day_color));
                }
            }

            // Unselectable days end up dark gray, even when they are today.
            if (!enable) {
                holder.dateText.setTextColor(context.getResources().getColor(R.color.play_module_lc_calendar_darkgray));
            }
            holder.dateText.setText(day + "");
        }

        return convertView;
    }

    //getCurrentMonth
    public Calendar getCurrentMonth() {
        return currentMonth;
    }

    /**
     * Only the month field is compared, so the same month of another year also matches.
     */
    public boolean isSameMonth(Calendar cal) {
        int month = cal.get(Calendar.MONTH);
        int currentMonth = this.currentMonth.get(Calendar.MONTH);
        return month == currentMonth;
    }

    /**
     * Returns true when no cell in markedStates holds 1, which includes the state right after
     * setDate clears them.
     */
    public boolean hasNoMarks() {
        if (markedStates != null) {
            for (int markedState : markedStates) {
                if (markedState == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps days[k], the flag for day k + 1 of the month, onto cell k + firstDayOffset and sets
     * every other cell to 0. Only cells whose value changes update their item state (marked to
     * TYPE_DAY, unmarked to TYPE_DAY_WITH_RECORD) and count toward the refresh. With offset 3,
     * days[0] = true marks cell 3, which is grid position 10. A shorter array leaves the remaining
     * days unmarked.
     */
    public void setMarkedDays(boolean days[]) {
        if (days == null) {
            return;
        }
        int remoteDaysCount = 0;
        int daysInCurrentMonth = currentMonth.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < markedStates.length; i++) {
            int j = 0;
            if (i >= firstDayOffset && i < firstDayOffset + daysInCurrentMonth
                    && days.length - 1 >= i - firstDayOffset && i - firstDayOffset >= 0) {
                j = days[i - firstDayOffset] ? 1 : 0;
            }

            if (markedStates[i] != j) {
                remoteDaysCount++;
                markedStates[i] = j;

                if (items != null) {
                    if (i >= 0 && i <= items.size() - 1) {
                        items.get(i).setState(markedStates[i] == 0 ? TYPE_DAY_WITH_RECORD : TYPE_DAY);
                    }
                }
            }
        }

        // The view refreshes only when at least one cell changed.
        if (remoteDaysCount > 0) {
            notifyDataSetChanged();
        }
    }

    public void setDateClickListener(OnDateClickListener onDateClickListener) {
        this.dateClickListener = onDateClickListener;
    }

    @Override
    public void onClick(View v) {
        if (dateClickListener != null && v.isEnabled()) {
            // getView sets this tag on every day root it wires, so a clicked root carries its grid
            // position.
            int position = (int) v.getTag(R.id.play_module_calendar_item_position);
            if (position - 7 >= 0) {
                dateClickListener.onDateClick(position);
            }
        }
    }
}
