package com.mm.android.easy4ip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/** The start as a user has it: the launcher's splash, then the login screen or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        UserTestSupport.start();
        // a user who has not signed in (an earlier test's session may live on in the process)
        UnifiedApiProviders.getAccountProvider().clearUserInfo();
        // as a user does at the first start: allow what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication()
                .getPackageManager().getPackageInfo("com.mm.android.ISeeVideoHD",
                        android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Runs the splash until it starts the next screen (its timer, then the router's interceptor). */
    private static Intent splashNext() {
        final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = {null};
        UserTestSupport.waitFor(() -> {
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void withoutTokenTheSplashOpensTheLoginScreen() {
        assertEquals("com.mm.android.usermodule.login.UserLoginActivity", splashNext().getComponent().getClassName());
    }

    @Test
    public void signedInTheSplashOpensTheMainScreenWithItsThreeTabs() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        Intent main = splashNext();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Robolectric's TabHost keeps the tabs as specs (tags "0", "1", "2") with their indicator views
        ShadowTabHost tabs = shadowOf((TabHost) activity.findViewById(android.R.id.tabhost));
        String[] titles = {activity.getString(R.string.tab_device_text),
                activity.getString(R.string.tab_message_text), activity.getString(R.string.tab_me_text)};
        for (int i = 0; i < titles.length; i++) {
            View indicator = shadowOf(tabs.getSpecByTag("" + i)).getIndicatorAsView();
            assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.tab_txt)).getText().toString());
        }
    }
}
