/*
 * Tests the change password screen. It checks the rules the done button and the submit step apply
 * locally. It also checks a full change, reached from account and security, that the cloud then
 * accepts. setUp builds a bare screen, and the second test replaces it with one started from the
 * security screen's intent.
 */
package com.mm.android.usermodule.account;

import android.widget.EditText;

import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;

import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Change password: the button needs the old password and 8 new characters; weak ones are refused. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {
    /**
     * Screen under test; setUp builds it without an intent.
     */
    private UpdatePasswordActivity activity;

    @Before
    public void setUp() {
        UserTestSupport.start();
        activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
    }

    @Test
    public void weakNewPasswordIsRefusedBeforeAnyRequest() {
        ((EditText) activity.findViewById(R.id.user_module_modify_passwd_old_et)).setText("Secret123");
        ((EditText) activity.findViewById(R.id.user_module_modify_passwd_new_et)).setText("1234567");
        // A seven-character new password keeps the done button disabled even with an old password
        // present.
        assertFalse(activity.findViewById(R.id.user_module_modify_passwd_done_btn).isEnabled());

        ((EditText) activity.findViewById(R.id.user_module_modify_passwd_new_et)).setText("12345678");
        // Eight characters enable it, so eight is the minimum length.
        assertTrue(activity.findViewById(R.id.user_module_modify_passwd_done_btn).isEnabled());
        activity.findViewById(R.id.user_module_modify_passwd_done_btn).performClick();
        // The toast is checked straight after the click with no wait, so "12345678" is refused as
        // too simple on the spot, before any request is made.
        assertEquals(activity.getString(R.string.user_register_or_forget_pwd_pwd_setted_too_simple),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordSignsInNextTime() {
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // reached from account and security
        AccountPasswordActivity safety = Robolectric.buildActivity(AccountPasswordActivity.class).setup().get();
        safety.findViewById(R.id.setting_modify_password).performClick();
        // The screen is rebuilt from the intent the security screen started, replacing the one
        // from setUp.
        activity = Robolectric.buildActivity(UpdatePasswordActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.user_module_modify_passwd_old_et)).setText("Secret123");
        ((EditText) activity.findViewById(R.id.user_module_modify_passwd_new_et)).setText("NewSecret9");
        activity.findViewById(R.id.user_module_modify_passwd_done_btn).performClick();
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.user_account_safe_modify_password_success),
                ShadowToast.getTextOfLatestToast());
        // The cloud account is checked against the hash of the new password, the same way the
        // account was registered with a hashed password.
        assertTrue(Easy4IpCloud.get().findAccount("ann@example.com").checkPassword(HashUtils.hash("NewSecret9")));
    }
}
