package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.company.NetSDK.SimulatedCamera;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.ui.Rudder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Live preview: a channel plays the camera's live stream, records it to a file and talks to it;
 * several channels play side by side in the split view; the time bar plays the card's records.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewFragmentTest {
    private static final String SN = "6F02B3DPAZPLAY1";

    @Test
    public void channelPlaysLive() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);

        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();

        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null);
        PlayTestSupport.waitFor(PlayTestSupport.liveOf(SN)::isPlaying);
    }

    @Test
    public void liveChannelRecordsToFileAndTalks() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null);
        final LCSDK_PlayWindow window = PlayTestSupport.liveOf(SN);
        PlayTestSupport.waitFor(window::isPlaying);
        View toolbar = activity.findViewById(R.id.live_preview_landscape_bottom_toolbar_layout);

        toolbar.findViewById(R.id.record_video).performClick();
        PlayTestSupport.waitFor(window::isRecording);
        assertTrue(new File(window.getRecordPath()).length() > 0);

        PlayTestSupport.pauseBetweenTaps();
        toolbar.findViewById(R.id.talk).performClick();
        PlayTestSupport.waitFor(() -> LCSDK_Talk.getTalkingTo() != null);
        assertTrue(LCSDK_Talk.getTalkingTo().contains(SN));
    }

    @Test
    public void ptzStickMovesTheCameraUntilReleased() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        device.setAbilityString("PTZ");
        DeviceManager.getInstance().updateDevice(device);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_ptz).performClick();
        View root = activity.getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, Rudder.class) != null);
        Rudder stick = PlayTestSupport.shown(root, Rudder.class);
        long t = SystemClock.uptimeMillis();
        float y = stick.getHeight() / 2f;
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, stick.getWidth() / 2f, y, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1, y, 0)); // pushed left
        PlayTestSupport.waitFor(() -> !SimulatedCamera.find(SN).getPtzCommands().isEmpty());
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 1, y, 0));

        PlayTestSupport.waitFor(() -> SimulatedCamera.find(SN).getPtzCommands().size() == 2);
        // channel 0, command 2 (left): moving while held, stopped on release
        assertEquals(Arrays.asList("0:2:start", "0:2:stop"), SimulatedCamera.find(SN).getPtzCommands());
    }

    @Test
    public void timeBarPlaysTheCardRecordWhereItIsLetGo() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        long recordStart = System.currentTimeMillis() - 2 * 3600_000L;
        recordStart -= recordStart % 1000;
        SimulatedCamera.find(SN).addRecord(0, recordStart, recordStart + 3600_000L, 0);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.tv_go_to_continue_alarm_record).performClick();
        activity.findViewById(R.id.rl_go_to_device_record).performClick();
        View root = activity.getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, DateSeekBar.class) != null
                && PlayTestSupport.shown(root, DateSeekBar.class).getClipRectCounts() == 1);
        DateSeekBar bar = PlayTestSupport.shown(root, DateSeekBar.class);
        bar.setProgress(recordStart / 1000 + 600 - bar.getStartTime() / 1000);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 99, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 99, 10, 0));
        long letGo = bar.getCurTime();

        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playDHDevRecordStream") != null
                && PlayTestSupport.asked("playDHDevRecordStream").isPlaying());
        LCSDK_PlayWindow window = PlayTestSupport.asked("playDHDevRecordStream");
        assertEquals(SN, window.getLastRequest().args.get(0));
        assertEquals(letGo, window.getLastRequest().args.get(3));
    }

    @Test
    public void channelListPlaysEachCameraInItsOwnWindow() {
        Application app = PlayTestSupport.start();
        String other = "6F02B3DPAZPLAY2";
        PlayTestSupport.addCameras(SN, other);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putStringArrayListExtra("CHANNEL_UUID_ARRAY", new ArrayList<>(Arrays.asList(SN + "$0$0", other + "$0$0")));
        Robolectric.buildActivity(MediaPlayActivity.class, intent).setup();

        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(other) != null);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN).isPlaying() && PlayTestSupport.liveOf(other).isPlaying());
        assertNotSame(PlayTestSupport.liveOf(SN), PlayTestSupport.liveOf(other));
    }
}
