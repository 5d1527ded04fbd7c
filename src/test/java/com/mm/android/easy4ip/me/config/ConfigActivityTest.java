/*
 * Drives the function config screen's PTZ step row through the spinner screen it opens for a
 * result. Each test clicks the row, checks or reuses the spinner request, and feeds a reply back
 * with the same eventId and a picked row index. The first test checks the stored step directly.
 * The second signs in through the login screen and main screen first, so the config is the one set
 * up on that path, and then reopens the config screen to see which row the spinner marks as
 * current.
 */
package com.mm.android.easy4ip.me.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerActivity;
import com.mm.android.easy4ip.share.views.spinner.CommonSpinnerItem;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Function config: the PTZ step picked in the spinner is stored one above its index. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {
    @Test
    public void pickedPtzStepIsStored() {
        // The app config must exist before the activity is built, since the step is read from and
        // written to it.
        AppConfig.newConfig("", UserTestSupport.start());
        ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        activity.findViewById(R.id.ptz_length).performClick();
        // The click is expected to open the spinner for a result, which is the request the reply
        // below must answer.
        Intent spinner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CommonSpinnerActivity.class.getName(), spinner.getComponent().getClassName());

        // The reply echoes the eventId the spinner was opened with and names row index 3 as
        // picked.
        Intent picked = new Intent().putExtra("eventId", spinner.getStringExtra("eventId"))
                .putExtra("item_selected_ids", 3);
        shadowOf(activity).receiveResult(spinner, Activity.RESULT_OK, picked);
        // Index 3 plus one gives the stored step 4.
        assertEquals(4, AppConfig.getPtzStep());
    }

    /** Signed in on the login screen (no cold start), a picked step is kept for the next visit. */
    @Test
    public void stepPickedAfterTheLoginScreenIsKept() {
        Application app = UserTestSupport.start();
        Easy4IpCloud.get().registerAccount("ann@example.com", HashUtils.hash("Secret123"));
        // The login screen is built with restart_mainactivity set, so a successful login starts
        // the main screen instead of a cold start doing it.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("restart_mainactivity", true)).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Secret123");
        login.findViewById(R.id.login_login).performClick();
        // Login runs asynchronously, so the test waits until the main screen intent has been
        // started before building it from that intent.
        UserTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.ptz_length).performClick();
        Intent spinner = shadowOf(config).getNextStartedActivityForResult().intent;
        // Picking index 2 stores step 3.
        shadowOf(config).receiveResult(spinner, Activity.RESULT_OK, new Intent()
                .putExtra("eventId", spinner.getStringExtra("eventId")).putExtra("item_selected_ids", 2));

        ConfigActivity again = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        again.findViewById(R.id.ptz_length).performClick();
        // The reopened screen passes its rows to the spinner in the items extra, each row carrying
        // whether it is checked.
        List<?> rows = (List<?>) shadowOf(again).getNextStartedActivityForResult().intent.getSerializableExtra("items");
        // row 3 (step 3) is the current one
        assertTrue(((CommonSpinnerItem) rows.get(2)).isChecked);
    }
}
