/*
 * Lets the user edit the time slices of one weekday and copy them to other days before saving a
 * week plan. onCreate reads the week map and the chosen weekday from the intent, builds a
 * VideoPlanPresenter, and fills two lists: the day's slices and a weekday picker. Tapping a slice
 * or the add button opens AddModifyVideosPlanActivity with request 206, and onActivityResult swaps
 * in the returned slices and decides whether save is shown and enabled. On submit the day's slices
 * are checked for overlap, copied onto every day named in the duplicate-days text, merged with the
 * untouched days from the intent, and handed to the presenter; showSaveResult returns the map to
 * the caller on code 20000.
 */
package com.mm.android.easy4ip.devices.setting.view.localvideoplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.PlanDayAdapter;
import com.mm.android.easy4ip.devices.adapter.WeekdaySelectAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.VideoPlanPresenter;
import com.mm.android.easy4ip.devices.setting.view.ExitDialogFragment;
import com.mm.android.easy4ip.devices.setting.view.contract.WeekTableView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VideosPlanSettingActivity  extends BaseFragmentActivity implements WeekTableView ,PlanDayAdapter.OnDayClickListener{
    /**
     * Created only after the intent extras pass the checks in readIntentExtras; it also receives
     * the title bar, add button and duplicate-days row clicks.
     */
    public VideoPlanPresenter planPresenter;
    /**
     * These three views are also looked up by hand in findViews, which runs before anything reads
     * them.
     */
    @ViewInject(R.id.videos_plan_setting_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.video_plan_setting_lv)
    private ListView weekPlanListView;
    @ViewInject(R.id.video_plan_setting_add)
    private TextView addPlanButton;

    private int titleResId;
    /**
     * Week plan keyed by the names in AppConstant.weekdayNames; the edited day's entry is replaced
     * by modifiedSlices after each editor result, and submitVideosPlan rebuilds it.
     */
    private HashMap<String, ArrayList<TimeSlice>> videosPlanData;
    /**
     * Index into both AppConstant.weekdayNames and weekdayStringIds; -1 means the extra was
     * missing.
     */
    private int selectedWeekdayPosition;

    private String deviceSn, apSn;
    boolean isPlan;
    private boolean isAp, isHumanPlan;
    private int channelId = 0;
    private boolean isLocalPlan;

    private RelativeLayout duplicateDaysLayout;
    private TextView duplicateDaysText;
    private ListView duplicateDaysListView;

    private PlanDayAdapter weekPlanAdapter;
    private WeekdaySelectAdapter duplicateDaysAdapter;
    /**
     * Days whose slices matched the edited day when the screen opened, filled by refreshView and
     * used as the baseline for daysChanged.
     */
    private ArrayList<String> originalDays;
    /**
     * Slices the day had on entry; cleared if the editor later returns an empty list.
     */
    private ArrayList<TimeSlice> originalSlices;
    /**
     * Latest slices returned by the editor; once non-empty they take precedence over
     * originalSlices when opening the editor.
     */
    private ArrayList<TimeSlice> modifiedSlices;
    /**
     * When the day started empty, save is enabled as soon as the day picker closes, even with no
     * other change.
     */
    private boolean noOriginalSlices = true;

    private boolean hasOverlap;/***addModify传过来的***/
    /**
     * Set when the picker closes and its selection differs from originalDays.
     */
    private boolean daysChanged;
    /**
     * True when the editor's slices differ from originalSlices (see hasModifiedOverlap), not when
     * they overlap.
     */
    private boolean modifiedOverlap;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_plan_setting);
        // Views must be found before readIntentExtras, which configures the title bar and rows
        // right away.
        findViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, or with any of the required values missing below, the method returns
        // before the lists and presenter are created.
        if (bundle == null) {
            return;
        }
        videosPlanData = (HashMap<String, ArrayList<TimeSlice>>) bundle.getSerializable("videosPlanData");
        selectedWeekdayPosition = bundle.getInt("videosPlanSelectedWeekdayPosition", -1);
        deviceSn = bundle.getString("devSN");
        isAp = bundle.getBoolean("isAp", false);
        isPlan = bundle.getBoolean("isPlan", false);
        isHumanPlan = bundle.getBoolean("isHumanPlan", false);
        channelId = bundle.getInt("channelID");
        isLocalPlan = bundle.getBoolean("isLocalPlan", false);
        if (isAp) {
            apSn = bundle.getString("apSN");
            // An AP device also needs its own serial number before anything is set up.
            if(TextUtils.isEmpty(apSn)) return;
        }

        if (selectedWeekdayPosition == -1 || videosPlanData == null || TextUtils.isEmpty(deviceSn)) {
            return;
        }
        originalDays = new ArrayList<>();
        originalSlices = new ArrayList<>();
        modifiedSlices = new ArrayList<>();

        planPresenter = new VideoPlanPresenter(this,this, deviceSn, apSn, isLocalPlan, channelId);
        titleBar.setLeftListener(planPresenter);
        titleBar.setRightListener(planPresenter);
        titleBar.setRightText(getString(R.string.common_save));
        titleBar.setRightTextColor(getResources().getColor(R.color.common_theme_color));

        String period = AppConstant.weekdayNames[selectedWeekdayPosition];/***周一，二，三，四，五***/
        // A missing entry and an empty list both leave originalSlices empty.
        if (videosPlanData.get(period) != null) {
            originalSlices.addAll(videosPlanData.get(period));
        }/***这一天有没有时间段***/
        // With existing slices, save is shown but disabled until something changes; an empty day
        // hides save and the duplicate-days row until slices are added.
        if (originalSlices.size() > 0) {
            duplicateDaysLayout.setVisibility(View.VISIBLE);
            titleBar.setRightVisibility(true);
            titleBar.setRightEnable(false);
            noOriginalSlices = false;
        } else {
            duplicateDaysLayout.setVisibility(View.GONE);
            titleBar.setRightVisibility(false);
            noOriginalSlices = true;
        }
        duplicateDaysLayout.setOnClickListener(planPresenter);
        addPlanButton.setOnClickListener(planPresenter);

        // Order matters: refreshView uses weekPlanAdapter and fills originalDays, which
        // initDuplicateDaysAdapter then hands to the picker.
        initWeekPlanAdapter();
        refreshView();
        initDuplicateDaysAdapter();
    }

    private void initWeekPlanAdapter() {
        weekPlanAdapter = new PlanDayAdapter(this);
        weekPlanAdapter.setOnDayClickListener(this);
        weekPlanListView.setAdapter(weekPlanAdapter);
    }

    private void findViews() {
        titleBar = (CommonTitle) findViewById(R.id.videos_plan_setting_title);
        weekPlanListView = (ListView) findViewById(R.id.video_plan_setting_lv);
        addPlanButton = (TextView) findViewById(R.id.video_plan_setting_add);
        duplicateDaysLayout = (RelativeLayout) findViewById(R.id.plan_setting_duplicate_rl);
        duplicateDaysText = (TextView) findViewById(R.id.plan_setting_duplicate_days);
        duplicateDaysListView = (ListView) findViewById(R.id.duplicate_days_listview);
    }

    private void initDuplicateDaysAdapter() {
        duplicateDaysAdapter = new WeekdaySelectAdapter(this);
        duplicateDaysAdapter.setProtection(isAp);
        duplicateDaysListView.setAdapter(duplicateDaysAdapter);
        duplicateDaysAdapter.addInitialDays(originalDays);
        duplicateDaysAdapter.addPlans(videosPlanData);
        duplicateDaysAdapter.setSelectedDay(selectedWeekdayPosition);
    }

    /**
     * Equal sizes plus a union no larger than the old list means the same names; e.g. [Monday,
     * Tuesday] against [Monday, Wednesday] gives a union of 3, not 2, so it reports a change.
     */
    private boolean isDaysChanged(ArrayList<String> oldDays, ArrayList<String> modifiedDays) {
        int oldDaysNumber = oldDays.size();
        int modifiedDaysNumber = modifiedDays.size();
        if (oldDaysNumber != modifiedDaysNumber) {
            return true;
        }
        Set<String> set = new HashSet<>();
        set.addAll(oldDays);
        set.addAll(modifiedDays);
        return set.size() != oldDays.size();
    }

    /******判断当前时间段与以前设置的时间段 有没有重叠  *******/
    private boolean isOverlapping(ArrayList<TimeSlice> lists, TimeSlice source) {
        // Stops at the first overlap; an empty list yields false.
        boolean result = false;
        for (TimeSlice e : lists) {
            result = TimeUtils.isTimePeriodOverlap(e.getBeginTime(), e.getEndTime(), source.getBeginTime(), source.getEndTime());
            if (result) {
                break;
            }
        }/***有重叠  return true**/
        return result;
    }

    // True when the returned slices differ from the ones the day started with
    private boolean hasModifiedOverlap() {
        int originalLen = originalSlices.size();
        int modifiedLen = modifiedSlices.size();
        if (originalLen != modifiedLen) {
            return true;
        }
        // Compares by time-period strings, so the same slices in another order count as unchanged:
        // original {08:00-10:00} against returned {09:00-11:00} grows the set from 1 to 2 and
        // reports a change.
        Set<String> timePeriodSet = new HashSet<>();
        for (TimeSlice e : originalSlices) {
            timePeriodSet.add(e.getTimePeriod());
        }
        int originalLength = timePeriodSet.size();
        for (TimeSlice e : modifiedSlices) {
            timePeriodSet.add(e.getTimePeriod());
        }
        return originalLength != timePeriodSet.size();
    }

    @Override public void showSaveResult(int code, HashMap<String, ArrayList<TimeSlice>> weekTable) {
        // Code 20000 is treated as a successful save, and the edited map is returned to the
        // caller.
        if (code == 20000) {
            showToastRes(R.string.device_settings_wifi_config_save_succeed);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("videosPlanData", videosPlanData);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // On failure the screen stays open with the edits intact so the user can submit again.
            showToastRes(R.string.device_settings_wifi_config_save_failed);
        }
    }

    @Override public void submitPlan() {
        // hasOverlap is the flag the editor returned with its last result; while it is set nothing
        // is sent.
        if (hasOverlap) {
            Toast.makeText(this, isAp ? getString(R.string.protection_plan_setting_has_duplicate_plan)
                    : getString(R.string.video_plan_setting_has_duplicate_plan), Toast.LENGTH_SHORT).show();
        } else {
            submitVideosPlan();
        }
    }

    private void showSaveDialog() {
        ExitDialogFragment exitDialogFragment = new ExitDialogFragment();
        Bundle bundle2 = new Bundle();
        // Shown only from goBack when slices or days changed and the user leaves the main view.
        bundle2.putString("Flag", "saveVideosPlan");
        bundle2.putString("Tip", getString(R.string.whether_save_current_modification));
        exitDialogFragment.setArguments(bundle2);
        exitDialogFragment.show(getFragmentManager(), "");
    }

    @Override public void goBack() {
        // Back has two modes: with the day picker open it only closes the picker and records its
        // selection; otherwise it leaves the screen, asking first if there are unsaved changes.
        if (duplicateDaysListView.getVisibility() == View.VISIBLE) {
            setDuplicateDaysVisible(false);
            ArrayList<String> dayList = duplicateDaysAdapter.getSelectedDays();
            // The text written here is later parsed back by collectSelectedDays, so it is the
            // source for which days get the slices on submit.
            String days = formatDaysText(dayList);
            duplicateDaysText.setText(days);
            daysChanged = isDaysChanged(originalDays, dayList);
            // Save is enabled when the day started empty, its slices changed, or the chosen days
            // differ from the starting ones.
            titleBar.setRightEnable(noOriginalSlices || modifiedOverlap || daysChanged);
        } else {
            if (modifiedOverlap || daysChanged) {
                showSaveDialog();
            } else {
                finish();
            }
        }
    }

    @Override public void showLoading() {
        super.showLoadingDialog("", false);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 206 && resultCode == Activity.RESULT_OK && data != null) {
            // Request 206 is the add or modify screen started in openSliceEditor.
            ArrayList<TimeSlice> slicesAdded = (ArrayList<TimeSlice>) data.getSerializableExtra("videosPlanAddModifyWeekdaySlices");
            hasOverlap = data.getBooleanExtra("videosPlanSettingIsOverlap", false);
            // Clearing and refilling keeps the same list object, which is also the one stored in
            // the map on the next line.
            modifiedSlices.clear();
            modifiedSlices.addAll(slicesAdded);/*****把新建的时间段加进来*****/
            videosPlanData.put(AppConstant.weekdayNames[selectedWeekdayPosition], modifiedSlices);

            weekPlanAdapter.setDayPlans(selectedWeekdayPosition, videosPlanData);
            weekPlanAdapter.notifyDataSetChanged();
            // Hides the slice list once the editor returns no slices.
            weekPlanListView.setVisibility(modifiedSlices.size() > 0 ? View.VISIBLE : View.GONE);/***时间段显示*****/

            modifiedOverlap = hasModifiedOverlap();
            // A change keeps save and the duplicate row visible even when all slices were removed,
            // so an emptied day can still be saved.
            if (modifiedOverlap) {
                titleBar.setRightVisibility(true);
                duplicateDaysLayout.setVisibility(View.VISIBLE);
            } else {
                titleBar.setRightVisibility(modifiedSlices.size() > 0);
                duplicateDaysLayout.setVisibility(modifiedSlices.size() > 0 ? View.VISIBLE : View.GONE);
            }

            // Save stays disabled if neither the slices nor the chosen days differ from the
            // starting state.
            titleBar.setRightEnable(modifiedOverlap || daysChanged);
            // Once the day has been emptied, originalSlices is cleared too, so the next editor
            // launch starts from no slices and later comparisons use an empty baseline.
            if (slicesAdded.size() == 0) {
                originalSlices.clear();
            }
        }
    }

    @Override public void onBackPressed() {
        goBack();/*****点击返回******/
    }

    @Override public void setDuplicateDaysVisible(boolean weekdaysEnabled) {
        duplicateDaysListView.setVisibility(weekdaysEnabled ? View.VISIBLE : View.GONE);
        // The title switches between the duplicate prompt and the weekday name, and save is hidden
        // while days are being picked.
        String title = getString(AppConstant.weekdayStringIds[selectedWeekdayPosition]);
        titleBar.setTitleText(weekdaysEnabled ? getString(R.string.videos_plan_setting_duplicate) : title);
        titleBar.setRightVisibility(!weekdaysEnabled);
    }

    @Override public void openSliceEditor(int clickItemPosition) {
        // Position -1 means adding a new slice, capped at six; e.g. a day that opened with six
        // slices and has no edits yet shows the limit toast instead of opening the editor.
        if (clickItemPosition == -1 && (modifiedSlices.size() > 0 ? modifiedSlices : originalSlices).size() >= 6) {
            Toast.makeText(this, isAp ? getString(R.string.protection_plan_setting_max_six_pieces)
                    : getString(R.string.videos_plan_setting_max_six_pieces), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, AddModifyVideosPlanActivity.class);
        Bundle bundle = new Bundle();
        Log.i("32752", "start AddModifyVideosPlanActivity 传值->" + (modifiedSlices.size() > 0));
        // Passes the edited slices when there are any, else the day's starting slices, so the
        // editor always starts from the latest state.
        bundle.putSerializable("videosPlanSelectedWeekdaySlices",
                modifiedSlices.size() > 0 ? modifiedSlices : originalSlices);
        bundle.putInt("videosPlanSelectedWeekdayPosition", selectedWeekdayPosition);
        bundle.putInt("videosPlanSelectedWeekdayClickPosition", clickItemPosition);
        intent.putExtras(bundle);
        // Request code 206 is the one onActivityResult handles.
        startActivityForResult(intent, 206);
    }

    @Override public void onDayClick(int clickItemPosition) {
        openSliceEditor(clickItemPosition);
    }

    private ArrayList<String> collectSelectedDays() {
        ArrayList<String> daysSet = new ArrayList<>();
        String days = duplicateDaysText.getText().toString();
        // Reverses formatDaysText: the three summary strings map to fixed day sets, where indices
        // 5 and 6 are taken as the weekend and 0 to 4 as workdays; any other text is matched
        // against each localized weekday name.
        if (getString(R.string.videos_plan_duplicate_week).equals(days)) {
            daysSet.addAll(Arrays.asList(AppConstant.weekdayNames));/*****复制到每周*********/
        } else if (getString(R.string.videos_plan_duplicate_weekend).equals(days)) {
            daysSet.add(AppConstant.weekdayNames[5]);/*****复制到周六，周日********/
            daysSet.add(AppConstant.weekdayNames[6]);
        } else if (getString(R.string.videos_plan_duplicate_workday).equals(days)) {
            for (int i = 0; i < 5; ++i) {
                daysSet.add(AppConstant.weekdayNames[i]);
            }
        } else {
            for (int i = 0; i < 7; ++i) {
                if (days.contains(getString(AppConstant.weekdayStringIds[i]))) {
                    daysSet.add(AppConstant.weekdayNames[i]);
                }
            }
        }
        return daysSet;
    }

    /**
     * Finds every day whose slices are the same set as the edited day's, always starting with the
     * edited day itself.
     */
    private ArrayList<String> collectDuplicateDays(ArrayList<TimeSlice> originalSlices) {
        int originalLen = originalSlices.size();
        ArrayList<String> daysSet = new ArrayList<>();
        daysSet.add(AppConstant.weekdayNames[selectedWeekdayPosition]);
        Set<String> timePeriodSet = new HashSet<>();
        for (Map.Entry<String, ArrayList<TimeSlice>> entry : videosPlanData.entrySet()) {
            ArrayList<TimeSlice> timeSlices = entry.getValue();
            // Equal counts plus a union that does not grow means identical periods: with Monday
            // {08:00-10:00, 14:00-16:00}, a Wednesday with the same two is added, while a Thursday
            // with {08:00-10:00, 18:00-20:00} makes the union 3 and is skipped.
            if (timeSlices != null && timeSlices.size() == originalLen) {
                timePeriodSet.clear();
                for (TimeSlice e : originalSlices) {
                    timePeriodSet.add(e.getTimePeriod());
                }
                for (TimeSlice e : timeSlices) {
                    timePeriodSet.add(e.getTimePeriod());
                }

                // The day name comes from the first slice's getPeriod, not the map key; empty
                // entries never match, so an empty edited day yields only itself.
                if (timePeriodSet.size() == originalLen && timeSlices.size() > 0
                        && !daysSet.contains(timeSlices.get(0).getPeriod())) {
                    daysSet.add(timeSlices.get(0).getPeriod());
                }
            }
        }/***把有相同的时间段的 天数都显示出来  周一   周二 。。。。。。。。*****/
        return daysSet;
    }

    public String formatDaysText(ArrayList<String> daysSet) {
        StringBuilder sb = new StringBuilder();
        String daysText;
        // Seven days show the every-week text, exactly Saturday and Sunday show the weekend text,
        // and five days without either show the workday text; e.g. [Monday, Wednesday] falls
        // through to a listed name for each day.
        if (daysSet.size() == 7) {
            daysText = getString(R.string.videos_plan_duplicate_week);
        } else if (daysSet.size() == 2 && daysSet.contains("Saturday") && daysSet.contains("Sunday")) {
            daysText = getString(R.string.videos_plan_duplicate_weekend);
        } else if (daysSet.size() == 5 && !daysSet.contains("Saturday") && !daysSet.contains("Sunday")) {
            daysText = getString(R.string.videos_plan_duplicate_workday);
        } else {
            daysText = buildDaysText(daysSet);
        }
        sb.append(daysText);
        return sb.toString();
    }

    private String buildDaysText(ArrayList<String> daySet) {
        StringBuffer stringBuffer = new StringBuffer();
        int size = daySet.size();
        // Sorting weekday indices lists days in week order whatever order they were picked in:
        // keys at indices 2 and 0 become [0, 2], and each localized name is followed by a space.
        int[] position = new int[size];
        for (int i = 0; i < daySet.size(); ++i) {
            int index = TimeUtils.indexOf(AppConstant.weekdayNames, daySet.get(i));
            if (index != -1) {
                position[i] = index;
            }
        }
        Arrays.sort(position);
        for (int i = 0; i < size; ++i) {
            stringBuffer.append(getString(AppConstant.weekdayStringIds[position[i]]));
            stringBuffer.append(" ");
        }
        return stringBuffer.toString();
    }

    private void submitVideosPlan() {
        String period = AppConstant.weekdayNames[selectedWeekdayPosition];
        ArrayList<TimeSlice> timeSlices = videosPlanData.get(period);
        // Each slice is checked against a copy of the day's list without it, so it is never
        // compared with itself; the first overlap stops the submit with a toast.
        for (int index = 0; index < timeSlices.size(); ++index) {
            TimeSlice selectedWeekdaySlice = timeSlices.get(index);
            ArrayList<TimeSlice> excludeSlices = new ArrayList<>();/****移除自己对比******/
            excludeSlices.addAll(timeSlices);
            excludeSlices.remove(selectedWeekdaySlice);
            if (isOverlapping(excludeSlices, selectedWeekdaySlice)) {
                Toast.makeText(this, isAp ? getString(R.string.protection_plan_setting_has_duplicate_plan) :
                        getString(R.string.video_plan_setting_has_duplicate_plan), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Target days come from the duplicate-days text, not from the adapter.
        ArrayList<String> days = collectSelectedDays();
        Log.i("32752", "submitVideosPlan2Server->" + days.toString());
        // timeSlices was read before clearing; clear drops only the map's entries, so the list is
        // still there to copy from.
        videosPlanData.clear();
        for (String day : days) {
            ArrayList<TimeSlice> timeSliceArrayList = new ArrayList<>();
            for (TimeSlice timeSlice : timeSlices) {
                // A new TimeSlice is built for each target day so every copy carries its own day
                // name instead of the edited day's.
                TimeSlice temp = new TimeSlice(day, timeSlice.getBeginTime(), timeSlice.getEndTime());
                timeSliceArrayList.add(temp);
            }
            videosPlanData.put(day, timeSliceArrayList);
        }/***每天的时间段都一样了*****/

        // Days not selected keep the plans they came in with
        HashMap<String, ArrayList<TimeSlice>> temPlanData = (HashMap<String, ArrayList<TimeSlice>>) getIntent()
                .getExtras().getSerializable("videosPlanData");
        for (Map.Entry<String, ArrayList<TimeSlice>> entry : temPlanData.entrySet()) {
            if (entry.getValue() != null && videosPlanData.get(entry.getKey()) == null) {
                videosPlanData.put(entry.getKey(), temPlanData.get(entry.getKey()));
            }
        }

        // The merged map is given to the presenter before the submit call matching the plan type:
        // light plan when isPlan, human plan when isHumanPlan, otherwise the standard plan.
        planPresenter.addTimeSlices(videosPlanData);

        if (isPlan) {
            planPresenter.submitLightPlan();
        } else if (isHumanPlan){
            planPresenter.buildHumanPlan();
        } else {
            planPresenter.submitPlan();
        }
    }

    private void refreshView() {/*****刷新********/
        // Sets the title to the weekday name, shows the slice list only when the day has slices,
        // and fills originalDays; it needs weekPlanAdapter and originalDays to exist already.
        titleResId = AppConstant.weekdayStringIds[selectedWeekdayPosition];
        titleBar.setTitleText(getString(titleResId));

        String period = AppConstant.weekdayNames[selectedWeekdayPosition];
        boolean hasSetExisted = videosPlanData.get(period) != null && videosPlanData.get(period).size() > 0;
        weekPlanListView.setVisibility(hasSetExisted ? View.VISIBLE : View.GONE);

        weekPlanAdapter.setDayPlans(selectedWeekdayPosition, videosPlanData);
        weekPlanAdapter.notifyDataSetChanged();

        // Run once at startup, this is the only place originalDays is filled, making it the
        // baseline for isDaysChanged.
        originalDays.addAll(collectDuplicateDays(originalSlices));/***每个的时间段显示一样的天数*******/
        String days = formatDaysText(originalDays);
        duplicateDaysText.setText(days);
    }

}
