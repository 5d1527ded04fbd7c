/*
 * Lists the time slices of one chosen weekday as "start - end" rows. setDayPlans copies the week
 * map, picks the day by its index into AppConstant.weekdayNames, and copies that day's slices into
 * the list the adapter counts. Row taps report the position to an optional listener. Nothing here
 * calls notifyDataSetChanged, so callers must refresh after setDayPlans.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 星期已选计划适配器
 */
public class PlanDayAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds a copy of the whole week, but only the selected day's list is read.
     */
    private HashMap<String, ArrayList<TimeSlice>> plansByDay;

    private int selectedDay;

    private String selectedDayName;

    /**
     * The backing list for getCount and getView. It is reused and never replaced.
     */
    private ArrayList<TimeSlice> slices;

    private OnDayClickListener listener;

    public PlanDayAdapter(Context context) {
        super();
        this.context = context;
        plansByDay = new HashMap<>();
        slices = new ArrayList<>();
    }

    /**
     * day_position must be a valid index into weekdayNames. The map is always replaced, and slices
     * is emptied, then filled when the map holds a list for that day.
     */
    public void setDayPlans(int day_position, HashMap<String, ArrayList<TimeSlice>> arrayList) {
        selectedDay = day_position;
        plansByDay.clear();
        plansByDay.putAll(arrayList);
        selectedDayName = AppConstant.weekdayNames[selectedDay];

        ArrayList<TimeSlice> res = plansByDay.get(selectedDayName);
        slices.clear();
        if (res != null) {
            slices.addAll(res);
        }
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return slices.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlanHolder clickHolder;
        if (convertView == null) {
            clickHolder = new PlanHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_day_plan_item, null);
            clickHolder.layout = (RelativeLayout) convertView.findViewById(R.id.selected_day_item_rl);
            clickHolder.timeText = (TextView) convertView.findViewById(R.id.time_period);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (PlanHolder) convertView.getTag();
        }

        TimeSlice slice = slices.get(position);
        // Unlike the bar adapters, there is no "T" trimming here. The raw strings go straight to
        // TimeUtils.toSeconds and come back as text through formatDuration.
        long startSeconds = TimeUtils.toSeconds(slice.getBeginTime());
        long endSeconds = TimeUtils.toSeconds(slice.getEndTime());

        String startText = TimeUtils.formatDuration(startSeconds);
        String endText = TimeUtils.formatDuration(endSeconds);
        String text = startText + " - " + endText;

        clickHolder.timeText.setText(text);

        // A new listener is attached on every bind, so a recycled row reports its current
        // position.
        clickHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a listener, taps are ignored.
                if (listener != null) listener.onDayClick(position);
            }
        });

        return convertView;
    }

    class PlanHolder {
        RelativeLayout layout;
        TextView timeText;
    }

    public interface OnDayClickListener {
        /**
         * The position is the row's index in the selected day's slice list.
         */
        public void onDayClick(int position);
    }
}
