/*
 * Checks the rules the schedule editor applies when periods are added, and that the saved schedule
 * reaches the cloud as the channel's alarm plan. The test opens the period list for channel 0 and
 * waits for the stored plan. It then moves to the setting screen through the title button and
 * edits the period editor that is shown. addPeriod drives the time dialog and reports whether the
 * dialog closed, which is how a refused period is told apart from an accepted one; the toast then
 * names the reason. After six accepted periods a seventh is refused, and saving must yield six
 * rules and RESULT_OK.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.lastToast;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.string;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.fragment.BasePeriodListFragment;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.DefencePeriodListActivity;
import com.mm.android.easy4ip.devices.setting.view.protectionconfig.DefencePeriodSettingActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The motion-detection schedule: periods with their checks, saved as the channel's alarm plan. */
@RunWith(RobolectricTestRunner.class)
public class PeriodsTest {
    /** The period editor of the mode the screen shows (custom, for the first day, while the app is online). */
    private static Fragment shownEditor(FragmentActivity screen) {
        // Several period fragments can sit in the manager at once. Only the one that is not hidden
        // is the editor on screen, so the first visible BasePeriodListFragment is returned.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BasePeriodListFragment && !f.isHidden()) {
                return f;
            }
        }
        // Fails the test at once rather than returning null, so a missing editor is reported here
        // and not later as a NullPointerException.
        throw new AssertionError("no period editor shown");
    }

    /** Taps add and picks begin and end in the period dialog; returns whether the dialog closed. */
    private static boolean addPeriod(Fragment days, int beginHour, int beginMinute, int endHour, int endMinute) {
        days.getView().findViewById(R.id.add_period_btn).performClick();
        idle();
        // The dialog is a child fragment of the editor, found by its tag. Null means tapping add
        // opened no dialog, and that counts as a refused add.
        DialogFragment dialog = (DialogFragment) days.getChildFragmentManager().findFragmentByTag("PeriodSelectDialog");
        if (dialog == null) {
            return false;
        }
        View v = dialog.getView();
        ((NumberPicker) v.findViewById(R.id.period_select_begin_hour)).setValue(beginHour);
        ((NumberPicker) v.findViewById(R.id.period_select_begin_minute)).setValue(beginMinute);
        ((NumberPicker) v.findViewById(R.id.period_select_end_hour)).setValue(endHour);
        ((NumberPicker) v.findViewById(R.id.period_select_end_minute)).setValue(endMinute);
        v.findViewById(R.id.period_select_confirm).performClick();
        idle();
        // The dialog closes itself only when it accepts the times; if it is still present, the
        // entry was refused.
        boolean closed = days.getChildFragmentManager().findFragmentByTag("PeriodSelectDialog") == null;
        if (!closed) {
            // A refused dialog stays open, so it is dismissed here. Otherwise the next call would
            // find this stale dialog under the same tag.
            dialog.dismiss();
            idle();
        }
        return closed;
    }

    @Test
    public void periodsAreCheckedAndSavedAsTheAlarmPlan() throws Exception {
        signIn();
        device(SN, 2);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DefencePeriodListActivity.class)
                .putExtra("device_id", SN).putExtra("channel_id", "0");
        DefencePeriodListActivity<?> list = start(DefencePeriodListActivity.class, open);
        // the stored plan is read 100 ms after the screen opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The test treats an enabled list as the sign that the plan has finished loading before it
        // taps the title button.
        waitFor(() -> list.findViewById(R.id.period_list).isEnabled());
        list.findViewById(R.id.period_list_title).findViewById(R.id.title_right).performClick();
        // The title button starts the setting screen for a result. The screen is started here from
        // that same intent so its result code can be checked at the end.
        DefencePeriodSettingActivity<?> setting = start(DefencePeriodSettingActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent);
        Fragment days = shownEditor(setting);

        // 10:00 to 9:00 ends before it begins and is refused with the end-before-start message.
        assertFalse(addPeriod(days, 10, 0, 9, 0));
        assertEquals(string(R.string.device_manager_end_time_less_than_start), lastToast());
        // 10:00 to 10:10 lasts only ten minutes and is refused with the ten-minute message.
        assertFalse(addPeriod(days, 10, 0, 10, 10));
        assertEquals(string(R.string.device_manager_time_set_tenmin_error), lastToast());
        // Adds six one-hour periods at even hours: hour 0 gives 0:00 to 1:00 and hour 5 gives
        // 10:00 to 11:00, so none overlap and none is too short.
        for (int hour = 0; hour < 6; hour++) {
            assertTrue(addPeriod(days, hour * 2, 0, hour * 2 + 1, 0));
        }
        // 20:00 to 21:00 is valid on its own, so its refusal can come only from the six-period
        // limit.
        assertFalse(addPeriod(days, 20, 0, 21, 0));
        assertEquals(string(R.string.device_manager_no_more_than_six_periods), lastToast());
        setting.findViewById(R.id.period_setting_save).performClick();

        Easy4IpCloud.Device cloudDevice = Easy4IpCloud.get().findDevice(SN);
        // the screen's result comes on the main thread after the cloud has the plan
        waitFor(() -> cloudDevice.setting("alarmPlan#0").optJSONArray("rules") != null
                && shadowOf(setting).getResultCode() == Activity.RESULT_OK);
        JSONArray rules = cloudDevice.setting("alarmPlan#0").getJSONArray("rules");
        // Six rules match the six accepted periods, and the refused entries left no rule. The
        // first rule is for Monday, the day the editor showed.
        assertEquals(6, rules.length());
        assertEquals("Monday", rules.getJSONObject(0).getString("period"));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }
}
