package com.mm.android.messagemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.messagemodule.ui.activity.CommonMessageListActivity;
import com.mm.android.messagemodule.ui.activity.MessageCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The message tab: a catalog opens its list through the router, whose interceptor asks a logged
 * out user to log in instead.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Before
    public void setUp() {
        MessageTestSupport.start();
    }

    /** Routed navigation runs the interceptors off the main thread; waits for the started activity. */
    static Intent nextStarted(ShadowActivity shadow) {
        final Intent[] next = new Intent[1];
        MessageTestSupport.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void personalMessagesShowTheLoginButtonWhenLoggedOut() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageCenterFragment center = new MessageCenterFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();

        center.getView().findViewById(R.id.personal_news).performClick();
        Intent list = nextStarted(shadowOf(host));
        assertNotNull(list);
        assertEquals(CommonMessageListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("personal_no_login_message", false));

        CommonMessageListActivity shown = Robolectric.buildActivity(CommonMessageListActivity.class, list).setup().get();
        View login = shown.findViewById(R.id.tv_login_button);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        final ShadowActivity.IntentForResult[] loginScreen = new ShadowActivity.IntentForResult[1];
        MessageTestSupport.waitFor(() -> (loginScreen[0] = shadowOf(shown).getNextStartedActivityForResult()) != null);
        assertEquals(10086, loginScreen[0].requestCode);
    }
}
