/*
 * Drives a SwipeLayout with synthetic touches to show that a tap reaches the top surface even over
 * the hidden action, and that a leftward drag opens the row without firing either click. The row
 * is hosted in an activity at 300 by 100 pixels. touch sends one event and then lets the main
 * looper run its queued work before the next event is sent.
 */
package com.mm.android.mobilecommon.widget.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** A message row: child 0 the delete action behind, child 1 the surface a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class SwipeLayoutTest {

    @Test
    public void aTapHitsTheSurfaceAndASwipeUncoversTheAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeLayout row = new SwipeLayout(activity);
        activity.setContentView(row, new ViewGroup.LayoutParams(300, 100));
        final List<String> clicks = new ArrayList<>();
        View action = new View(row.getContext());
        View surface = new View(row.getContext());
        action.setOnClickListener(v -> clicks.add("delete"));
        surface.setOnClickListener(v -> clicks.add("open"));
        row.addView(action, new FrameLayout.LayoutParams(80, 100));
        row.addView(surface, new FrameLayout.LayoutParams(300, 100));
        // Runs the pending layout so that child bounds are set before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // The 80-pixel action sits at the right edge: 300 - 80 = 220.
        assertEquals(220, action.getLeft());
        // x = 260 lies inside the action's span of 220 to 300, yet the surface, added later and
        // lying over it, gets the click.
        touch(row, MotionEvent.ACTION_DOWN, 260);
        touch(row, MotionEvent.ACTION_UP, 260);
        assertEquals("[open]", clicks.toString());

        // A drag from 280 to 150 moves 130 pixels left, more than the action's 80-pixel width; the
        // row ends open and no click is added.
        touch(row, MotionEvent.ACTION_DOWN, 280);
        touch(row, MotionEvent.ACTION_MOVE, 200);
        touch(row, MotionEvent.ACTION_MOVE, 150);
        touch(row, MotionEvent.ACTION_UP, 150);
        assertTrue(row.isOpen());
        assertEquals("[open]", clicks.toString());
    }

    /**
     * Builds a one-pointer event at height 50, the middle of the row, and dispatches it. It then
     * recycles the event to the pool and idles the main looper so that posted work runs before the
     * next event.
     */
    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
