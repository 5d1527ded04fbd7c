/*
 * Tests the nickname editor reached from account info. One test drives the whole round trip: the
 * account screen starts the editor for a result, the test checks the input filtering, saves, and
 * hands the editor's result back to the account screen. It then checks the cloud account, the
 * account screen label and the app-wide account provider. The other test starts the editor with a
 * blank user and checks that it opens with an empty field.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Account info: a new nickname is saved on the cloud and shown back on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountNickNameActivityTest {
    @Test
    public void savedNicknameReachesTheCloud() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.nickname_layout).performClick();
        Intent edit = shadowOf(info).getNextStartedActivityForResult().intent;
        // The editor is built from the intent the account screen started, so it gets whatever
        // extras that screen packed.
        Activity activity = Robolectric.buildActivity(AccountNickNameActivity.class, edit).setup().get();
        EditText name = activity.findViewById(R.id.acc_modify_nickname_confirm);
        name.setText("");
        // With an empty field the save button in the title bar is disabled.
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());
        // letters, digits and - _ @ only, 20 at most
        name.setText("Ann ie!");
        assertEquals("Annie", name.getText().toString());
        // A 25-character string of 'a' (a char array of 25 zero characters with each replaced),
        // which the field cuts to its first 20.
        name.setText(new String(new char[25]).replace('\0', 'a'));
        assertEquals(20, name.getText().length());
        name.setText("Annie");
        activity.findViewById(R.id.title_right).performClick();
        // The editor finishes itself after the save succeeds.
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals("Annie", Easy4IpCloud.get().findAccount("ann@example.com").nickname);
        // Hands the editor's result code and intent back to the account screen, as the system
        // would after it finishes.
        shadowOf(info).receiveResult(edit, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        assertEquals("Annie", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        // the me tab reads the name from the account held in the app
        assertEquals("Annie", UnifiedApiProviders.getAccountProvider().getUserInfo().getNickName());
    }

    @Test
    public void userWithoutANicknameGetsAnEmptyField() {
        UserTestSupport.start();
        // A UniUserInfo built with no arguments stands for a user without a nickname; the editor
        // must show "" rather than fail or close.
        Activity activity = Robolectric.buildActivity(AccountNickNameActivity.class,
                new Intent().putExtra("USER_INFO", new UniUserInfo())).setup().get();
        assertEquals("", ((EditText) activity.findViewById(R.id.acc_modify_nickname_confirm)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
