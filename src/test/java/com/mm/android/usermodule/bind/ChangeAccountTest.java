/*
 * Tests the change flows for an account that has both an email and a phone. setUp registers such
 * an account on the cloud and signs in to it. open() taps a row on the account screen, confirms
 * the AlertDialog2 that appears and builds the change screen from the started intent. Changing the
 * phone needs a code sent to the current number, then a new number and its code. Unbinding the
 * email needs only the code sent to that email.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account info, an account with an email and a phone: the phone is changed and the email unbound,
 * each after the code sent to the account's own address.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeAccountTest {
    /**
     * Change screen built by open(); step() and enterCode() act on it.
     */
    private FragmentActivity change;

    @Before
    public void setUp() {
        UserTestSupport.start();
        // The phone is set on the registered account before sign-in, so the signed-in account
        // already has both addresses.
        Easy4IpCloud.get().registerAccount("ann@example.com", HashUtils.hash("Secret123")).phone = "13800000001";
        UserTestSupport.signIn("ann@example.com", "Secret123");
    }

    /**
     * The last fragment is the step on screen, since each step is added on top of the one before.
     */
    private View step() {
        List<Fragment> steps = change.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1).getView();
    }

    /** Taps a row of the account screen, confirms its dialog and follows to the change screen. */
    private void open(int row) {
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(row).performClick();
        // The confirmation dialog is added as a fragment after the click, and the assertion
        // requires it to be an AlertDialog2.
        UserTestSupport.waitFor(() -> !info.getSupportFragmentManager().getFragments().isEmpty());
        Fragment confirm = info.getSupportFragmentManager().getFragments().get(0);
        assertEquals(AlertDialog2.class, confirm.getClass());
        // The right button is the one that confirms and leads on to the change screen.
        confirm.getView().findViewById(R.id.tv_right_btn).performClick();
        // The change screen is started only after the dialog is confirmed, so the intent is read
        // once it exists.
        UserTestSupport.waitFor(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        change = Robolectric.buildActivity(UserChangeActivity.class, next).setup().get();
    }

    /**
     * Fills the current step's code field with the code the cloud recorded for the given address
     * and submits it.
     */
    private void enterCode(String address) {
        ((EditText) step().findViewById(R.id.valid_code_input)).setText(Easy4IpCloud.get().getSentCode(address));
        step().findViewById(R.id.submit_button).performClick();
    }

    @Test
    public void phoneIsChangedAfterTheOwnNumberIsVerified() {
        open(R.id.tv_bindphone);
        // The first code goes to the account's current number, before any new number can be
        // entered.
        enterCode("13800000001");
        UserTestSupport.waitFor(() -> step().findViewById(R.id.account_username) != null);
        // the number it has already is refused before any code is sent
        ((EditText) step().findViewById(R.id.account_username)).setText("13800000001");
        step().findViewById(R.id.submit_button).performClick();
        // Submitting the current number is refused with a toast straight after the click, before a
        // code is sent.
        assertEquals(change.getString(R.string.user_account_info_the_same_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) step().findViewById(R.id.account_username)).setText("13800000002");
        step().findViewById(R.id.submit_button).performClick();
        UserTestSupport.waitFor(() -> step().findViewById(R.id.valid_code_input) != null);
        // The second code goes to the new number.
        enterCode("13800000002");
        UserTestSupport.waitFor(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(change.getString(R.string.user_account_info_change_account_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000002", Easy4IpCloud.get().findAccount("ann@example.com").phone);
    }

    @Test
    public void emailIsUnboundWithTheCodeSentToIt() {
        open(R.id.tv_bind_email);
        // Unbinding needs just one code, sent to the email being removed, after which the screen
        // finishes.
        enterCode("ann@example.com");
        UserTestSupport.waitFor(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(change.getString(R.string.user_account_info_unbind_account_success), ShadowToast.getTextOfLatestToast());
        // An unbound email is stored as an empty string.
        assertEquals("", Easy4IpCloud.get().findAccount("ann@example.com").email);
    }
}
