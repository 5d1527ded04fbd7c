/*
 * Tests how TaskExecutor runs HandlerTask subclasses and reports to their Handler. The handler
 * sits on the main looper and copies each message into received. awaitMessages sleeps and idles
 * that looper until enough messages arrive or 5 s pass. The first test checks that a result
 * message and a BusinessException both reach the handler with their fields. The second blocks a
 * task, shuts the executor down while the task runs, then lets the task send a message and throw,
 * and expects the handler to receive nothing.
 */
package com.mm.android.mobilecommon.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.exception.BusinessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Tasks report to their Handler: the result as what 1, a BusinessException as what 2 (obj = it). */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    private final List<Message> received = new ArrayList<>();
    /**
     * The handler is bound to the main looper, so its messages are handled only when the test
     * idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message, because the looper recycles the original after
            // handleMessage returns.
            received.add(Message.obtain(msg));
        }
    };

    private void awaitMessages(int count) throws InterruptedException {
        // After 5 s it returns without failing, and the assertions that follow report the
        // shortfall.
        long end = System.currentTimeMillis() + 5000;
        while (received.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(5);
            // Tasks post from a worker thread; idling runs whatever they have queued so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void resultAndBusinessErrorReachTheHandler() throws Exception {
        TaskExecutor executor = new TaskExecutor();
        executor.submit(new HandlerTask(handler) {
            @Override
            public void execute() {
                // The result is sent with what 1 and obj "done".
                getHandler().obtainMessage(1, "done").sendToTarget();
            }
        });
        // Waiting before the second submit fixes the order of the two messages in received.
        awaitMessages(1);
        executor.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // The test expects 3036 and 7 to arrive as arg1 and arg2 and the exception itself
                // as obj.
                throw new BusinessException(3036, 7, "wrong password");
            }
        });
        awaitMessages(2);

        assertEquals(2, received.size());
        assertEquals(1, received.get(0).what);
        assertEquals("done", received.get(0).obj);
        assertEquals(2, received.get(1).what);
        assertEquals(3036, received.get(1).arg1);
        assertEquals(7, received.get(1).arg2);
        assertEquals("wrong password", ((BusinessException) received.get(1).obj).errorDescription);
    }

    @Test
    public void shutdownSilencesRunningTasks() throws Exception {
        TaskExecutor executor = new TaskExecutor();
        // started signals that the task is running, release lets it go on after shutdown, and
        // finished marks the end of its body.
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        executor.submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                started.countDown();
                try {
                    // The block is capped at 5 s.
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                    // shutdown interrupts the worker; the task still ends below
                }
                Handler h = getHandler();
                // getHandler is null-checked because it may have no handler after shutdown.
                if (h != null) {
                    h.obtainMessage(1).sendToTarget();
                }
                finished.countDown();
                // Throwing after finished also exercises the error path after shutdown.
                throw new BusinessException(1);
            }
        });
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // Shutdown happens while the task is still blocked, before release.
        executor.shutdown();
        release.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Idling runs anything that was posted, so the empty check below covers messages that were
        // queued.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(received.isEmpty());
        assertTrue(executor.isShutdown());
    }
}
