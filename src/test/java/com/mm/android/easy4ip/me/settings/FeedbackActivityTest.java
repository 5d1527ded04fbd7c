package com.mm.android.easy4ip.me.settings;

import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback: send needs text; a typed email must be valid and the text fit in 240 bytes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Test
    public void sendChecksTextEmailAndLength() {
        UserTestSupport.start();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = activity.findViewById(R.id.me_settings_feedback_content);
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
        UserTestSupport.waitFor(() -> activity.getString(R.string.common_over_limit).equals(ShadowToast.getTextOfLatestToast()));
    }
}
