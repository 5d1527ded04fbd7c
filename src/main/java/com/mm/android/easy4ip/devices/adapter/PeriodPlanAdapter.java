/*
 * Shows one row per Period constant, in declaration order, with a localized day label and a
 * TimeBlockBar drawn from that period's TimeSlice list. Plans sit in a Period-keyed map that
 * starts with every constant mapped to null, and setPlans replaces its contents. The periods list
 * is built once and never changes, so the row count is fixed. Bars are drawn directly in getView,
 * with no handler and no color change.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.ClipRange;
import com.mm.android.common.customview.TimeBlockBar;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devices.setting.helper.InterfaceConstant.Period;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeriodPlanAdapter extends BaseAdapter
{
    /**
     * A null or missing value means the period has no plans.
     */
    private HashMap<Period, List<TimeSlice>> plansByPeriod;

    private List<Period> periods;

    private Activity activity;

    public PeriodPlanAdapter(Activity activity) {
        super();
        this.activity = activity;
        plansByPeriod = new HashMap<>();
        periods = new ArrayList<>();

        // The periods list and the map keys start out identical, with each constant mapped to
        // null.
        for (int i = 0; i < Period.values().length; i++) {
            periods.add(Period.values()[i]);
            plansByPeriod.put(Period.values()[i], null);
        }
    }

    /**
     * Same conversion as the weekday adapter. When both times contain "T", all T characters are
     * dropped and four characters kept, so "T123456" becomes "1234". Then each side is turned into
     * seconds.
     */
    private ArrayList<ClipRange> toClipRanges(List<TimeSlice> plans) {
        ArrayList<ClipRange> res = new ArrayList<>();
        for (TimeSlice plan : plans) {
            String beginTime = plan.getBeginTime();
            String endTime = plan.getEndTime();
            if (beginTime.contains("T") && endTime.contains("T")) {
                beginTime = beginTime.replace("T", "").substring(0, 4);
                endTime = endTime.replace("T", "").substring(0, 4);
            }
            long beginSeconds = TimeUtils.toSeconds(beginTime);
            long endSeconds = TimeUtils.toSeconds(endTime);
            res.add(new ClipRange(beginSeconds, endSeconds));
        }
        return res;
    }

    /**
     * Replaces the whole map with the caller's keys. Periods missing from the argument stop being
     * keys and show no plans. This method does not call notifyDataSetChanged.
     */
    public void setPlans(Map<Period, List<TimeSlice>> plansByPeriod) {
        this.plansByPeriod.clear();
        this.plansByPeriod.putAll(plansByPeriod);
    }

    /**
     * The count follows the periods list, and positions index the periods list.
     */
    @Override public int getCount() { return periods.size(); }

    @Override public Object getItem(int position) {

        // Returns the period's slice list, or null if it has none.
        return plansByPeriod.get(periods.get(position));
    }

    @Override public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeriodHolder clickHolder;
        if (convertView == null) {
            clickHolder = new PeriodHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.local_videos_plan_item, null);
            clickHolder.dayText = (TextView) convertView.findViewById(R.id.week_day);
            clickHolder.timeBar = (TimeBlockBar) convertView.findViewById(R.id.time_block_bar);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (PeriodHolder) convertView.getTag();
        }
        String day;
        Period period = periods.get(position);
        // A period that matches none of the named branches, Sunday included, gets the Sunday
        // label.
        if (period == Period.Monday)
        {
            day = activity.getResources().getString(R.string.device_manager_monday);
        }
        else if (period == Period.Tuesday)
        {
            day = activity.getResources().getString(R.string.device_manager_tuesday);
        }
        else if (period == Period.Wednesday)
        {
            day = activity.getResources().getString(R.string.device_manager_wednesday);
        }
        else if (period == Period.Thursday)
        {
            day = activity.getResources().getString(R.string.device_manager_thursday);
        }
        else if (period == Period.Friday)
        {
            day = activity.getResources().getString(R.string.device_manager_friday);
        }
        else if (period == Period.Saturday)
        {
            day = activity.getResources().getString(R.string.device_manager_saturday);
        }
        else
        {
            day = activity.getResources().getString(R.string.device_manager_sunday);
        }
        clickHolder.dayText.setText(day);

        // A period removed by setPlans returns null here and is handled like an empty day.
        List<TimeSlice> plans = plansByPeriod.get(periods.get(position));
        if (plans != null) {
            ArrayList<ClipRange> ranges = toClipRanges(plans);
            clickHolder.timeBar.setClipRects(ranges);
            clickHolder.timeBar.setScale(1.0f);
            clickHolder.timeBar.setProgress(0.0f);
        } else {
            // Only the ranges are cleared. Scale and progress are left as they were on a recycled
            // row.
            clickHolder.timeBar.setClipRects(new ArrayList<ClipRange>());
        }
        return convertView;
    }

    private class PeriodHolder{
        TextView dayText;
        TimeBlockBar timeBar;
    }

}
