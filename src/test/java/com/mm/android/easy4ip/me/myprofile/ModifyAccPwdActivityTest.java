/*
 * Checks the password form reached from my profile. The saveWith helper fills the three fields,
 * taps save and returns the toast that answers it, so each rule can be hit in turn. The first test
 * expects the new-password checks in a fixed order. The second signs in, opens the form from the
 * profile, confirms the dialog, and checks on the cloud stub that the account now accepts the new
 * password's hash.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.app.Activity;
import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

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

/** My profile's password form: each rule of the new password in turn, then the change itself. */
@RunWith(RobolectricTestRunner.class)
public class ModifyAccPwdActivityTest {
    /**
     * Set by each test before saveWith is used.
     */
    private Activity activity;

    private String saveWith(String oldPwd, String newPwd, String confirm) {
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_old)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_new)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_confirm)).setText(confirm);
        activity.findViewById(R.id.title_right).performClick();
        // Save answers with a toast, possibly after background work, so the helper waits for one
        // to appear.
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        String shown = ShadowToast.getTextOfLatestToast();
        // Without this reset the next call's wait would pass at once on the old toast.
        ShadowToast.reset();
        return shown;
    }

    @Test
    public void newPasswordRulesAreCheckedInOrder() {
        UserTestSupport.start();
        activity = Robolectric.buildActivity(ModifyAccPwdActivity.class).setup().get();
        // Save is disabled while the fields are empty.
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());
        // "Ab1" is 3 characters, and length fails before the fields are compared.
        assertEquals(activity.getString(R.string.me_myprofile_password_too_short), saveWith("Old12345", "Ab1", "Ab1"));
        // Long enough but different in the last character, so the mismatch is reported.
        assertEquals(activity.getString(R.string.me_myprofile_password_different), saveWith("Old12345", "Abcdefg1", "Abcdefg2"));
        // Old and new are equal, so the same-as-old rule applies.
        assertEquals(activity.getString(R.string.me_myprofile_password_same_with_old), saveWith("Abcdefg1", "Abcdefg1", "Abcdefg1"));
        // Eight lowercase letters pass every check above and still fail the character rule.
        assertEquals(activity.getString(R.string.device_modify_password_rule_length), saveWith("Old12345", "abcdefgh", "abcdefgh"));
    }

    @Test
    public void confirmedChangeReachesTheCloud() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.me_myprofile_password).performClick();
        activity = Robolectric.buildActivity(ModifyAccPwdActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_old)).setText("Secret123");
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_new)).setText("NewSecret9");
        ((EditText) activity.findViewById(R.id.me_myprofile_password_edit_confirm)).setText("NewSecret9");
        activity.findViewById(R.id.title_right).performClick();
        // Save first asks for confirmation; the dialog's right button goes ahead.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_right_button).performClick();
        // The form finishes only after the change succeeds.
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.common_pwd_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Easy4IpCloud.get().findAccount("ann@example.com").checkPassword(HashUtils.hash("NewSecret9")));
    }
}
