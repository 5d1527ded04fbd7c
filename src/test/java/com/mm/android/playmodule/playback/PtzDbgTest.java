package com.mm.android.playmodule.playback;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PtzDbgTest {
    private static final String SN = "6F02B3DPAZPLAY1";

    @Test
    public void ptz() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Intent intent = new Intent(app, MediaPlayActivity.class).putExtra("IS_VIDEO_ONLINE", true).putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());
        View toolbar = activity.findViewById(R.id.live_preview_landscape_bottom_toolbar_layout);
        System.out.println("DBG ptz btn " + toolbar.findViewById(R.id.ptz).isEnabled() + " vis=" + toolbar.findViewById(R.id.ptz).getVisibility());
        toolbar.findViewById(R.id.ptz).performClick();
        PlayTestSupport.waitFor(() -> true);
        View rudder = activity.findViewById(R.id.rudder);
        System.out.println("DBG rudder vis=" + rudder.getVisibility() + " size=" + rudder.getWidth() + "x" + rudder.getHeight() + " enabled=" + rudder.isEnabled());
        long t = SystemClock.uptimeMillis();
        float cx = rudder.getWidth() / 2f, cy = rudder.getHeight() / 2f;
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy, 0));
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, cy, 0));
        PlayTestSupport.waitFor(() -> true);
        Thread.sleep(500);
        PlayTestSupport.waitFor(() -> true);
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, cy, 0));
        try { PlayTestSupport.waitFor(() -> !SimulatedCamera.find(SN).getPtzCommands().isEmpty()); } catch (AssertionError e) { System.out.println("DBG timeout"); }
        System.out.println("DBG cmds " + SimulatedCamera.find(SN).getPtzCommands());
    }
}
