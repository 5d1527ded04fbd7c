/*
 * Drives MediaPlayActivity in live mode through Robolectric against simulated cameras. Each test
 * registers cameras with PlayTestSupport, often sets device abilities or SimulatedCamera records
 * and cloud alarms, then opens the activity with one channel uuid or a list of them. It acts
 * through views, taps and hand-built MotionEvents. Results are read from the LCSDK_PlayWindow that
 * PlayTestSupport.liveOf or asked returns, from the commands a SimulatedCamera logged, from files
 * on disk and from view state. Private helpers open the player, build one- and two-finger
 * gestures, walk to the card's records of the previous day, and locate windows, list rows and
 * calendar cells.
 */
package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.easy4IpApi.Easy4IpCloud;

import lib.component.Finger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.component.Finger;

/**
 * Live preview: a channel plays the camera's live stream, snaps, records to a file, sounds, talks
 * and zooms; PTZ; covers; retry and a full card; several channels split, page, maximise and swap;
 * the time bar and calendar play the card's and the cloud's records.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewFragmentTest {
    /**
     * Serial of the camera that most tests add with addCameras and open through openLive(app).
     */
    private static final String SN = "6F02B3DPAZPLAY1";
    /** A device of the cloud (the app keeps the records of a channel's day, and the device PTZ went to last). */
    private static final String CLOUD_SN = "6F02B3DPAZCLOUD";

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void liveChannelSnapsRecordsSoundsTalksAndZooms() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // a camera that talks: the talk button shows
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        // The ability string is set on the stored device and written back through updateDevice
        // before the activity opens, so it is in place when the player first loads the device.
        device.setAbilityString("AudioTalk");
        DeviceManager.getInstance().updateDevice(device);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null);
        final LCSDK_PlayWindow window = PlayTestSupport.liveOf(SN);
        PlayTestSupport.waitFor(window::isPlaying);

        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_capture));
        PlayTestSupport.waitFor(() -> window.getLastSnapshotPath() != null);
        assertTrue(new File(window.getLastSnapshotPath()).length() > 0);
        ThumbImageView thumb = activity.findViewById(R.id.iv_thumb_img);
        PlayTestSupport.waitFor(thumb::isShown);

        PlayTestSupport.soundGoesOnAndOff(activity, window);

        PlayTestSupport.pauseBetweenTaps();
        // Starting a recording must give a non-empty file at the window's record path, a selected
        // record view, and the start-record message as the latest toast.
        Finger.tap(activity.findViewById(R.id.tv_record));
        PlayTestSupport.waitFor(window::isRecording);
        assertTrue(new File(window.getRecordPath()).length() > 0);
        View record = activity.findViewById(R.id.tv_record);
        PlayTestSupport.waitFor(record::isSelected);
        assertEquals(activity.getString(R.string.play_module_video_media_start_record),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        PlayTestSupport.pauseBetweenTaps();
        // The talk view is used here only after the AudioTalk ability was stored above; the name
        // LCSDK_Talk.getTalkingTo returns must contain the serial.
        Finger.tap(activity.findViewById(R.id.tv_talk));
        PlayTestSupport.waitFor(() -> LCSDK_Talk.getTalkingTo() != null);
        assertTrue(LCSDK_Talk.getTalkingTo().contains(SN));

        // two fingers spread from 60 to 120 px apart: the picture is zoomed twice
        View video = activity.findViewById(R.id.video_view);
        // A spread from 60 px to 120 px is a ratio of 120 / 60 = 2, the scale the window must
        // reach to within 0.01.
        pinch(video, 60, 120);
        PlayTestSupport.waitFor(() -> Math.abs(window.getScale() - 2f) < 0.01f);

        // stopped over a second later: the file is renamed for its length and its thumbnail shows
        File recording = new File(window.getRecordPath());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(record);
        PlayTestSupport.waitFor(() -> !recording.exists() && thumb.isShown() && (Integer) thumb.getTag() == 100);
        assertTrue(!record.isSelected() && !window.isRecording());
        // One .mp4 is left in the record folder after stopping, so the renamed file takes the
        // place of the first one rather than being added beside it.
        assertEquals(1, recording.getParentFile().listFiles((dir, name) -> name.endsWith(".mp4")).length);

        // Pause stops the stream, and the button shows Play
        View play = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.live_play);
        // While the stream plays, the live_play view is selected; tapping it must stop the window
        // and then clear the selection.
        assertTrue(play.isSelected());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(play);
        PlayTestSupport.waitFor(() -> !window.isPlaying());
        PlayTestSupport.waitFor(() -> !play.isSelected());
    }

    /** Two fingers on the middle of the view, moved apart from one distance to the other and lifted. */
    private static void pinch(View view, float from, float to) {
        // Both fingers sit on the horizontal line through the centre, placed symmetrically about
        // it. With from = 60 the first goes down at cx - 30 and the second at cx + 30, which
        // matches what twoFingers builds for the same spacing.
        float cx = view.getWidth() / 2f;
        float cy = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - from / 2, cy, 0));
        // Index 1 shifted into the action bits marks the second pointer as the one going down. The
        // matching POINTER_UP below lifts that same pointer before the first finger's ACTION_UP at
        // cx - to / 2.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, from));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, cx, cy, to));
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, to));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, cx - to / 2, cy, 0));
    }

    /**
     * Builds one event with pointers 0 and 1 at cx - apart / 2 and cx + apart / 2 on row cy, with
     * full pressure and size, timed 20 ms after t. Callers add any pointer index to the action
     * themselves.
     */
    private static MotionEvent twoFingers(long t, int action, float cx, float cy, float apart) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = cx + (i == 0 ? -apart : apart) / 2;
            coords[i].y = cy;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The trailing arguments of MotionEvent.obtain are meta state, button state, x and y
        // precision of 1, device id, edge flags, source and flags, with every other one left at 0.
        return MotionEvent.obtain(t, t + 20, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void windowCoverShowsTheChannelsLastSnapshot() throws Exception {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // the channel's last picture, where the app keeps channel snapshots
        File snapshot = new File(com.mm.android.logic.utility.PathUtils.getSnapshotDir(), SN + "_0.jpg");
        // A 64 by 48 bitmap saved as JPEG at quality 90; its width of 64 tells the cover's bitmap
        // apart from any other image the cover could hold.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(snapshot)) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        openLive(app);

        // the cover of the channel's window holds that picture
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null);
        // The cover is looked up among the views under the play window's parent rather than in the
        // whole activity, so it is the cover of this channel's window.
        android.widget.ImageView cover = ((View) PlayTestSupport.liveOf(SN).getParent()).findViewById(R.id.cover);
        PlayTestSupport.waitFor(() -> cover.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() == 64);
    }

    @Test
    public void unreachableCameraOffersRetryWhichPlaysOnceItIsBack() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // The camera goes offline before the activity opens, so the first stream request fails and
        // the window has to show its retry view.
        SimulatedCamera.find(SN).setOnline(false);
        openLive(app);

        // the stream fails: the window shows the retry button instead of the picture
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null);
        LCSDK_PlayWindow window = PlayTestSupport.liveOf(SN);
        View retry = ((View) window.getParent()).findViewById(R.id.iv_replay);
        PlayTestSupport.waitFor(retry::isShown);
        assertTrue(!window.isPlaying());

        // The camera is back online before retry is clicked, so the retried stream is expected to
        // play and the retry view to hide.
        SimulatedCamera.find(SN).setOnline(true);
        PlayTestSupport.pauseBetweenTaps();
        retry.performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN).isPlaying() && !retry.isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fullCardTakesNoSnapshotOrRecordAndSaysSo() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());
        LCSDK_PlayWindow window = PlayTestSupport.liveOf(SN);
        // 400 KB left on the card
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100, 100);

        // The ShadowStatFs figures registered above give the external storage directory 100000
        // blocks, with 100 free and 100 available; both taps below run against those figures.
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_capture));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_record));
        // An always-true condition, so nothing in particular is awaited before the three checks:
        // no snapshot path, no recording, and the card-full message as the latest toast.
        PlayTestSupport.waitFor(() -> true);
        assertNull(window.getLastSnapshotPath());
        assertTrue(!window.isRecording());
        assertEquals(activity.getString(R.string.play_module_media_play_record_sdcard_full),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void ptzStickMovesTheCameraUntilReleased() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Device device = DeviceManager.getInstance().getDeviceBySN(SN);
        // The device is stored with the PTZ ability before the player opens, in the same way the
        // talk ability is in the first test.
        device.setAbilityString("PTZ");
        DeviceManager.getInstance().updateDevice(device);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.iv_ptz));
        // Touches go to the decor view rather than to the stick, so they pass through normal view
        // dispatch. The listener below only records that one arrived and returns false, so the
        // stick still handles the event.
        View root = activity.getWindow().getDecorView();
        View page = activity.findViewById(R.id.view_page_container);
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(page, Rudder.class) != null);
        Rudder stick = PlayTestSupport.shown(page, Rudder.class);
        // a finger on the PTZ page's stick, through the window: it reaches the stick only where it shows
        boolean[] reached = new boolean[1];
        stick.setOnTouchListener((v, e) -> {
            reached[0] = true;
            return false;
        });
        int[] at = new int[2];
        // getLocationInWindow gives the stick's offset in the decor view's coordinates, the frame
        // root.dispatchTouchEvent expects. The press lands at the stick's centre and the move goes
        // to one pixel inside its left edge.
        stick.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float y = at[1] + stick.getHeight() / 2f;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + stick.getWidth() / 2f, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, at[0] + 1, y, 0)); // pushed left
        // The first command must arrive while the finger is still down; the release comes 900 ms
        // of event time after the press.
        PlayTestSupport.waitFor(() -> !SimulatedCamera.find(SN).getPtzCommands().isEmpty());
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, at[0] + 1, y, 0));
        assertTrue(reached[0]);

        // Two commands in all are expected: one when the stick is pushed and one when it is
        // released.
        PlayTestSupport.waitFor(() -> SimulatedCamera.find(SN).getPtzCommands().size() == 2);
        // channel 0, command 2 (left): moving while held, stopped on release
        assertEquals(Arrays.asList("0:2:start", "0:2:stop"), SimulatedCamera.find(SN).getPtzCommands());
    }

    @Test
    public void ptzOfACloudDeviceReachesTheCamera() {
        Application app = PlayTestSupport.start();
        // addCloudCamera returns the stored device, which gets the PTZ ability in the same way as
        // the local camera above.
        Device device = PlayTestSupport.addCloudCamera(CLOUD_SN);
        device.setAbilityString("PTZ");
        DeviceManager.getInstance().updateDevice(device);
        MediaPlayActivity activity = openLive(app, CLOUD_SN);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(CLOUD_SN) != null && PlayTestSupport.liveOf(CLOUD_SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_ptz).performClick();
        View root = activity.getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, Rudder.class) != null);
        Rudder stick = PlayTestSupport.shown(root, Rudder.class);
        long t = SystemClock.uptimeMillis();
        float x = stick.getWidth() / 2f;
        // Here the events go straight to the stick in its own coordinates: the press at its
        // centre, then a move to y = 1 near its top edge.
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, stick.getHeight() / 2f, 0));
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1, 0)); // pushed up
        PlayTestSupport.waitFor(() -> !SimulatedCamera.find(CLOUD_SN).getPtzCommands().isEmpty());
        stick.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 1, 0));
        PlayTestSupport.waitFor(() -> SimulatedCamera.find(CLOUD_SN).getPtzCommands().size() == 2);

        // with PTZ on, fingers spread zoom the camera (a nudge), not the picture
        pinch(activity.findViewById(R.id.video_view), 60, 120);
        // The same 60 to 120 px spread that scaled the picture to 2 in the first test must here
        // add two more camera commands and leave the scale at 1.
        PlayTestSupport.waitFor(() -> SimulatedCamera.find(CLOUD_SN).getPtzCommands().size() == 4);
        // channel 0: up (0) while held, stopped on release; then zoom (4) started and stopped
        assertEquals(Arrays.asList("0:0:start", "0:0:stop", "0:4:start", "0:4:stop"), SimulatedCamera.find(CLOUD_SN).getPtzCommands());
        assertEquals(1f, PlayTestSupport.liveOf(CLOUD_SN).getScale(), 0.01f);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timeBarPlaysTheCardRecordWhereItIsLetGoAndTheCalendarPicksADay() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        // Signed in and bound to the cloud account, the camera also gets two card records on
        // channel 0: an hour from recordStart, and one minute exactly a day earlier.
        long recordStart = PlayTestSupport.yesterdayNoon();
        long dayBefore = recordStart - 24 * 3600_000L;
        SimulatedCamera.find(SN).addRecord(0, recordStart, recordStart + 3600_000L, 0)
                .addRecord(0, dayBefore, dayBefore + 60_000L, 0);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        View root = activity.getWindow().getDecorView();
        // The helper returns the bar only once it shows exactly one record clip.
        DateSeekBar bar = cardRecordsOfTheDayBefore(activity);
        // Progress counts seconds from the bar's start time, so recordStart / 1000 + 600 - start /
        // 1000 puts the thumb ten minutes into the hour-long record.
        bar.setProgress(recordStart / 1000 + 600 - bar.getStartTime() / 1000);
        long t = SystemClock.uptimeMillis();
        // A press at x = 100, a one-pixel move left and a release make the bar see a drag being
        // let go. The time it then reports is the time the stream request must start from.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 99, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 99, 10, 0));
        long letGo = bar.getCurTime();

        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playDHDevRecordStream") != null
                && PlayTestSupport.asked("playDHDevRecordStream").isPlaying());
        LCSDK_PlayWindow window = PlayTestSupport.asked("playDHDevRecordStream");
        // Argument 0 is the serial and argument 3 the start time, which must equal the bar's
        // current time at release.
        assertEquals(SN, window.getLastRequest().args.get(0));
        assertEquals(letGo, window.getLastRequest().args.get(3));

        // the calendar marks the day before, which has a record; picked, the bar shows that day's record
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_date));
        java.util.Calendar before = java.util.Calendar.getInstance();
        before.setTimeInMillis(dayBefore);
        java.util.Calendar shown = java.util.Calendar.getInstance();
        shown.setTimeInMillis(recordStart);
        // When the day before falls in the previous month, the calendar is turned back one month
        // before the day's cell is looked for.
        if (before.get(java.util.Calendar.MONTH) != shown.get(java.util.Calendar.MONTH)) {
            PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, android.widget.GridView.class) != null);
            Finger.tap(root.findViewById(R.id.iv_last_month));
        }
        View[] day = new View[1];
        // The cell for that date counts as marked once its img_pic image has a drawable. Tapping
        // it must leave the bar with one clip and a start time within the 24 hours up to
        // dayBefore.
        PlayTestSupport.waitFor(() -> (day[0] = dayCell(root, before.get(java.util.Calendar.DATE))) != null
                && ((android.widget.ImageView) day[0].findViewById(R.id.img_pic)).getDrawable() != null);
        Finger.tap(day[0].findViewById(R.id.root_layout));
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, DateSeekBar.class).getClipRectCounts() == 1
                && PlayTestSupport.shown(root, DateSeekBar.class).getStartTime() <= dayBefore
                && PlayTestSupport.shown(root, DateSeekBar.class).getStartTime() > dayBefore - 24 * 3600_000L);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timeBarDraggedOnAfterAPinchMovesOnlyAsFarAsTheFingerLeft() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        long recordStart = PlayTestSupport.yesterdayNoon();
        SimulatedCamera.find(SN).addRecord(0, recordStart, recordStart + 3600_000L, 0);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());
        DateSeekBar bar = cardRecordsOfTheDayBefore(activity);
        // Ten minutes into the record, as in the test above; the current time is kept so the
        // gesture's effect can be measured against it.
        bar.setProgress(recordStart / 1000 + 600 - bar.getStartTime() / 1000);
        long before = bar.getCurTime();

        // spread from 60 to 120 px apart, the first finger lifts and the other moves on by one pixel
        float cx = bar.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // First finger down at cx - 30. twoFingers with 60 puts the pair at cx - 30 and cx + 30,
        // and spreading to 120 moves them to cx - 60 and cx + 60.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - 30, 10, 0));
        bar.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, 10, 60));
        bar.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, cx, 10, 120));
        // POINTER_UP without an index shift lifts pointer index 0, the first finger, and leaves
        // the one at cx + 60. The single-pointer move that follows, to cx + 59, is a one-pixel
        // step left.
        bar.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP, cx, 10, 120));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, cx + 59, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, cx + 59, 10, 0));
        // A one-pixel move must shift the bar by less than 600 seconds, whatever the pinch before
        // it did to the bar's scale.
        assertTrue(Math.abs(bar.getCurTime() - before) < 600);
    }

    @Test
    public void timeBarShowsTheCardRecordsOfACloudDevicesDay() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCloudCamera(CLOUD_SN);
        // two days back 10:00-10:20 and 15:00-15:30, and one the day before that
        long ten = PlayTestSupport.yesterdayNoon() - 26 * 3600_000L;
        // ten is yesterday noon less 26 hours, ten o'clock two days back, and three is five hours
        // later. The records last 1200000 ms (20 minutes), 1800000 ms (30 minutes) and 60000 ms,
        // the last one 24 hours before ten.
        long three = ten + 5 * 3600_000L;
        SimulatedCamera.find(CLOUD_SN).addRecord(0, ten, ten + 1200_000L, 0).addRecord(0, three, three + 1800_000L, 1)
                .addRecord(0, ten - 24 * 3600_000L, ten - 24 * 3600_000L + 60_000L, 0);
        MediaPlayActivity activity = openLive(app, CLOUD_SN);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(CLOUD_SN) != null && PlayTestSupport.liveOf(CLOUD_SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        // These clicks open the records and switch to the card tab; the loop below then steps back
        // a day twice.
        activity.findViewById(R.id.tv_go_to_continue_alarm_record).performClick();
        activity.findViewById(R.id.rl_go_to_device_record).performClick();
        for (int i = 0; i < 2; i++) {
            PlayTestSupport.pauseBetweenTaps();
            activity.findViewById(R.id.iv_last_day_record_video).performClick();
        }
        View root = activity.getWindow().getDecorView();
        // The bar must hold the day that contains ten, with that day's two records, and not the
        // single record of the day before.
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, DateSeekBar.class) != null
                && PlayTestSupport.shown(root, DateSeekBar.class).getStartTime() <= ten
                && PlayTestSupport.shown(root, DateSeekBar.class).getClipRectCounts() == 2);
        assertTrue(PlayTestSupport.shown(root, DateSeekBar.class).getStartTime() > ten - 24 * 3600_000L);
        // the day's first record plays
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playDHDevRecordStream") != null
                && PlayTestSupport.asked("playDHDevRecordStream").isPlaying());
        LCSDK_PlayWindow.Request played = PlayTestSupport.asked("playDHDevRecordStream").getLastRequest();
        // The play request must name the cloud serial, channel 0 and the first record's start in
        // seconds, ten / 1000.
        assertEquals(Arrays.asList(CLOUD_SN, 0, ten / 1000), Arrays.asList(played.args.get(0), played.args.get(1), played.args.get(3)));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void channelListSplitsPagesMaximisesAndSwapsWindows() {
        // Five cameras at four windows a page make two pages, so the fifth camera has no window
        // until page 2 is shown.
        String[] sns = {SN, "6F02B3DPAZPLAY2", "6F02B3DPAZPLAY3", "6F02B3DPAZPLAY4", "6F02B3DPAZPLAY5"};
        MediaPlayActivity activity = openLiveOfAll(sns);
        View video = activity.findViewById(R.id.video_view);
        TextView page = activity.findViewById(R.id.tv_page);
        // four windows a page: the first four cameras play side by side, the fifth is on page 2
        PlayTestSupport.waitFor(() -> playing(sns[0], sns[1], sns[2], sns[3]));
        assertNull(PlayTestSupport.liveOf(sns[4]));
        assertEquals("1/2", page.getText().toString());

        // four-split button: the selected window fills the view and the others stop
        PlayTestSupport.pauseBetweenTaps();
        View split = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.four_split);
        Finger.tap(split);
        PlayTestSupport.waitFor(() -> !PlayTestSupport.liveOf(sns[1]).isPlaying());
        assertTrue(PlayTestSupport.liveOf(SN).getWidth() > video.getWidth() / 2);
        // a swipe shows the next camera alone
        swipe(activity, video, 0.8f, 0.25f, 0.2f, 0.25f, 0);
        // The swipe runs right to left, from 80 % to 20 % of the width at a quarter of the height.
        // After it, the second camera must play in a window wider than half the view.
        PlayTestSupport.waitFor(() -> playing(sns[1]) && PlayTestSupport.liveOf(sns[1]).getWidth() > video.getWidth() / 2);

        // back to four windows; a swipe turns to page 2, which plays the fifth camera
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(split);
        swipe(activity, video, 0.8f, 0.25f, 0.2f, 0.25f, 0);
        PlayTestSupport.waitFor(() -> playing(sns[4]));
        assertEquals("2/2", page.getText().toString());
        // The reverse swipe, left to right, must return to page 1 and its four cameras.
        swipe(activity, video, 0.2f, 0.25f, 0.8f, 0.25f, 0);
        PlayTestSupport.waitFor(() -> playing(sns[0], sns[1], sns[2], sns[3]));

        // held and dragged onto the next window, the first camera's window swaps places with it
        int[] first = windowsAt(sns).get(0);
        // A 500 ms hold before moving makes this a long press dragged from the top-left quarter to
        // the top-right one. Afterwards the second listed camera must stand at the first one's old
        // x, and the first must have moved right.
        swipe(activity, video, 0.25f, 0.25f, 0.75f, 0.25f, 500);
        PlayTestSupport.waitFor(() -> windowsAt(sns).get(1)[0] == first[0]);
        assertTrue(windowsAt(sns).get(0)[0] > first[0]);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void channelPickerPlaysThePickedCameraInTheEmptyWindow() {
        Application app = PlayTestSupport.start();
        String other = "6F02B3DPAZPLAY2";
        PlayTestSupport.addCameras(SN, other);
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        // four windows; a tap on the empty second one offers the channels
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.four_split));
        PlayTestSupport.pauseBetweenTaps();
        // A stroke that starts and ends at the same point, three quarters across and a quarter
        // down, is a tap on the top-right window, which is empty after the four-split tap.
        swipe(activity, activity.findViewById(R.id.video_view), 0.75f, 0.25f, 0.75f, 0.25f, 0);
        PlayTestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        // The channel list comes from the latest popup window the application shadow recorded.
        android.widget.ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.channel_list);
        View[] row = new View[1];
        PlayTestSupport.waitFor(() -> (row[0] = rowOf(list, other)) != null);

        // Tapping the row's name must play the picked camera while the first camera keeps playing.
        Finger.tap(row[0].findViewById(R.id.channel_name_tv));
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(other) != null && PlayTestSupport.liveOf(other).isPlaying());
        assertTrue(PlayTestSupport.liveOf(SN).isPlaying());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void maximisedSwipesReachTheCameraOnTheLastPage() {
        String[] sns = {SN, "6F02B3DPAZPLAY2", "6F02B3DPAZPLAY3", "6F02B3DPAZPLAY4", "6F02B3DPAZPLAY5"};
        MediaPlayActivity activity = openLiveOfAll(sns);
        View video = activity.findViewById(R.id.video_view);
        PlayTestSupport.waitFor(() -> playing(sns[0], sns[1], sns[2], sns[3]));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.four_split));
        PlayTestSupport.waitFor(() -> !PlayTestSupport.liveOf(sns[1]).isPlaying());

        // one swipe a camera: the fourth swipe shows the fifth camera, alone on page 2
        for (int i = 1; i < sns.length; i++) {
            // i runs from 1 to 4. Each right-to-left swipe must bring sns[i] alone into a window
            // wider than half the view, and the last brings the fifth camera on page 2.
            swipe(activity, video, 0.8f, 0.25f, 0.2f, 0.25f, 0);
            // Copied into a local so the lambda below captures a fixed value rather than the loop
            // counter.
            String sn = sns[i];
            PlayTestSupport.waitFor(() -> playing(sn) && PlayTestSupport.liveOf(sn).getWidth() > video.getWidth() / 2);
        }
    }

    /** Live view of these cameras' first channels, opened from the device list. */
    private static MediaPlayActivity openLiveOfAll(String... sns) {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(sns);
        ArrayList<String> uuids = new ArrayList<>();
        for (String sn : sns) {
            // Each serial gets the same $0$0 suffix that openLive uses, and the list is passed as
            // CHANNEL_UUID_ARRAY together with the IS_VIDEO_ONLINE flag.
            uuids.add(sn + "$0$0");
        }
        return Robolectric.buildActivity(MediaPlayActivity.class, new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true).putStringArrayListExtra("CHANNEL_UUID_ARRAY", uuids)).setup().get();
    }

    /** The shown row of the list whose name holds this text, or null. */
    private static View rowOf(android.widget.ListView list, String text) {
        // Only rows currently laid out as children are searched, so a row that is not laid out
        // gives null until it is.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.channel_name_tv);
            if (name != null && name.getText().toString().contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void timeBarPlaysTheCloudRecordWhereItIsLetGo() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        long recordStart = PlayTestSupport.yesterdayNoon();
        // A cloud alarm on channel 0 for the serial, with a ten-minute record of 600000 ms from
        // recordStart. Its recordPath is what the play request must carry.
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "motion", recordStart);
        alarm.recordBeginMs = recordStart;
        alarm.recordEndMs = recordStart + 600_000L;
        MediaPlayActivity activity = openLive(app);
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        // the records open on the cloud's; the card tab, then the cloud tab again
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_go_to_continue_alarm_record));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.rl_go_to_device_record));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.rl_go_to_cloud_record));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.iv_last_day_record_video));
        View root = activity.getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, DateSeekBar.class) != null
                && PlayTestSupport.shown(root, DateSeekBar.class).getClipRectCounts() == 1);
        DateSeekBar bar = PlayTestSupport.shown(root, DateSeekBar.class);
        // 120 seconds into the record, by the same progress rule as in the card test.
        bar.setProgress(recordStart / 1000 + 120 - bar.getStartTime() / 1000);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 99, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 99, 10, 0));
        long letGo = bar.getCurTime();

        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playCloudRecordStream") != null
                && PlayTestSupport.asked("playCloudRecordStream").isPlaying());
        LCSDK_PlayWindow window = PlayTestSupport.asked("playCloudRecordStream");
        // Argument 5 is the record path and argument 7 the offset. With the bar let go about 120 s
        // in, letGo - recordStart / 1000 is about 120.
        assertEquals(alarm.recordPath, window.getLastRequest().args.get(5));
        // asked to start as far into the record as the bar was let go
        assertEquals(letGo - recordStart / 1000, ((Number) window.getLastRequest().args.get(7)).longValue());

    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void fullScreenTurnsToLandscapeWhoseBackButtonTurnsBack() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // Kept as a controller so configurationChange can be applied after each orientation
        // request.
        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class,
                new Intent(app, MediaPlayActivity.class).putExtra("IS_VIDEO_ONLINE", true).putExtra("CHANNEL_UUID", SN + "$0$0"));
        MediaPlayActivity activity = player.setup().get();
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(SN) != null && PlayTestSupport.liveOf(SN).isPlaying());

        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.full_screen));
        // Only the requested orientation is checked here; setting the +land qualifier and calling
        // configurationChange is what lays the activity out in landscape.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();
        // the picture fills the screen; a tap on it shows the full-screen bars
        View video = activity.findViewById(R.id.video_view);
        View back = activity.findViewById(R.id.iv_landscape_preview_back);
        // In landscape the video must span the whole root height, with the back view hidden until
        // the video is tapped.
        PlayTestSupport.waitFor(() -> video.getHeight() == video.getRootView().getHeight() && !back.isShown());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(video);
        PlayTestSupport.waitFor(back::isShown);

        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(back);
        // Back must request portrait. +port and a second configurationChange apply it, after which
        // the title must show and the video must take under half of the root height.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        player.configurationChange();
        PlayTestSupport.waitFor(() -> activity.findViewById(R.id.common_title).isShown() && !back.isShown()
                && video.getHeight() < video.getRootView().getHeight() / 2);
    }

    /** The calendar's cell of that day of the shown month, or null. */
    private static View dayCell(View root, int date) {
        // The grid is whichever GridView PlayTestSupport.shown finds, and a null grid returns null
        // at once. Only shown day numbers are compared with the date's text.
        android.widget.GridView grid = PlayTestSupport.shown(root, android.widget.GridView.class);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            android.widget.TextView number = grid.getChildAt(i).findViewById(R.id.txt_dateName);
            if (number != null && number.isShown() && String.valueOf(date).contentEquals(number.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** The player opened on the camera's channel, live. */
    /** From live view, the card's records of the day before, shown on the time bar once it holds one record. */
    private static DateSeekBar cardRecordsOfTheDayBefore(MediaPlayActivity activity) {
        // Opens the records, the card tab and the previous day, with each tap spaced by
        // pauseBetweenTaps, then waits until the bar holds exactly one clip before returning it.
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_go_to_continue_alarm_record));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.rl_go_to_device_record));
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.iv_last_day_record_video));
        View root = activity.getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, DateSeekBar.class) != null
                && PlayTestSupport.shown(root, DateSeekBar.class).getClipRectCounts() == 1);
        return PlayTestSupport.shown(root, DateSeekBar.class);
    }

    private static MediaPlayActivity openLive(Application app) {
        return openLive(app, SN);
    }

    /**
     * The uuid is the serial with the $0$0 suffix, and IS_VIDEO_ONLINE opens the player live;
     * setup brings the activity to resumed and visible.
     */
    private static MediaPlayActivity openLive(Application app, String sn) {
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_VIDEO_ONLINE", true)
                .putExtra("CHANNEL_UUID", sn + "$0$0");
        return Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
    }

    /**
     * True only when every given serial has a play window and that window is playing; an empty
     * list gives true.
     */
    private static boolean playing(String... sns) {
        for (String sn : sns) {
            if (PlayTestSupport.liveOf(sn) == null || !PlayTestSupport.liveOf(sn).isPlaying()) {
                return false;
            }
        }
        return true;
    }

    /** Where each camera's window is on screen, in camera order (cameras not yet asked for are left out). */
    private static List<int[]> windowsAt(String... sns) {
        // Cameras without a window are skipped, so a list position matches camera order only while
        // every earlier camera has a window.
        List<int[]> at = new ArrayList<>();
        for (String sn : sns) {
            if (PlayTestSupport.liveOf(sn) != null) {
                int[] xy = new int[2];
                PlayTestSupport.liveOf(sn).getLocationOnScreen(xy);
                at.add(xy);
            }
        }
        return at;
    }

    /** A one-finger stroke across the view (fractions of its size), held first for holdMs. */
    private static void swipe(MediaPlayActivity activity, View view, float x0, float y0, float x1, float y1, int holdMs) {
        // Fractions are turned into screen points from the view's on-screen location, and the
        // events go to the decor view so they reach whichever child lies under them.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View root = activity.getWindow().getDecorView();
        float w = view.getWidth();
        float h = view.getHeight();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + w * x0, at[1] + h * y0, 0));
        // The main looper is idled for holdMs between the press and the first move, so tasks
        // delayed by up to that long run while the finger is down; with 0, only tasks already due
        // run.
        ShadowLooper.idleMainLooper(holdMs, TimeUnit.MILLISECONDS);
        // Five moves at fifths of the way, 10 ms apart after the hold. From 0.8 to 0.2 of the
        // width they land at 0.68, 0.56, 0.44, 0.32 and 0.2.
        for (int i = 1; i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs + i * 10, MotionEvent.ACTION_MOVE,
                    at[0] + w * (x0 + (x1 - x0) * i / 5), at[1] + h * (y0 + (y1 - y0) * i / 5), 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs + 60, MotionEvent.ACTION_UP, at[0] + w * x1, at[1] + h * y1, 0));
        // Ends on an always-true waitFor before the caller checks anything, as the full-card test
        // does before its checks.
        PlayTestSupport.waitFor(() -> true);
    }
}
