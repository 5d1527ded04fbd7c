/*
 * Tests the fingerprint login screen and how the app reaches it at start. setUp reports hardware
 * with one enrolled finger. The first test grants every permission the app declares, signs in,
 * sets the "fpSwitchStatus" preference to "open" and expects the splash screen to start
 * fingerprint login. A recognised finger then leads to the main screen. The other tests check that
 * a success after one miss still opens the main screen. They also check that five misses finish
 * the screen and route to the password login, which is asked to reopen the main screen.
 */
package com.mm.android.usermodule.fingerPrint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mm.android.easy4ip.SplashActivity;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fingerprint login, which the app opens at its start when fingerprint login is on. */
@RunWith(RobolectricTestRunner.class)
public class LoginFingerprintActivityTest {
    /**
     * Robolectric shadow of the fingerprint manager, used to fire recognised or unknown finger
     * events.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        Context app = UserTestSupport.start();
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        sensor.setIsHardwareDetected(true);
        // One enrolled finger in every test, so the screen can start authentication.
        sensor.setDefaultFingerprints(1);
    }

    @Test
    public void recognisedFingerOpensTheMainScreen() throws Exception {
        // what the app asks for was allowed at its first start
        Context app = RuntimeEnvironment.getApplication();
        // Grants every permission the package declares, so the splash screen goes on past its
        // permission step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // a signed-in user with fingerprint login on starts the app
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // The same key and value the security screen stores when fingerprint login is turned on.
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).putString("fpSwitchStatus", "open");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A one-element array lets the lambda keep the intent it takes off the queue, since the
        // lambda cannot assign a local variable.
        Intent[] next = {null};
        UserTestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(LoginFingerprintActivity.class.getName(), next[0].getComponent().getClassName());

        LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class, next[0]).setup().get();
        sensor.authenticationSucceeds();
        UserTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The main screen is matched by class name as a string.
        assertEquals("com.mm.android.easy4ip.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The fingerprint screen finishes once it has opened the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fingerRecognisedAfterOneMissOpensTheMainScreen() {
        LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class).setup().get();
        sensor.authenticationFails();
        // An always-true condition, placed so the miss is handled before the success is sent.
        UserTestSupport.waitFor(() -> true);
        sensor.authenticationSucceeds();
        UserTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.mm.android.easy4ip.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveUnknownFingersLeadToThePasswordLogin() {
        LoginFingerprintActivity activity = Robolectric.buildActivity(LoginFingerprintActivity.class).setup().get();
        // Five unknown fingers in a row, each handled before the next, reach the limit that
        // switches to password login.
        for (int i = 0; i < 5; i++) {
            sensor.authenticationFails();
            UserTestSupport.waitFor(() -> true);
        }
        // the router runs its interceptors off the main thread before it starts the screen
        UserTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Finishing is checked after the wait, once the next screen has been started.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // the password login is asked to open the main screen once it succeeds
        assertTrue(next.getBooleanExtra("restart_mainactivity", false));
    }
}
