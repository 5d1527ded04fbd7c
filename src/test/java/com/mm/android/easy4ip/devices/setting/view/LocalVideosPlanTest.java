/*
 * Tests the weekly plan editor. VideosPlanSettingActivity is opened on Monday with a plan map, a
 * slice is added through AddModifyVideosPlanActivity, and the title's save button sends the plan
 * to the cloud's record of the device. Which cloud setting receives the plan depends on how the
 * editor was opened: recordPlan for the local plan, lightPlan#0 when isPlan is true, and pirPlan#0
 * when the editor is reached from the motion protection page. Every hop between screens goes
 * through parcelled, and results return through receiveResult. Hours come back as T plus HHMMSS,
 * e.g. hour 8 becomes T080000.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.ProtectionConfigActivity;
import com.mm.android.easy4ip.devices.setting.view.localvideoplan.AddModifyVideosPlanActivity;
import com.mm.android.easy4ip.devices.setting.view.localvideoplan.VideosPlanSettingActivity;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The local record plan of a cloud camera: Monday slices are saved on the device, overlaps refused. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideosPlanTest {
    /** An intent as another screen receives it: its extras are copies, not the sender's objects. */
    private static Intent parcelled(Intent intent) {
        // Writing the whole intent to a parcel and reading it back yields new copies of its
        // extras, such as the map of TimeSlice lists, so a screen that edits them leaves the
        // test's objects alone.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            // Rewinds to the start; otherwise createFromParcel would begin reading at the end of
            // the written data.
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            // Recycling in finally returns the parcel to the pool even if reading throws; the new
            // Intent holds its own copies.
            parcel.recycle();
        }
    }

    private static VideosPlanSettingActivity openMonday(HashMap<String, ArrayList<TimeSlice>> plan) {
        return openMonday(plan, false);
    }

    /** lightPlan: the same screen edits the plan of the camera's light. */
    private static VideosPlanSettingActivity openMonday(HashMap<String, ArrayList<TimeSlice>> plan, boolean lightPlan) {
        signIn();
        device(SN, 2);
        // Weekday position 0 is Monday, the period every test reads back; the plan is for channel
        // 0.
        Intent open = intent(VideosPlanSettingActivity.class, SN)
                .putExtra("isLocalPlan", true).putExtra("channelID", 0)
                .putExtra("videosPlanSelectedWeekdayPosition", 0)
                .putExtra("videosPlanData", plan).putExtra("isPlan", lightPlan);
        return start(VideosPlanSettingActivity.class, parcelled(open));
    }

    /** Adds a slice through the add screen, as the user sets its two time pickers. */
    private static void addSlice(VideosPlanSettingActivity plan, int fromHour, int toHour) {
        // The add button starts the slice screen for a result; the recorded request is then
        // started by hand from the shadow.
        plan.findViewById(R.id.video_plan_setting_add).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(plan).getNextStartedActivityForResult();
        AddModifyVideosPlanActivity slice = start(AddModifyVideosPlanActivity.class, parcelled(asked.intent));
        ((TimePicker) slice.findViewById(R.id.from_time_picker)).setHour(fromHour);
        ((TimePicker) slice.findViewById(R.id.from_time_picker)).setMinute(0);
        ((TimePicker) slice.findViewById(R.id.to_time_picker)).setHour(toHour);
        ((TimePicker) slice.findViewById(R.id.to_time_picker)).setMinute(0);
        // Going back is how the slice screen returns its slice, and it must report RESULT_OK. The
        // plan screen then receives the parcelled result together with the original request
        // intent.
        slice.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(slice).getResultCode());
        shadowOf(plan).receiveResult(asked.intent, Activity.RESULT_OK, parcelled(shadowOf(slice).getResultIntent()));
        idle();
    }

    private static void save(VideosPlanSettingActivity plan) {
        View save = plan.findViewById(R.id.videos_plan_setting_title).findViewById(R.id.title_right);
        // Asserted first, so a save button that is still disabled fails here with a clear cause.
        assertTrue(save.isEnabled());
        save.performClick();
        idle();
    }

    @Test
    public void newSliceIsSavedAsTheDevicesRecordPlan() throws Exception {
        VideosPlanSettingActivity plan = openMonday(new HashMap<String, ArrayList<TimeSlice>>());

        addSlice(plan, 8, 18);
        save(plan);

        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // The cloud update arrives later, so the test waits until the channels array has an entry
        // before it reads rule 0.
        waitFor(() -> cloudDevice.setting("recordPlan").optJSONArray("channels").length() > 0);
        JSONObject rule = cloudDevice.setting("recordPlan").getJSONArray("channels").getJSONObject(0)
                .getJSONArray("rules").getJSONObject(0);
        assertEquals("Monday", rule.getString("period"));
        assertEquals("T080000", rule.getString("beginTime"));
        assertEquals("T180000", rule.getString("endTime"));
    }

    @Test
    public void newSliceIsSavedAsTheLightPlan() throws Exception {
        VideosPlanSettingActivity plan = openMonday(new HashMap<String, ArrayList<TimeSlice>>(), true);

        addSlice(plan, 19, 23);
        save(plan);

        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // The light plan is stored under lightPlan#0, and recordPlan must stay unset.
        waitFor(() -> cloudDevice.settings.containsKey("lightPlan#0"));
        JSONObject rule = cloudDevice.setting("lightPlan#0").getJSONArray("rules").getJSONObject(0);
        assertEquals("Monday", rule.getString("period"));
        assertEquals("T190000", rule.getString("beginTime"));
        assertEquals("T230000", rule.getString("endTime"));
        assertFalse(cloudDevice.settings.containsKey("recordPlan"));
    }

    @Test
    public void protectionPlanSliceIsSavedAsTheMotionPlan() throws Exception {
        signIn();
        device(SN, 2);
        // Opens the protection page for the motion type. Its plan list must reach seven rows
        // before the first row is used.
        Intent open = intent(ProtectionConfigActivity.class, SN).putExtra("type_common", "motion")
                .putExtra("page_title", "Camera").putExtra("channelID", 0);
        ProtectionConfigActivity protection = start(ProtectionConfigActivity.class, open);
        ListView days = protection.findViewById(R.id.protection_config_plan_lv);
        waitFor(() -> days.getAdapter().getCount() == 7);
        // Row 0's view is built from the adapter and its item layout is clicked, which starts the
        // editor for a result.
        days.getAdapter().getView(0, null, days).findViewById(R.id.local_videos_plan_item_rl).performClick();
        VideosPlanSettingActivity plan = start(VideosPlanSettingActivity.class,
                parcelled(shadowOf(protection).getNextStartedActivityForResult().intent));

        addSlice(plan, 8, 18);
        save(plan);

        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        waitFor(() -> cloudDevice.setting("pirPlan#0").optJSONArray("rules") != null);
        JSONObject rule = cloudDevice.setting("pirPlan#0").getJSONArray("rules").getJSONObject(0);
        assertEquals("Monday", rule.getString("period"));
        assertEquals("T080000", rule.getString("beginTime"));
    }

    @Test
    public void sliceStartingWhereTheLastEndsIsSaved() throws Exception {
        HashMap<String, ArrayList<TimeSlice>> monday = new HashMap<>();
        // The existing slice runs from 0800 to 1200, and the new one starts at 12:00, where it
        // ends. A shared bound is not an overlap, so both rules are sent.
        monday.put("Monday", new ArrayList<>(Collections.singletonList(new TimeSlice("Monday", "0800", "1200"))));
        VideosPlanSettingActivity plan = openMonday(monday);

        addSlice(plan, 12, 18);
        save(plan);

        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        waitFor(() -> cloudDevice.setting("recordPlan").optJSONArray("channels").length() > 0);
        assertEquals(2, cloudDevice.setting("recordPlan").getJSONArray("channels").getJSONObject(0)
                .getJSONArray("rules").length());
    }

    @Test
    public void overlappingSliceIsRefusedAndNothingIsSent() {
        HashMap<String, ArrayList<TimeSlice>> monday = new HashMap<>();
        // 08:00 to 18:00 contains 10:00 to 12:00, so saving shows the duplicate-plan toast and
        // recordPlan is never written.
        monday.put("Monday", new ArrayList<>(Collections.singletonList(new TimeSlice("Monday", "0800", "1800"))));
        VideosPlanSettingActivity plan = openMonday(monday);

        addSlice(plan, 10, 12);
        save(plan);

        assertEquals(string(R.string.video_plan_setting_has_duplicate_plan), lastToast());
        assertFalse(Easy4IpCloud.get().findDevice(SN).settings.containsKey("recordPlan"));
    }
}
