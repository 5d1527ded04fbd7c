/*
 * Edits a single recording time slice for one weekday and hands the updated slice list back to the
 * calling screen. initData reads the weekday's slices, the weekday index and the clicked index (-1
 * means adding a new slice) from the intent. It fills two 24-hour pickers and their text labels,
 * and wires click handling through a PlanSettingClickHandler built with this activity as its
 * ActionView. On leaving, onBackClick checks that the end time is after the start, writes the
 * times into the slice, inserts or replaces it, and returns the list plus an overlap flag as the
 * activity result.
 */
package com.mm.android.easy4ip.devices.setting.view.localvideoplan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.setting.presenter.PlanSettingClickHandler;
import com.mm.android.easy4ip.devices.setting.view.contract.ActionView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class AddModifyVideosPlanActivity extends BaseFragmentActivity implements ActionView {
    private ArrayList<TimeSlice> sliceList;
    private int weekdayPosition;
    private int clickPosition;
    private CommonTitle titleBar;
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TimePicker startTimePicker;
    private TimePicker endTimePicker;
    private TextView deletePlanButton;
    private String startTimeValue = "";
    private String endTimeValue = "";
    private Date startTime;
    private Date endTime;
    private PlanSettingClickHandler presenter;
    private TimeSlice currentSlice = null;
    private boolean isOverlap;


    // initialize views
    private void initViews() {
        titleBar = (CommonTitle) findViewById(R.id.add_modify_plan_title);
        startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_layout);
        endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
        startTimeText = (TextView) findViewById(R.id.start_time_from_date);
        endTimeText = (TextView) findViewById(R.id.end_time_to_date);
        startTimePicker = (TimePicker) findViewById(R.id.from_time_picker);
        endTimePicker = (TimePicker) findViewById(R.id.to_time_picker);
        deletePlanButton = (TextView) findViewById(R.id.plan_setting_delete);

    }

    // initialize the data
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        sliceList = (ArrayList<TimeSlice>) bundle.getSerializable("videosPlanSelectedWeekdaySlices");
        // The missing-value defaults differ on purpose: -2 marks an absent click index, because -1
        // is a real value that means "add a new slice".
        weekdayPosition = getIntent().getExtras().getInt("videosPlanSelectedWeekdayPosition", -1);
        clickPosition = getIntent().getIntExtra("videosPlanSelectedWeekdayClickPosition", -2);
        // Returning here happens before the presenter and any listeners are attached, so the
        // screen shows no times and no click handling.
        if (null == sliceList || weekdayPosition == -1 || clickPosition == -2) {
            return;
        }
        Log.i("32752", "AddModifyVideosPlanActivity->mVideosPlanSliceList: size->" + sliceList.size() + " 2String->" + sliceList.toString());
        // Delete is offered only when editing an existing slice; a new slice has nothing to
        // remove.
        boolean isAdd = (clickPosition == -1);
        deletePlanButton.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        String weekday = AppConstant.weekdayNames[weekdayPosition];
        if (isAdd) {
            // A new slice starts out covering the whole day.
            startTimeValue = "00:00";
            endTimeValue = "23:59";
            currentSlice = new TimeSlice(weekday, startTimeValue, endTimeValue);
        } else {
            // An index past the end of the list leaves currentSlice null and both time strings
            // empty, so refreshTimeViews later skips all picker setup.
            if (clickPosition < sliceList.size()) {
                currentSlice = sliceList.get(clickPosition);
                String timePeriod = currentSlice.getTimePeriod();
                // getTimePeriod is expected to hold "start - end". Each half goes to seconds and
                // back through TimeUtils, and the result must split on ":" into hour and minute
                // for refreshTimeViews.
                if (timePeriod.contains(" - ")) {
                    String[] split = timePeriod.split(" - ");
                    long startTime = TimeUtils.toSeconds(split[0]);
                    long endTime = TimeUtils.toSeconds(split[1]);
                    startTimeValue = TimeUtils.formatDuration(startTime);
                    endTimeValue = TimeUtils.formatDuration(endTime);
                }
            }
        }
        // Only the hour and minute of these Dates are used later, in the minutes-since-midnight
        // comparison in onBackClick, so the current date and seconds do not matter.
        startTime = new Date();
        endTime = new Date();


        Log.i("32752", "current time : " + startTimeValue + " - " + endTimeValue);
        presenter = new PlanSettingClickHandler(this);
        titleBar.setTitleText(getString(AppConstant.weekdayStringIds[weekdayPosition]));
        titleBar.setLeftListener(presenter);
        deletePlanButton.setOnClickListener(presenter);
        startTimeLayout.setOnClickListener(presenter);
        endTimeLayout.setOnClickListener(presenter);
        refreshTimeViews();
    }

    private void refreshTimeViews() {
        startTimeText.setText(startTimeValue);
        endTimeText.setText(endTimeValue);
        startTimePicker.setIs24HourView(true);
        endTimePicker.setIs24HourView(true);
        // If either string has no ":" (for example both empty), the pickers keep their defaults,
        // no change listeners are attached, and startTime/endTime keep the current clock time.
        if (startTimeValue.contains(":") && endTimeValue.contains(":")) {
            String[] startTimes = startTimeValue.split(":");
            String[] endTimes = endTimeValue.split(":");
            int startHour = Integer.parseInt(startTimes[0]);
            int startMinute = Integer.parseInt(startTimes[1]);
            int endHour = Integer.parseInt(endTimes[0]);
            int endMinute = Integer.parseInt(endTimes[1]);
            startTimePicker.setCurrentHour(startHour);
            startTimePicker.setCurrentMinute(startMinute);
            startTime.setHours(startHour);
            startTime.setMinutes(startMinute);
            endTimePicker.setCurrentHour(endHour);
            endTimePicker.setCurrentMinute(endMinute);
            endTime.setHours(endHour);
            endTime.setMinutes(endMinute);
            // The listeners are attached only after the initial hour and minute are set, so
            // loading the saved values does not fire them.
            startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int i, int i2) {
                    Date date = new Date();
                    date.setHours(i);
                    date.setMinutes(i2);
                    date.setSeconds(0);
                    startTime = date;
                    // The picked values become zero-padded text, for example hour 9 and minute 5
                    // give "09:05". This text, not the Date, is what onBackClick later saves.
                    String format = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
                    startTimeText.setText(format);

                }
            });
            endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int i, int i2) {
                    Date date = new Date();
                    date.setHours(i);
                    date.setMinutes(i2);
                    date.setSeconds(0);
                    endTime = date;
                    String format = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
                    endTimeText.setText(format);

                }
            });
        }
    }

    /**
     * Stops at the first existing slice that overlaps the candidate and returns true; an empty
     * list returns false.
     */
    private boolean isOverlapping(ArrayList<TimeSlice> timeSlices, TimeSlice currentSlice) {
        boolean flag = false;
        for (TimeSlice slice : timeSlices) {
            flag = TimeUtils.isTimePeriodOverlap(slice.getBeginTime(), slice.getEndTime(), currentSlice.getBeginTime(), currentSlice.getEndTime());
            if (flag) {
                break;
            }
        }
        return flag;
    }

    @Override
    public void onStartTimeClick() {
        // Opening one picker hides the other, so at most one is expanded at a time.
        boolean isStartVisible = startTimePicker.getVisibility() == View.VISIBLE;
        startTimePicker.setVisibility(isStartVisible ? View.GONE : View.VISIBLE);
        if (!isStartVisible) {
            endTimePicker.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteClick() {
        // The slice is removed only when the index is in range. The result carries the list but no
        // overlap flag.
        if (clickPosition < sliceList.size()) {
            sliceList.remove(clickPosition);
        }
        //back
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", sliceList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackClick() {
        // Times are compared as minutes since midnight, and the end must be strictly later. For
        // example, start 08:30 (510) with end 08:30 (510) is rejected, while end 08:31 (511)
        // passes. Because the back key also routes here, the screen cannot be left while the range
        // is invalid.
        if (endTime.getHours() * 60 + endTime.getMinutes() <= startTime.getHours() * 60 + startTime.getMinutes()) {
            Toast.makeText(this, getString(R.string.video_plan_setting_endTime_greater_startTime), Toast.LENGTH_SHORT).show();
            return;
        }
        // The labels are stripped of ":" to get the stored form, for example "09:05" becomes
        // "0905".
        String sTime = startTimeText.getText().toString().replace(":", "");
        String eTime = endTimeText.getText().toString().replace(":", "");
        currentSlice.setBeginTime(sTime);
        currentSlice.setEndTime(eTime);
        // When adding, a slice whose period text equals an existing one is not added, and
        // isOverlap keeps its previous value.
        if (clickPosition == -1) {
            boolean isContain = false;
            for (TimeSlice slice : sliceList) {
                if (currentSlice.getTimePeriod().equals(slice.getTimePeriod())) {
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                // The overlap check runs before the add, so the new slice is not compared with
                // itself.
                isOverlap = isOverlapping(sliceList, currentSlice);
                sliceList.add(currentSlice);
            }
        } else {
            // currentSlice was taken from this list, so it is found. It is removed first so the
            // overlap check skips its own entry, then put back at the same index to keep the list
            // order.
            if (sliceList.contains(currentSlice)) {
                sliceList.remove(clickPosition);
                isOverlap = isOverlapping(sliceList, currentSlice);
                sliceList.add(clickPosition, currentSlice);
            }
        }
        //back
        Intent intent = new Intent();
        intent.putExtra("videosPlanAddModifyWeekdaySlices", sliceList);
        // The overlap flag travels with the list, so the caller can react to slices that clash
        // within the day.
        intent.putExtra("videosPlanSettingIsOverlap", isOverlap);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The back key saves and validates instead of discarding the edit.
     */
    @Override
    public void onBackPressed() {
        onBackClick();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_modify_plan);
        initViews();
        initData();
    }

    /**
     * Mirror of onStartTimeClick for the end picker.
     */
    @Override
    public void onEndTimeClick() {
        boolean isEndVisible = endTimePicker.getVisibility() == View.VISIBLE;
        endTimePicker.setVisibility(isEndVisible ? View.GONE : View.VISIBLE);
        if (!isEndVisible) {
            startTimePicker.setVisibility(View.GONE);
        }
    }
}
