package com.mm.android.usermodule.login;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login screen on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {
    private UserLoginActivity activity;

    @Before
    public void setUp() {
        UserTestSupport.start();
        // The cloud keeps only the hashed password, so a right login passes only if the screen
        // hashes the typed text the same way as HashUtils.hash.
        Easy4IpCloud.get().registerAccount("ann@example.com", HashUtils.hash("Secret123"));
        // "restart_mainactivity": the login was asked to open the main screen when it succeeds
        activity = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("restart_mainactivity", true)).setup().get();
    }

    /**
     * setText passes the text through the field's input filters and text watchers, as typing
     * would; the enable and trimming checks below rely on that.
     */
    private void type(String user, String password) {
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
    }

    @Test
    public void loginNeedsBothFields() {
        View login = activity.findViewById(R.id.login_login);
        type("ann@example.com", "");
        // With an empty password the login button stays disabled; it becomes enabled only once
        // both fields hold text.
        assertFalse(login.isEnabled());
        type("ann@example.com", "Secret123");
        assertTrue(login.isEnabled());
    }

    @Test
    public void fieldsDropWhatAnAccountCannotHold() {
        // The username and password contain characters above ASCII, and the password also contains
        // a space; the fields are expected to drop exactly those and keep the rest.
        type("ann\u6d4b\u8bd5@example.com", "Sec ret\u5bc6123");
        assertEquals("ann@example.com", ((EditText) activity.findViewById(R.id.login_username)).getText().toString());
        assertEquals("Secret123", ((EditText) activity.findViewById(R.id.login_password)).getText().toString());
        // This builds 40 'a' characters; the assertion below expects the password field to keep
        // only the first 32.
        type("ann@example.com", new String(new char[40]).replace('\0', 'a'));
        assertEquals(32, ((EditText) activity.findViewById(R.id.login_password)).getText().length());
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        type("ann@example.com", "Secret123");
        activity.findViewById(R.id.login_login).performClick();
        // the router starts the main screen from the application, after its interceptors
        UserTestSupport.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        // Once the main screen is started, the login screen finishes itself instead of staying in
        // the back stack.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.mm.android.easy4ip.MainActivity", next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheTipAndClearsThePassword() {
        type("ann@example.com", "Wrong1234");
        activity.findViewById(R.id.login_login).performClick();
        TextView tip = activity.findViewById(R.id.login_error_tip);
        // The tip is shown only after the cloud's answer comes back, so it is awaited rather than
        // checked right after the click.
        UserTestSupport.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.user_pwd_login_incorrect_username_or_password), tip.getText().toString());
        // A rejected password is cleared from its field, and the screen stays open for another
        // try.
        assertEquals("", ((EditText) activity.findViewById(R.id.login_password)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** The tip after one more wrong password: the cloud counts the failed tries. */
    private String tipAfterWrongPassword() {
        TextView tip = activity.findViewById(R.id.login_error_tip);
        // Hiding the tip first makes the wait below see the answer to this try, not the tip still
        // showing from the previous one.
        tip.setVisibility(View.INVISIBLE);
        type("ann@example.com", "Wrong1234");
        activity.findViewById(R.id.login_login).performClick();
        UserTestSupport.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        return tip.getText().toString();
    }

    @Test
    public void repeatedWrongPasswordsPointToForgotPasswordThenLock() {
        // Tries 1 to 5 go like this: try 1 gives the plain wrong-password tip, tries 2 and 4 point
        // to forgotten password, and try 5 reports the account as locked. Only tries 2, 4 and 5
        // are checked.
        tipAfterWrongPassword();
        assertEquals(activity.getString(R.string.user_pwd_login_get_password_by_forget_pwd_when_login_failed),
                tipAfterWrongPassword());
        tipAfterWrongPassword();
        assertEquals(activity.getString(R.string.user_pwd_login_get_password_by_forget_pwd_when_login_failed),
                tipAfterWrongPassword());
        assertEquals(activity.getString(R.string.user_pwd_login_account_locked), tipAfterWrongPassword());
    }

    @Test
    public void captchaDemandedByTheCloudIsPassedBeforeTheLogin() {
        // This is set before the first click, so that click opens the captcha dialog instead of
        // logging in.
        Easy4IpCloud.get().requireCaptcha("ann@example.com");
        type("ann@example.com", "Secret123");
        activity.findViewById(R.id.login_login).performClick();
        UserTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The picture is loaded after the dialog appears, so the test waits for the image before
        // it types an answer.
        UserTestSupport.waitFor(() -> ((ImageView) captcha.findViewById(R.id.valid_code_image)).getDrawable() != null);
        // wrong characters keep the dialog up with a fresh picture
        ((EditText) captcha.findViewById(R.id.valid_code_edit)).setText("0000");
        captcha.findViewById(R.id.valid_code_confirm).performClick();
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // A wrong answer shows a toast, keeps the dialog up and empties the input for the next
        // try.
        assertTrue(captcha.isShowing());
        assertEquals("", ((EditText) captcha.findViewById(R.id.valid_code_edit)).getText().toString());
        ((EditText) captcha.findViewById(R.id.valid_code_edit))
                .setText(Easy4IpCloud.get().getCaptchaText("ann@example.com"));
        // getCaptchaText gives the text of the picture the cloud issued last, so this answer
        // passes.
        captcha.findViewById(R.id.valid_code_confirm).performClick();
        UserTestSupport.waitFor(() -> !captcha.isShowing());

        // Passing the captcha does not log in by itself; the login button must be clicked again.
        activity.findViewById(R.id.login_login).performClick();
        UserTestSupport.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.mm.android.easy4ip.MainActivity",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
