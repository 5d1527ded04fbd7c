/*
 * Robolectric tests of UserVerificationActivity in two usages: register (usage 0) and forgotten
 * password (usage 1), both built by UserModuleUtils.buildVerificationType. The screen is a stack
 * of fragment steps: the first takes the account and password, and the second takes the code the
 * cloud sent. step() always looks in the top step. enterSentCode reads the code recorded by
 * Easy4IpCloud.getSentCode, submits it and waits until the activity finishes with RESULT_OK. Each
 * test then checks the toast and the account stored in the cloud.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.utils.UserModuleUtils;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register by phone or email and reset a forgotten password, each with the code the cloud sent. */
@RunWith(RobolectricTestRunner.class)
public class UserVerificationActivityTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Unlike the login test, no account exists by default; the reset test registers its own.
        UserTestSupport.start();
    }

    private void open(int usage) {
        activity = Robolectric.buildActivity(UserVerificationActivity.class, new Intent().putExtra(
                "USER_VERIFICATION_TYPE", UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, usage)))
                .setup().get();
    }

    /** The screen of the step on top (the steps before it stay, hidden, below it). */
    private View step() {
        // This relies on getFragments listing the steps in the order they were added, so the last
        // one is the step on top.
        List<Fragment> steps = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1).getView();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Step two: types the code the cloud sent to the account, then submits. */
    private void enterSentCode(String account) {
        // The code step is added only after the request for a code completes, so the test waits
        // for its input field to exist.
        UserTestSupport.waitFor(() -> step().findViewById(R.id.valid_code_input) != null);
        ((EditText) step().findViewById(R.id.valid_code_input)).setText(Easy4IpCloud.get().getSentCode(account));
        // The search stays inside the top step because the first step, still in the hierarchy,
        // also has a submit_button.
        step().findViewById(R.id.submit_button).performClick();
        // A successful code ends the screen, and the caller gets RESULT_OK.
        UserTestSupport.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void registerByEmailWithTheCode() {
        open(0);
        type(R.id.account_username, "bob@example.com");
        type(R.id.account_password, "abcdefgh");
        // "abcdefgh" has no capital letter and no digit. It is rejected at once with a toast,
        // which is read without waiting.
        activity.findViewById(R.id.submit_button).performClick();
        assertEquals(activity.getString(R.string.user_register_or_forget_pwd_pwd_setted_too_simple),
                ShadowToast.getTextOfLatestToast());

        // "Abcdefg1" mixes upper case, lower case and a digit, and is accepted.
        type(R.id.account_password, "Abcdefg1");
        activity.findViewById(R.id.submit_button).performClick();
        // a new code may be asked for once the minute is over; the last one sent counts
        UserTestSupport.waitFor(() -> step().findViewById(R.id.valid_code_send) != null);
        View resend = step().findViewById(R.id.valid_code_send);
        assertFalse(resend.isEnabled());
        // Advancing the main looper's clock by 61 seconds passes the 60-second wait, which enables
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // After a new code is sent, resend is disabled again for another countdown.
        UserTestSupport.waitFor(() -> !resend.isEnabled());
        enterSentCode("bob@example.com");
        assertEquals(activity.getString(R.string.user_register_register_success), ShadowToast.getTextOfLatestToast());
        // The stored password is compared by hash, as the login screen sends it.
        assertTrue(Easy4IpCloud.get().findAccount("bob@example.com").checkPassword(HashUtils.hash("Abcdefg1")));
    }

    @Test
    public void registerByPhoneFromTheLoginScreen() {
        Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // The verification screen is built from the intent that the login screen started for a
        // result, so its usage comes from the login screen.
        activity = Robolectric.buildActivity(UserVerificationActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        // "1380000000" has 10 digits, which keeps submit disabled; the 11-digit "13800000009"
        // below is accepted.
        type(R.id.account_username, "1380000000");
        type(R.id.account_password, "Abcdefg1");
        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        type(R.id.account_username, "13800000009");
        // the agreement must stay ticked
        activity.findViewById(R.id.protocol).performClick();
        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        // The second click ticks the agreement again, and submit becomes enabled.
        activity.findViewById(R.id.protocol).performClick();
        activity.findViewById(R.id.submit_button).performClick();
        enterSentCode("13800000009");
        assertEquals(activity.getString(R.string.user_register_register_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(Easy4IpCloud.get().findAccount("13800000009"));
    }

    @Test
    public void resetForgottenPasswordWithTheCode() {
        // A password can be reset only for an account that exists, so one is registered first.
        Easy4IpCloud.get().registerAccount("ann@example.com", HashUtils.hash("Secret123"));
        open(1);
        type(R.id.account_username, "ann@example.com");
        type(R.id.account_password, "NewSecret9");
        assertTrue(activity.findViewById(R.id.submit_button).isEnabled());
        activity.findViewById(R.id.submit_button).performClick();
        enterSentCode("ann@example.com");
        assertEquals(activity.getString(R.string.user_forget_pwd_forget_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Easy4IpCloud.get().findAccount("ann@example.com").checkPassword(HashUtils.hash("NewSecret9")));
    }

    @Test
    public void recreatedScreenShowsItsFirstStepOnce() {
        // recreate() destroys the activity and rebuilds it from its saved state. The assertion
        // checks that the restored step is not joined by a second first step.
        FragmentActivity recreated = Robolectric.buildActivity(UserVerificationActivity.class, new Intent().putExtra(
                "USER_VERIFICATION_TYPE", UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 0)))
                .setup().recreate().get();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
    }
}
