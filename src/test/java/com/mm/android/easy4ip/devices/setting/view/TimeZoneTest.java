/*
 * Opens the time zone screen for a cloud-path device and returns a city as if the picker screen
 * had chosen it. It then turns summer time on and saves, and reads the timezone setting the
 * in-memory cloud holds for the serial. The save is tapped last so that it carries both the city
 * and the switch.
 */
package com.mm.android.easy4ip.devices.setting.view;

import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.SN;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.click;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.device;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.idle;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.intent;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.signIn;
import static com.mm.android.easy4ip.devices.setting.SettingsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CityHelper;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The time zone picked in the city list, with summer time, is set on the device. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneTest {
    @Test
    public void chosenCityAndSummerTimeAreSaved() {
        signIn();
        device(SN, 2);
        TimeZoneConfigActivity screen = start(TimeZoneConfigActivity.class, intent(TimeZoneConfigActivity.class, SN));

        click(screen, R.id.device_settings_time_zone);
        // Robolectric only records the started intent. The test checks that it targets
        // SelectTimeZoneActivity, then delivers a result against that same intent.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectTimeZoneActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("city", CityHelper.getHelper().getCityList(screen).get(5)));
        click(screen, R.id.summer_time_switch);
        screen.findViewById(R.id.device_settings_timezone__title).findViewById(R.id.title_right).performClick();
        idle();

        JSONObject saved = Easy4IpCloud.get().findDevice(SN).setting("timezone");
        assertEquals(CityHelper.getHelper().getCityList(screen).get(5).getId(), saved.optInt("areaIndex"));
        // A non-empty begin time is how the saved setting shows the summer time switch was
        // applied.
        assertFalse(saved.optString("beginSunTime").isEmpty());
    }
}
