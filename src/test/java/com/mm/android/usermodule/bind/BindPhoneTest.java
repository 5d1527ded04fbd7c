/*
 * Tests binding a phone number to an account that only has an email. The account screen starts the
 * change screen for a result. The change screen runs its steps as fragments: number entry, then
 * the verification code. The code is read from the cloud's record of codes sent to that number.
 * The test then checks the result code, the toast and the stored phone, and that the account
 * screen shows the number masked after the result is handed back.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.android.usermodule.account.AccountInfoActivity;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Account info: an account with only an email binds a phone number with the code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {
    /**
     * Change screen under test; step() reads its fragments.
     */
    private FragmentActivity change;

    /**
     * Each step is added as a new fragment on top, so the last one in the manager's list is the
     * step on screen.
     */
    private View step() {
        List<Fragment> steps = change.getSupportFragmentManager().getFragments();
        return steps.get(steps.size() - 1).getView();
    }

    @Test
    public void bindPhoneWithTheCode() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_bindphone).performClick();
        Intent next = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(UserChangeActivity.class.getName(), next.getComponent().getClassName());

        change = Robolectric.buildActivity(UserChangeActivity.class, next).setup().get();
        ((EditText) step().findViewById(R.id.account_username)).setText("1380000000");
        // Ten digits keep submit disabled, while the eleven-digit number below is accepted.
        assertFalse(step().findViewById(R.id.submit_button).isEnabled());
        ((EditText) step().findViewById(R.id.account_username)).setText("13800000001");
        step().findViewById(R.id.submit_button).performClick();
        // The code step is looked up by its input view, which only exists once the next fragment
        // has replaced the number step.
        UserTestSupport.waitFor(() -> step().findViewById(R.id.valid_code_input) != null);
        ((EditText) step().findViewById(R.id.valid_code_input))
                .setText(Easy4IpCloud.get().getSentCode("13800000001"));
        step().findViewById(R.id.submit_button).performClick();
        UserTestSupport.waitFor(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals(change.getString(R.string.user_account_info_bind_account_success), ShadowToast.getTextOfLatestToast());
        assertEquals("13800000001", Easy4IpCloud.get().findAccount("ann@example.com").phone);
        // back on the account screen the number shows, masked, once the account is read again
        shadowOf(info).receiveResult(next, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        TextView phone = info.findViewById(R.id.tv_phone);
        // The mask keeps the first three and last four digits: "13800000001" shows as
        // "138****0001".
        UserTestSupport.waitFor(() -> "138****0001".equals(phone.getText().toString()));
    }
}
