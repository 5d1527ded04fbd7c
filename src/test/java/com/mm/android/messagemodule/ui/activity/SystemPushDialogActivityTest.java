/*
 * Tests the system notice popup that follows the main screen's start-up dialogs. setUp logs in and
 * adds one system notice. Each test calls onStartupDialogsFinished on the message provider and
 * takes the started SystemPushDialogActivity intent from the application. The first test opens the
 * detail from the popup, then calls the provider again and checks that nothing new starts; to be
 * sure the provider has answered, it reads the pending-task set of the provider's TaskExecutor by
 * reflection. The second test checks that hideSystemMessageDialog finishes an open popup.
 */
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
import com.mm.android.mobilecommon.base.PresenterImpl;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import java.lang.reflect.Field;
import java.util.Set;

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
    /**
     * This is the application returned by start; started activities are read from its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = MessageTestSupport.start();
        MessageTestSupport.logIn();
        Easy4IpCloud.get().addSystemMessage(0, "Service window tonight", "The cloud rests 2-3 am", System.currentTimeMillis());
    }

    private Intent nextStarted() {
        final Intent[] next = new Intent[1];
        // The wait ends once the application records a started activity; getNextStartedActivity
        // also removes it from the shadow's queue.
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
        // The detail click both finishes the popup and starts DetailActivity.
        assertTrue(dialog.isFinishing());
        assertEquals(DetailActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

        // the same notice does not pop up again
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
        // the provider's query has answered once its worker holds no task; its answer is then on
        // the main looper, which the wait runs
        MessageTestSupport.waitFor(() -> pendingTasks() == 0);
        MessageTestSupport.waitFor(() -> true);
        // A null intent means the second call did not start another popup.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static int pendingTasks() {
        try {
            // The provider is cast to PresenterImpl to reach its model field, a TaskExecutor.
            TaskExecutor model = ((PresenterImpl) UnifiedApiProviders.getMessageProvider()).model;
            // "pending" is a private field read by reflection; if the name does not exist,
            // getDeclaredField throws, and the error is rethrown as IllegalStateException.
            Field pending = TaskExecutor.class.getDeclaredField("pending");
            pending.setAccessible(true);
            Set<?> tasks = (Set<?>) pending.get(model);
            // The size is read while holding the set's own monitor.
            synchronized (tasks) {
                return tasks.size();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theMainScreenClosesAnOpenNotice() {
        UnifiedApiProviders.getMessageProvider().onStartupDialogsFinished();
        SystemPushDialogActivity dialog = Robolectric.buildActivity(SystemPushDialogActivity.class, nextStarted()).setup().get();
        UnifiedApiProviders.getMessageProvider().hideSystemMessageDialog();
        // The wait lasts until the popup is finishing after the provider's hide call.
        MessageTestSupport.waitFor(dialog::isFinishing);
    }
}
