package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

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

/** Account info: a new nickname is saved on the cloud and handed back to the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountNickNameActivityTest {
    @Test
    public void savedNicknameReachesTheCloud() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        Activity activity = Robolectric.buildActivity(AccountNickNameActivity.class, new Intent()
                .putExtra("USER_INFO", UnifiedApiProviders.getAccountProvider().getUserInfo())).setup().get();
        EditText name = activity.findViewById(R.id.acc_modify_nickname_confirm);
        name.setText("");
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());
        name.setText("Annie");
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Annie", shadowOf(activity).getResultIntent().getStringExtra("USER_MODULE_NICK_NAME"));
        assertEquals("Annie", Easy4IpCloud.get().findAccount("ann@example.com").nickname);
    }
}
