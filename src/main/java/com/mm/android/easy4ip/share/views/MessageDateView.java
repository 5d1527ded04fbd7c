/*
 * A horizontal strip of day cells under a year-month label, used to pick one of the last N days.
 * setDayCount fills the shared dates list oldest first, ending today, then selects the last entry
 * and scrolls to it. DayAdapter draws each date as its two-digit day and highlights
 * selectPosition. On a tap it moves the selection, updates the label and reports the day as
 * yyyy-MM-dd to the SelectListener. The enabled flag gates taps and the enabled look of unselected
 * cells.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageDateView extends LinearLayout {
    private TextView monthView;
    private RecyclerView dayList;
    private DayAdapter adapter;
    /**
     * This is the same list object as the adapter's days, so clearing and filling it here changes
     * what the adapter shows without handing it a new list.
     */
    private List<Date> dates;
    /**
     * Index into dates of the highlighted day; the adapter reads it on each bind, and taps and
     * selectLast write it.
     */
    private int selectPosition;
    private SimpleDateFormat dayFormat;
    private SimpleDateFormat monthFormat;
    private SimpleDateFormat fullFormat;
    private boolean enabled;
    private SelectListener selectListener;

    public MessageDateView(Context context) {
        this(context, null);
    }

    public MessageDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initViews();
    }

    public interface SelectListener {

        void onDaySelected(String day);

    }

    public int getSelectPosition() {
        return this.selectPosition;
    }

    public boolean isEnabledView() {
        return this.enabled;
    }

    public void selectLast() {
        // Points at the newest date, which is today after setDayCount, but does not rebind, so the
        // highlight moves only when the adapter next binds.
        this.selectPosition = this.dates.size() - 1;
        this.dayList.scrollToPosition(this.selectPosition);
    }

    private void initViews() {
        this.dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        this.monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        this.fullFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        this.enabled = true;
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.message_date_view, this, true);
        this.monthView = view.findViewById(R.id.date_view_month);
        this.dayList = view.findViewById(R.id.date_view_day_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.dayList.setLayoutManager(layoutManager);
        this.dates = new ArrayList<>();
        this.adapter = new DayAdapter(this.dates);
        this.dayList.setAdapter(this.adapter);
    }

    public void setDayCount(int day) {
        // Zero or negative counts leave the current list and selection untouched.
        if (day <= 0) {
            return;
        }

        if (null == this.adapter) {
            this.adapter = new DayAdapter(this.dates);
            this.dayList.setAdapter(this.adapter);
        }

        if (null == this.dates) {
            this.dates = new ArrayList<>();
        } else {
            this.dates.clear();
        }

        // Counting i down from day - 1 to 0 adds today minus i days each time; with day = 3 the
        // list becomes today - 2, today - 1, today.
        for (int i = day - 1; i > -1; i--) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            this.dates.add(calendar.getTime());
        }

        // The rebind requested here runs on a later layout pass, so it already sees the
        // selectPosition that selectLast sets just after.
        this.adapter.notifyDataSetChanged();
        this.selectLast();
        this.monthView.setText(this.monthFormat.format(this.dates.get(this.dates.size() - 1)));
    }

    public void setEnableView(boolean enable) {
        this.enabled = enable;
        if (null != this.adapter) {
            // Rebinds all cells so unselected ones pick up the new enabled state; the selected
            // cell stays enabled either way.
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private TextView dayView;

        DayViewHolder(View itemView) {
            super(itemView);
        }

        public TextView getDayView() {
            // Looks the day TextView up once per holder and caches it, since each bind calls this
            // several times.
            if (null == this.dayView) {
                this.dayView = this.itemView.findViewById(R.id.day);
            }

            return this.dayView;
        }
    }

    class DayAdapter extends RecyclerView.Adapter<DayViewHolder> {
        private List<Date> days;

        DayAdapter(List<Date> days) {
            if (null != days) {
                this.days = days;
            }
        }

        @Override
        public int getItemCount() {
            return this.days.size();
        }

        @Override
        public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MessageDateView.this.getContext()).inflate(R.layout.message_date_view_item, null);
            DayViewHolder dayViewHolder = new DayViewHolder(view);
            // Each cell is one seventh of the screen width, so seven fit across; on a
            // 1080-pixel-wide screen that is 1080 / 7 = 154 pixels, with the remainder dropped.
            int w = MessageDateView.this.getResources().getDisplayMetrics().widthPixels;
            // 一屏显示7天
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w / 7, ViewGroup.LayoutParams.MATCH_PARENT);
            dayViewHolder.itemView.setLayoutParams(params);

            return dayViewHolder;
        }

        @Override
        public void onBindViewHolder(DayViewHolder holder, int position) {
            holder.getDayView().setText(dayFormat.format(this.days.get(position)));
            holder.getDayView().setSelected(position == selectPosition);
            // The selected cell is always enabled, so its highlight shows even while the view is
            // disabled; the other cells follow enabled.
            if (position == selectPosition) {
                holder.getDayView().setEnabled(true);
            }

            if (position != selectPosition) {
                holder.getDayView().setEnabled(enabled);
            }

            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enabled) {
                        // Taps are ignored while holder.getAdapterPosition() is negative.
                        if (holder.getAdapterPosition() < 0) {
                            return;
                        }

                        // Tapping the already selected day does nothing, so the listener is told
                        // only about real changes.
                        if (selectPosition != holder.getAdapterPosition()) {
                            selectPosition = holder.getAdapterPosition();
                            monthView.setText(monthFormat.format(days.get(selectPosition)));
                            if (null != selectListener) {
                                selectListener.onDaySelected(fullFormat.format(days.get(selectPosition)));
                            }

                            // Rebinds every cell so the old highlight clears and the new one
                            // shows.
                            DayAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
