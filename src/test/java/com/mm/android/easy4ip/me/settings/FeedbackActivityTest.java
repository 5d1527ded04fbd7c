/*
 * Checks the feedback screen's send button, its checks and what reaches the cloud. Send is enabled
 * only when there is text. A typed email must be valid, and the text must fit in 240 bytes; each
 * failure answers with a toast. A valid send ends the screen with a success toast and stores text
 * and email on the signed-in account.
 */
package com.mm.android.easy4ip.me.settings;

import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback: send needs text; a typed email must be valid and the text fit in 240 bytes; then it is sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendChecksTextEmailAndLength() {
        UserTestSupport.start();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.me_settings_feedback_content);
        // Send is disabled while the content is empty.
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());
        content.setText("The camera drops offline at night");
        assertTrue(activity.findViewById(R.id.title_right).isEnabled());

        ((EditText) activity.findViewById(R.id.me_settings_feedback_email)).setText("not-an-email");
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.me_settings_feekback_error_email), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.me_settings_feedback_email)).setText("");
        content.setText(new String(new char[241]).replace('\0', 'x'));
        activity.findViewById(R.id.title_right).performClick();
        // The email toast is still the latest, so the wait checks for the over-limit text itself.
        UserTestSupport.waitFor(() -> activity.getString(R.string.common_over_limit).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sentFeedbackReachesTheCloud() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.me_settings_feedback_content)).setText("Night view is dark");
        ((EditText) activity.findViewById(R.id.me_settings_feedback_email)).setText("ann@example.com");
        activity.findViewById(R.id.title_right).performClick();
        UserTestSupport.waitFor(activity::isFinishing);

        assertEquals(activity.getString(R.string.me_settings_feekback_success), ShadowToast.getTextOfLatestToast());
        // The cloud keeps the content and email in one entry joined by " | ".
        assertEquals("Night view is dark | ann@example.com",
                Easy4IpCloud.get().findAccount("ann@example.com").getFeedback().get(0));
    }
}
