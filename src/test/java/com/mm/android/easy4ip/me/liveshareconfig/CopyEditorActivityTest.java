/*
 * Checks the live-share caption editor reached from the live-share config screen. The editor is
 * built from the intent the config row starts, so it gets the same extras as in the app. The test
 * shows that the save button follows whether the field has text. It then shows that an over-long
 * caption keeps save enabled but is refused with a toast when tapped.
 */
package com.mm.android.easy4ip.me.liveshareconfig;

import android.widget.EditText;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live-share caption: save needs text and refuses a caption over 256 bytes. */
@RunWith(RobolectricTestRunner.class)
public class CopyEditorActivityTest {
    @Test
    public void captionOverTheLimitIsRefused() {
        UserTestSupport.start();
        LiveShareConfigActivity config = Robolectric.buildActivity(LiveShareConfigActivity.class).setup().get();
        config.findViewById(R.id.live_share_copy_editor).performClick();
        CopyEditorActivity activity = Robolectric.buildActivity(CopyEditorActivity.class,
                shadowOf(config).getNextStartedActivity()).setup().get();
        EditText content = activity.findViewById(R.id.me_copy_editor_content);
        // Typing and then clearing makes the disabled state below follow a text change, not just
        // the empty start.
        content.setText("x");
        content.setText("");
        assertFalse(activity.findViewById(R.id.title_right).isEnabled());
        // Builds 257 'x' characters, which is 257 bytes, one over the 256 limit; save stays
        // enabled because it only checks for text.
        content.setText(new String(new char[257]).replace('\0', 'x'));
        assertTrue(activity.findViewById(R.id.title_right).isEnabled());
        activity.findViewById(R.id.title_right).performClick();
        // The refusal comes as a toast on tap, so the test waits for the over-limit text.
        UserTestSupport.waitFor(() -> activity.getString(R.string.common_over_limit)
                .equals(ShadowToast.getTextOfLatestToast()));
    }
}
