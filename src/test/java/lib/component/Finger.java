package lib.component;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A tap as a finger gives it: down and up at the centre of the view, sent to the window the view
 * is in, so it reaches the view only when the view is shown, has a size and is not covered
 * (performClick would reach any view). Tests that use it lay the screen out at phone size.
 */
public final class Finger {
    private Finger() {
    }

    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " draws nothing", drawsSomething(v));
        View root = v.getRootView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        v.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + v.getWidth() / 2f;
        float y = at[1] - rootAt[1] + v.getHeight() / 2f;
        assertTrue(name + " lies outside its window", x < root.getWidth() && y < root.getHeight() && x >= 0 && y >= 0);
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean drawsSomething(View v) {
        if (v.getBackground() != null) {
            return true;
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            for (android.graphics.drawable.Drawable d : t.getCompoundDrawables()) {
                if (d != null) {
                    return true;
                }
            }
            return t.getText().length() > 0;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i).getVisibility() == View.VISIBLE && drawsSomething(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
