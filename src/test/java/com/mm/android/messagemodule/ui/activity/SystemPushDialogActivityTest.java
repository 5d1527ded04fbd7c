package com.mm.android.messagemodule.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mm.android.messagemodule.MessageTestSupport;
import com.mm.android.messagemodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After the main screen's start-up dialogs the newest system notice pops up once; its detail opens
 * from there, and the main screen can close it.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemPushDialogActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().addSystemMessage(0, "Service window tonight", "The cloud rests 2-3 am", System.currentTimeMillis());
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        MessageTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void newestNoticePopsUpOnceAndOpensItsDetail() {
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
        Intent popup = nextStarted();
        assertEquals(SystemPushDialogActivity.class.getName(), popup.getComponent().getClassName());

        SystemPushDialogActivity dialog = Robolectric.buildActivity(SystemPushDialogActivity.class, popup).setup().get();
        assertEquals("Service window tonight", ((TextView) dialog.findViewById(R.id.system_push_title)).getText().toString());
        dialog.findViewById(R.id.system_push_goto_detail).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(DetailActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        // the same notice does not pop up again
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
        MessageTestSupport.waitFor(() -> true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        MessageTestSupport.waitFor(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theMainScreenClosesAnOpenNotice() {
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
        SystemPushDialogActivity dialog = Robolectric.buildActivity(SystemPushDialogActivity.class, nextStarted()).setup().get();
        UnifiedApiProviders.getMessageProvider().refreshMessages();
        MessageTestSupport.waitFor(dialog::isFinishing);
    }
}
