/*
 * Exercises the settings screen against the cloud account. The push switch and notify period are
 * written to the cloud and read back by a fresh screen. Its rows start their screens, and clearing
 * the cache deletes a file written into the temp folder. Logging out lands on the login screen,
 * where another account can sign in. setUp signs ann in and stores a push token before every test,
 * so each activity built afterwards sees a signed-in account with a token. Results that depend on
 * the cloud are polled with waitFor before being asserted.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.viewpager.widget.ViewPager;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.account.AccountPasswordActivity;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.component.Finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: push switch and period on the cloud, clearing the cache, logging out to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Runs before every test, so each one starts signed in as ann with a push token stored in
     * preferences.
     */
    @Before
    public void setUp() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // the token the push service handed out earlier
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("google_push_token", "push-token");
    }

    @Test
    public void pushSwitchIsStoredOnTheCloud() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View pushSwitch = activity.findViewById(R.id.me_settings_msg_right_icon);
        // The switch turns selected only once the push setting has come back from the cloud, so
        // the test waits before toggling it.
        UserTestSupport.waitFor(pushSwitch::isSelected);
        pushSwitch.performClick();
        // The switch deselects after the click once the change is accepted.
        UserTestSupport.waitFor(() -> !pushSwitch.isSelected());

        // A second, freshly built screen must show the switch off too. This proves the value was
        // stored, not just toggled in the first view.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View stored = again.findViewById(R.id.me_settings_msg_right_icon);
        // The push config provider must also report push disabled before the second screen's
        // switch is checked.
        UserTestSupport.waitFor(() -> !UnifiedApiProviders.getPushConfigProvider().isPushEnabled());
        assertFalse(stored.isSelected());
    }

    @Test
    public void rowsOpenTheirPages() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.me_settings_about).performClick();
        // getNextStartedActivity removes the intent it returns, so each row's check reads only the
        // launch from its own click.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.me_settings_reset_pwd).performClick();
        assertEquals(ResetPwdCaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.me_settings_experience).performClick();
        Intent experience = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExperienceActivity.class.getName(), experience.getComponent().getClassName());
        // The experience page is built from the exact intent the row sent, and its title's left
        // button must finish it.
        ExperienceActivity page = Robolectric.buildActivity(ExperienceActivity.class, experience).setup().get();
        page.findViewById(R.id.title_left).performClick();
        assertTrue(page.isFinishing());

        // account safety is the account part's screen, reached by its route
        activity.findViewById(R.id.account_safety).performClick();
        // This launch is recorded on the application rather than the activity, and it happens
        // later, so the test peeks at the application's queue until it appears.
        UserTestSupport.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals(AccountPasswordActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteRowOpensItsPageOverHttps() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.findViewById(R.id.device_settings_invite_user).performClick();
        Intent invite = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), invite.getComponent().getClassName());
        // Only the scheme of the URL extra is pinned: the invite page must load over https
        // whatever its host and path.
        assertEquals("https", Uri.parse(invite.getStringExtra("URL")).getScheme());
    }

    @Test
    public void notifyPeriodIsStoredOnTheCloud() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The test waits for the push switch to show on, meaning the push settings have loaded,
        // before opening the period row.
        UserTestSupport.waitFor(activity.findViewById(R.id.me_settings_msg_right_icon)::isSelected);
        activity.findViewById(R.id.me_settings_period_layout).performClick();
        // The row starts the picker for a result, so the request intent comes from the for-result
        // record and is used to build the picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        TimePeriodActivity picker = Robolectric.buildActivity(TimePeriodActivity.class, pick).setup().get();
        ((TimePicker) picker.findViewById(R.id.period_from_time_picker)).setHour(22);
        ((TimePicker) picker.findViewById(R.id.period_to_time_picker)).setHour(6);
        // The title's right button saves. With hours set to 22 and 6, the cloud stores the period
        // as 22:00-06:59.
        picker.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(picker::isFinishing);
        assertEquals("22:00-06:59", Easy4IpCloud.get().findAccount("ann@example.com").getPushPeriod());

        // The picker's result code and intent are handed back by hand, because these separately
        // built activities don't pass results to each other.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("22:00", ((TextView) activity.findViewById(R.id.me_settings_time_begin)).getText().toString());
        assertEquals("06:59", ((TextView) activity.findViewById(R.id.me_settings_time_end)).getText().toString());
        // it ends the next day
        assertEquals(View.VISIBLE, activity.findViewById(R.id.me_settings_next_day).getVisibility());
    }

    @Test
    public void clearCacheEmptiesTheCacheFolders() throws IOException {
        // This writes 300 × 1024 = 307200 bytes into the temp folder before the screen opens, so
        // the shown cache size includes them.
        File cached = new File(PathUtils.getTempPath(), "frame.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.me_settings_total_cache_size);
        UserTestSupport.waitFor(() -> size.getText().toString().endsWith("MB"));
        // 307200 bytes is 307200 / 1048576 ≈ 0.29 MB, shown with one decimal as 0.3MB.
        assertEquals("0.3MB", size.getText().toString());
        activity.findViewById(R.id.me_settings_clear_cache).performClick();
        // The clear-cache confirmation is a support fragment, and its right button confirms.
        UserTestSupport.waitFor(() -> activity.getSupportFragmentManager().getFragments().size() > 0);
        View confirm = activity.getSupportFragmentManager().getFragments().get(0).getView();
        confirm.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(cached.exists());
        // The label drops to 0.0MB within the same click, with no waiting.
        assertEquals("0.0MB", size.getText().toString());
    }

    /** From the main page's me tab; signing in again on the login screen opens the main page on the new account. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void logoutEndsOnTheLoginScreenWhereSigningInOpensTheMainPage() {
        // A second account is registered with its hashed password, so the login screen can sign
        // bob in after ann logs out.
        Easy4IpCloud.get().registerAccount("bob@example.com", HashUtils.hash("Secret456"));
        // The main page's pager is moved to index 2, the me tab, and its settings row is tapped.
        // The settings screen is then built from the intent that tap started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        Finger.tap(main.findViewById(R.id.me_settings));
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View logout = activity.findViewById(R.id.me_settings_logout);
        // scrolled down to it, as a user does
        ((ScrollView) logout.getParent().getParent()).scrollTo(0, logout.getBottom());
        Finger.tap(logout);
        // Pending transactions run first, so the exit dialog fragment is attached before it is
        // looked up by the empty tag.
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment exit = (DialogFragment) activity.getFragmentManager().findFragmentByTag("");
        UserTestSupport.waitFor(() -> exit.getDialog() != null);
        Finger.tap(exit.getDialog().findViewById(R.id.exit_confirm));
        UserTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // Logout leaves the account provider with an empty token.
        assertEquals("", UnifiedApiProviders.getAccountProvider().getToken());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("bob@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("Secret456");
        // Earlier launches are cleared from the application's queue, so the intent read after
        // login is the one login itself starts.
        shadowOf(login.getApplication()).clearNextStartedActivities();
        Finger.tap(login.findViewById(R.id.login_login));
        // Login finishes itself on success, and only then is the started intent read. A missing
        // intent fails the assert with a null class name rather than throwing.
        UserTestSupport.waitFor(login::isFinishing);
        Intent opened = shadowOf(login.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
        // the main page sets up bob's session: his files go to his own folder
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        assertEquals("bob@example.com", PathUtils.getUserName());
    }
}
