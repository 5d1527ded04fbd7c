/*
 * Tests the account and security screen: the fingerprint login switch, the cloud decode switch,
 * and recreating the screen. setUp starts the app and marks the Robolectric fingerprint shadow as
 * having hardware. Each test then sets how many fingers are enrolled, or ignores the sensor.
 * Turning fingerprint login on goes through the identify screen and stores "open" under the
 * "fpSwitchStatus" preference. Turning it off goes through a confirming guide screen and stores
 * "close". The decode switch shows once the cloud answers, and its state is read back from the
 * cloud by a new screen.
 */
package com.mm.android.usermodule.account;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.fingerPrint.FingerprintGuideActivity;
import com.mm.android.usermodule.fingerPrint.FingerprintIdentifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account and security: the fingerprint login switch on the platform fingerprint sensor. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordActivityTest {
    /**
     * Application context returned by the test support start call; preferences are read through
     * it.
     */
    private Context app;
    /**
     * Robolectric shadow of the platform fingerprint manager, used to set enrolment and to fire
     * authentication results.
     */
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        app = UserTestSupport.start();
        sensor = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
        // Hardware is reported present in every test, so the only sensor difference between tests
        // is the number of enrolled fingers.
        sensor.setIsHardwareDetected(true);
    }

    @Test
    public void recognisedFingerTurnsFingerprintLoginOnAndItCanBeTurnedOff() {
        sensor.setDefaultFingerprints(1);
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        View fingerSwitch = activity.findViewById(R.id.finger_switch);
        fingerSwitch.performClick();
        // The identify screen is started after the click rather than during it, hence the wait
        // before reading it.
        UserTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FingerprintIdentifyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Reports a recognised finger to whatever authentication callback the screen registered
        // with the manager.
        sensor.authenticationSucceeds();
        UserTestSupport.waitFor(() -> fingerSwitch.isSelected());
        assertEquals("open", PreferenceUtils.getInstance(app).getString("fpSwitchStatus"));

        // turning it off again asks first
        fingerSwitch.performClick();
        // Turning the switch off starts the guide screen; the test builds it from that intent and
        // taps its right button to confirm.
        Intent ask = shadowOf(activity).getNextStartedActivity();
        FingerprintGuideActivity guide = Robolectric.buildActivity(FingerprintGuideActivity.class, ask).setup().get();
        guide.findViewById(R.id.fingerprint_guide_right).performClick();
        UserTestSupport.waitFor(() -> !fingerSwitch.isSelected());
        assertEquals("close", PreferenceUtils.getInstance(app).getString("fpSwitchStatus"));
    }

    @Test
    public void withoutAnEnrolledFingerTheSwitchStaysOff() {
        // With no enrolled finger the screen must refuse with a toast, leave the switch unselected
        // and start no other screen.
        sensor.setDefaultFingerprints(0);
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        View fingerSwitch = activity.findViewById(R.id.finger_switch);
        fingerSwitch.performClick();
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings),
                ShadowToast.getTextOfLatestToast());
        assertFalse(fingerSwitch.isSelected());
        assertTrue(shadowOf(activity).peekNextStartedActivity() == null);
    }

    @Test
    public void cloudDecodeSwitchFollowsTheCloud() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        View decodeSwitch = activity.findViewById(R.id.decode_switch);
        // The decode switch stays hidden until its state has come back from the cloud.
        UserTestSupport.waitFor(() -> decodeSwitch.getVisibility() == View.VISIBLE);
        assertFalse(decodeSwitch.isSelected());
        decodeSwitch.performClick();
        UserTestSupport.waitFor(decodeSwitch::isSelected);

        // a new screen reads the stored choice back from the cloud
        AccountPasswordActivity again = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        UserTestSupport.waitFor(() -> again.findViewById(R.id.decode_switch).isSelected());
    }

    @Test
    public void screenStaysOpenWhenRecreated() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountPasswordActivity activity = Robolectric.buildActivity(AccountPasswordActivity.class).setup().recreate().get();
        assertFalse(activity.isFinishing());
    }
}
