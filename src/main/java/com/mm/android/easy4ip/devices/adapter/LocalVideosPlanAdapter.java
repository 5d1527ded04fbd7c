/*
 * Shows one row per weekday key, each with a day label and a TimeBlockBar filled from that day's
 * TimeSlice list. The map starts with every name in AppConstant.weekdayNames mapped to null.
 * setPlans resets it to that state before merging, while addPlans merges over whatever is there.
 * getView posts the bar drawing through a Handler and picks the fill color from the enabled and
 * localPlan flags. When enabled, a row tap opens VideosPlanSettingActivity with the whole map and
 * the flags. None of the setters redraw the list.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.ClipRange;
import com.mm.android.common.customview.TimeBlockBar;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devices.setting.view.localvideoplan.VideosPlanSettingActivity;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalVideosPlanAdapter extends BaseAdapter {
    /**
     * Keys are weekday names, and a null value means the day has no plans. getCount uses this
     * map's size, so it must hold exactly the weekday keys for positions to match weekdays.
     */
    private HashMap<String, ArrayList<TimeSlice>> plansByDay;

    private Activity activity;

    private String devSN;

    private boolean protectionConfig;

    private List<String> weekdays;

    /**
     * Bound to the looper of the thread that builds the adapter. getView posts every bar update
     * through it.
     */
    private Handler handler = new Handler();

    private boolean enabled = true;

    private boolean localPlan = false;

    private boolean isPlan = false;

    private boolean humanPlan = false;

    private boolean extraFlag = false;

    private int channelId = 0;

    private String apSN;

    public LocalVideosPlanAdapter(Activity activity, String devSN, boolean protectionConfig,
            int selectedChannel) {
        super();
        this.activity = activity;
        this.devSN = devSN;
        this.protectionConfig = protectionConfig;
        plansByDay = new HashMap<>();
        // Must run before fillPlanMap, which reads weekdays.
        initWeekdays();
        fillPlanMap();
        this.channelId = selectedChannel;
    }

    private void fillPlanMap() {

        for (int i = 0; i < weekdays.size(); i++) {
            plansByDay.put(weekdays.get(i), null);
        }

    }

    private void initWeekdays() {
        weekdays = new ArrayList<>();
        int i = 0;
        while (i < AppConstant.weekdayNames.length) {
            weekdays.add(AppConstant.weekdayNames[i]);
            i++;
        }
    }

    @Override
    public int getCount() {
        return plansByDay.size();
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

        LocalPlanHolder clickHolder;
        if (convertView == null) {
            clickHolder = new LocalPlanHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.local_videos_plan_item, null);
            clickHolder.layout = (LinearLayout) convertView.findViewById(R.id.local_videos_plan_item_rl);
            clickHolder.dayText = (TextView) convertView.findViewById(R.id.week_day);
            clickHolder.timeBar = (TimeBlockBar) convertView.findViewById(R.id.time_block_bar);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (LocalPlanHolder) convertView.getTag();
        }
        // The label is taken by position from weekdayStringIds, and the plans by position from
        // weekdays. Both arrays must share the same order.
        clickHolder.dayText.setText(AppConstant.weekdayStringIds[position]);

        final ArrayList<TimeSlice> plans = plansByDay.get(weekdays.get(position));

        final LocalPlanHolder beanHolder = clickHolder;

        if (plans != null) {
            // Ranges are built now. Only the drawing is deferred to the posted runnable.
            final ArrayList<ClipRange> ranges = toClipRanges(plans);
            // Colors: disabled gives gray, enabled with localPlan gives the blue seek-bar color,
            // and enabled otherwise gives the theme color. The captured holder decides which bar
            // gets drawn.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TimeBlockBar timeBar;
                    int color;
                    if (enabled) {
                        timeBar = beanHolder.timeBar;
                        color = localPlan ? activity.getResources().getColor(
                                R.color.play_module_data_seek_bar_blue)
                                : activity.getResources().getColor(R.color.common_theme_color);
                    } else {
                        timeBar = beanHolder.timeBar;
                        color = Color.GRAY;
                    }
                    timeBar.setFillColor(color);
                    beanHolder.timeBar.setClipRects(ranges);
                    beanHolder.timeBar.setScale(1.0f);
                    beanHolder.timeBar.setProgress(0.0f);
                }
            });

        } else {
            // A day with no plans draws an empty gray bar and resets scale and progress.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    beanHolder.timeBar.setFillColor(Color.GRAY);
                    beanHolder.timeBar.setClipRects(new ArrayList<ClipRange>());
                    beanHolder.timeBar.setScale(1.0f);
                    beanHolder.timeBar.setProgress(0.0f);
                }
            });
        }

        final int finalPosition = position;

        // When disabled the listener is null, so row taps do nothing.
        clickHolder.layout.setOnClickListener(enabled ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideosPlanSettingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("videosPlanSelectedWeekdayPosition", finalPosition);
                // The whole week map is sent, not just the tapped day, together with the tapped
                // position.
                bundle.putSerializable("videosPlanData", plansByDay);
                bundle.putString("devSN", devSN);
                bundle.putInt("channelID", channelId);
                bundle.putBoolean("isProtectionConfig", protectionConfig);
                bundle.putBoolean("isLocalPlan", localPlan);
                bundle.putBoolean("isHumanPlan", humanPlan);
                bundle.putBoolean("isPlan", isPlan);
                // apSN is sent only for protection configuration.
                if (protectionConfig) bundle.putString("apSN", apSN);
                intent.putExtras(bundle);
                // The result comes back to the activity's onActivityResult with request code 207.
                activity.startActivityForResult(intent, 207);
            }
        }
                :
                null
        );

        ViewUtils2.setEnabled(enabled, clickHolder.dayText);

        return convertView;
    }

    /**
     * Converts each slice to a ClipRange of seconds through TimeUtils.toSeconds. When both times
     * contain "T", every T is removed and the first four characters are kept: "T123456" becomes
     * "1234". If only one side contains T, both are used unchanged. substring throws if fewer than
     * four characters remain.
     */
    public ArrayList<ClipRange> toClipRanges(ArrayList<TimeSlice> plans) {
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

    class LocalPlanHolder {
        LinearLayout layout;
        TextView dayText;
        TimeBlockBar timeBar;
    }

    /**
     * Every weekday is reset to null before merging, so days missing from the argument show empty
     * bars.
     */
    public void setPlans(Map<String, ArrayList<TimeSlice>> plansByDay) {
        this.plansByDay.clear();
        fillPlanMap();
        this.plansByDay.putAll(plansByDay);
    }

    /**
     * Keeps existing days and overwrites only the keys the argument holds.
     */
    public void addPlans(Map<String, ArrayList<TimeSlice>> arrayListMap) {
        plansByDay.putAll(arrayListMap);
    }

    public void setLocalPlan(boolean localPlan) {
        this.localPlan = localPlan;
    }

    /**
     * Takes effect at the next getView, which controls both the bar color and whether rows can be
     * tapped.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHumanPlan(boolean humanPlan) {
        this.humanPlan = humanPlan;
    }

    public void setApSN(String apSN) {
        this.apSN = apSN;
    }
}
