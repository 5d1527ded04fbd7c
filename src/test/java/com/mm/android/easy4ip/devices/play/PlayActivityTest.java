/*
 * Checks the play screen end to end under Robolectric. Helpers open it the way the channel list,
 * the preview route or the doorbell card does: they take the Intent the app asked to start and
 * build the activity from it. Tests then press buttons, drag the time line or send touch events to
 * the play window. They poll until the play windows, the simulated camera, toasts or the
 * presenter's play mode show the result. Every controller passed through started is kept in
 * STARTED and torn down after each test. Setup order matters: a camera is stored before the screen
 * opens, and a doorbell's change is made only once its card shows.
 */
package com.mm.android.easy4ip.devices.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.SimulatedCamera;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.cloud.PlayCloudFragment;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.android.easy4ip.devices.adddevices.DevicesTestSupport;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.progressbar.timebar.DateSeekBar;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.component.Finger;

/**
 * The old player screen as the channel list and the doorbell entry open it: live stream, device and
 * cloud playback, snapshot, record, talk, PTZ and split, checked at the stand-in player and camera.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    static Device camera(String sn) {
        // The simulated camera and the stored device are set up together. The Device returned is
        // the record the device store holds under sn.
        PlayTestSupport.start();
        PlayTestSupport.addCameras(sn);
        return DeviceManager.getInstance().getDeviceBySN(sn);
    }

    /** A camera bound in the cloud, on the cloud platform, that is offline. */
    static Device offlineCloudCamera(String sn) {
        // The cloud binding comes before camera(), so the device already exists in the cloud when
        // it is stored.
        Easy4IpCloud.get().bindDevice(sn);
        Device device = camera(sn);
        // Offline is set in two places, on the simulated camera and on the stored record. Platform
        // 1 marks it as a cloud-platform device.
        SimulatedCamera.find(sn).setOnline(false);
        device.setDevPlatform(1);
        device.setIsOnline("false");
        DeviceManager.getInstance().updateDevice(device);
        return device;
    }

    /** Signs an account in, as the login screen does; the cloud then answers for its devices. */
    static void logIn() {
        PlayTestSupport.start();
        // The cloud keeps the hashed password, while the login below sends the plain one, as the
        // login screen does.
        Easy4IpCloud.get().registerAccount("old.player@example.com", HashUtils.hash("Secret123"));
        Message[] result = new Message[1];
        UnifiedApiProviders.getAccountProvider().loginWithCredentials("old.player@example.com", "Secret123", 0, 0, true,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // The message is copied because the looper recycles the original once
                        // handleMessage returns.
                        result[0] = Message.obtain(msg);
                    }
                });
        PlayTestSupport.waitFor(() -> result[0] != null);
        // A what of 1 is the login success code; the settings support treats any other value as a
        // failed login.
        assertEquals(1, result[0].what);
    }

    static PlayActivity openLive(String sn) {
        return openLive(camera(sn));
    }

    /** Opens the screen as the channel list does. */
    static PlayActivity open(Device device) {
        Application app = PlayTestSupport.start();
        // The helper opens the screen on the device's channel 0. Robolectric records the started
        // Intent instead of launching it.
        CommonHelper.openPlayActivity(app, device, ChannelManager.getInstance().findChannel(device.getSN(), 0));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() runs create, start and resume. Registering the controller lets leaveScreens undo
        // them after the test.
        return started(Robolectric.buildActivity(PlayActivity.class, intent).setup());
    }

    /**
     * The list is static and shared by every test in the class; leaveScreens empties it after each
     * one.
     */
    private static final List<ActivityController<PlayActivity>> STARTED = new ArrayList<>();

    static PlayActivity started(ActivityController<PlayActivity> controller) {
        STARTED.add(controller);
        return controller.get();
    }

    /** The screens are left as the user leaves them, so none stays subscribed into the next test. */
    @After
    public void leaveScreens() {
        for (ActivityController<PlayActivity> controller : STARTED) {
            // The screens are taken through pause, stop and destroy in the order a user leaving
            // them would cause.
            controller.pause().stop().destroy();
        }
        STARTED.clear();
    }

    /** Opens the screen and waits until the live stream plays. */
    static PlayActivity openLive(Device device) {
        String sn = device.getSN();
        PlayActivity activity = open(device);
        // The live window is created asynchronously, so it may still be null on the first checks.
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf(sn) != null && PlayTestSupport.liveOf(sn).isPlaying());
        // the record time line under the live window has asked the camera for the day's records
        PlayTestSupport.waitFor(() -> activity.loadingProgress.getVisibility() == View.GONE);
        return activity;
    }

    /** Live view of a preview device, as an alarm's playback asks the app for it, goes by route here. */
    @Test
    public void livePreviewOfAPreviewDeviceOpensThisScreen() {
        Device device = camera("CAMV1");
        // The preview type is written back to the store so that the route lookup by serial sees
        // it.
        device.setDeviceType(com.mm.easy4ip.dhcommonlib.AppConstant.DEVICE_TYPE_PREVIEW);
        DeviceManager.getInstance().updateDevice(device);
        Application app = PlayTestSupport.start();
        // No Context and no third argument are given. The call is routed through the app provider
        // with only the serial.
        UnifiedApiProviders.getAppProvider().openLivePreview(null, "CAMV1", null);
        Intent[] next = new Intent[1];
        PlayTestSupport.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PlayActivity.class.getName(), next[0].getComponent().getClassName());
        // The device arrives as a Serializable under "device", inside the "previewData" bundle.
        assertEquals("CAMV1", ((Device) next[0].getBundleExtra("previewData").getSerializable("device")).getSN());
    }

    @Test
    public void liveStreamOfTheChannelPlays() {
        openLive("CAMP1");
        LCSDK_PlayWindow window = PlayTestSupport.liveOf("CAMP1");
        assertEquals("playDHRTStream", window.getLastRequest().kind);
        // Argument 1 of the live request is the channel. It is 0 because open() always picks
        // channel 0.
        assertEquals(0, window.getLastRequest().args.get(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void deviceRecordPlaysFromWhereTheTimeLineIsLetGo() {
        // A record from yesterday noon lies on the previous day's time line, so the test has to
        // step back one day to reach it.
        long recordStart = PlayTestSupport.yesterdayNoon();
        Device device = camera("CAMR1");
        // The record covers channel 0 for one hour: 3600 × 1000 ms after its start.
        SimulatedCamera.find("CAMR1").addRecord(0, recordStart, recordStart + 3600 * 1000L, 0);
        PlayActivity activity = openLive(device);
        // the day before, through the date tab's arrow (its time line comes in a new fragment)
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.cloudDateTab.findViewById(R.id.previous));
        PlayTestSupport.waitFor(() -> true);
        DateSeekBar bar = activity.findViewById(R.id.dateSeekBar);
        // The new day's time line is ready only once it is visible and carries a UTC time.
        PlayTestSupport.waitFor(() -> bar.getVisibility() == View.VISIBLE && bar.getUtcTime() > 0);

        // the time line is let go ten minutes into the record
        long seekTo = recordStart / 1000 + 600;
        // The progress is shifted by the gap between the target and the bar's current time. For
        // example, with UTC 1000 at progress 50 and seekTo 1600, the progress becomes 650.
        bar.setProgress(seekTo - bar.getUtcTime() + bar.getProgress());
        long t = SystemClock.uptimeMillis();
        // A down and up pair on the bar counts as letting the time line go, and that is what
        // starts playback from the set time.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playDHDevRecordStream") != null
                && PlayTestSupport.asked("playDHDevRecordStream").isPlaying());
        LCSDK_PlayWindow window = PlayTestSupport.asked("playDHDevRecordStream");
        assertEquals("CAMR1", window.getLastRequest().args.get(0));
        // Argument 3 of the device-record request is the start time in seconds, the same value as
        // seekTo.
        assertEquals(seekTo, window.getLastRequest().args.get(3));
        assertEquals(AppConstant.MODE_DEVICE_PLAYBACK, activity.getPlayPresenter().getPlayMode());
    }

    @Test
    public void dayRecordQueryTellsNoRecordingsAndARefusedLogin() {
        PlayTestSupport.start();
        // Both cameras are added in one call and then opened one after the other in the same test.
        PlayTestSupport.addCameras("CAMN1", "CAMN2");
        // CAMN1 has no record that day; CAMN2's password was changed on the camera
        SimulatedCamera.find("CAMN2").setAccount("admin", "Changed99");
        open(DeviceManager.getInstance().getDeviceBySN("CAMN1"));
        String noRecord = RuntimeEnvironment.getApplication().getString(R.string.playback_no_record);
        PlayTestSupport.waitFor(() -> noRecord.equals(ShadowToast.getTextOfLatestToast()));

        // The second screen is still the latest to report, so the latest toast must change to the
        // login error.
        open(DeviceManager.getInstance().getDeviceBySN("CAMN2"));
        String refused = RuntimeEnvironment.getApplication().getString(R.string.login_user_or_pwd_error);
        PlayTestSupport.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void liveViewOfACameraWhosePasswordChangedTellsTheWrongPassword() {
        Device device = camera("CAMW1");
        SimulatedCamera.find("CAMW1").setAccount("admin", "Changed99");
        PlayActivity activity = open(device);
        // the day's record query and the live stream are both refused: the message twice, no picture
        String refused = activity.getString(R.string.login_user_or_pwd_error);
        // Two toasts are awaited because the record query and the live stream each report the
        // refusal on their own.
        PlayTestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // The live window exists but never plays.
        assertFalse(PlayTestSupport.liveOf("CAMW1").isPlaying());
    }

    @Test
    public void offlineCameraOpensIntoCloudPlaybackAndShowsTheCloudsAnswer() {
        // An account is signed in first, because the cloud answers the cloud camera's queries only
        // for a logged-in user.
        logIn();
        Device device = offlineCloudCamera("CAMC1");
        PlayActivity activity = open(device);
        // no alarm left a clip in the cloud: the day's query finds no cloud video
        String noVideo = activity.getString(R.string.playback_cloud_no_video);
        // The screen switches to the cloud fragment on its own because the camera is offline, and
        // the empty day's query then raises the toast.
        PlayTestSupport.waitFor(() -> activity.getFragment() instanceof PlayCloudFragment
                && noVideo.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppConstant.MODE_CLOUD_PLAYBACK, activity.getPlayPresenter().getPlayMode());
        // With no clip, the cloud list stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.play_cloud_list).getVisibility());
        // No live window is ever created for the offline camera.
        assertNull(PlayTestSupport.liveOf("CAMC1"));
    }

    @Test
    public void cellOfAnOfflineCameraSaysItCannotPlay() {
        logIn();
        Device device = offlineCloudCamera("CAMO1");
        PlayActivity activity = open(device);
        // The awaited child is a visible TextView with no click listener, which is how the cell
        // shows a failure message.
        PlayTestSupport.waitFor(() -> shownInCell(activity, TextView.class, false) != null);
        assertEquals(activity.getString(R.string.play_cell_stream_failed),
                shownInCell(activity, TextView.class, false).getText().toString());
    }

    @Test
    public void cloudRecordOfTheAlarmPlaysFromTheCloudList() {
        logIn();
        Device device = offlineCloudCamera("CAMC2");
        // an alarm of today left a clip in the cloud
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        // The alarm time is one minute ago but never before midnight. For example, at 00:00:30,
        // now minus 60 s falls yesterday, so midnight is used and the clip stays on today's list.
        long time = Math.max(midnight.getTimeInMillis(), System.currentTimeMillis() - 60_000);
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm("CAMC2", 0, "human", time);
        alarm.recordBeginMs = time;
        // The alarm's clip runs 30 s from its start.
        alarm.recordEndMs = time + 30_000;
        PlayActivity activity = open(device);
        RecyclerView list = activity.findViewById(R.id.play_cloud_list);
        // Exactly one row is expected, the clip of the single alarm.
        PlayTestSupport.waitFor(() -> list.isShown() && list.getChildCount() == 1);

        list.getChildAt(0).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playCloudRecordStream") != null
                && PlayTestSupport.asked("playCloudRecordStream").isPlaying());
        LCSDK_PlayWindow.Request request = PlayTestSupport.asked("playCloudRecordStream").getLastRequest();
        // In the cloud-record request, argument 2 is the serial, 3 is the channel and 9 is the
        // clip path the alarm carries.
        assertEquals("CAMC2", request.args.get(2));
        assertEquals(0, request.args.get(3));
        assertEquals(alarm.recordPath, request.args.get(9));
    }

    @Test
    public void splitButtonMakesRoomForAnotherChannelOfTheRecorder() {
        Device device = camera("CAMS1");
        SimulatedCamera.find("CAMS1").setChannelCount(4);
        // The channel count is raised on both the camera and the stored record, so the screen
        // offers four channels to pick from.
        device.setChannelCount(4);
        DeviceManager.getInstance().updateDevice(device);
        ChannelManager.getInstance().setChannelNames("CAMS1", new String[]{"Door", "Yard", "Hall", "Gate"});
        PlayActivity activity = openLive(device);

        activity.findViewById(R.id.play_split_btn).performClick();
        // The split button turns the single window into four cells.
        PlayTestSupport.waitFor(() -> activity.playWindow.getSplitNumber() == 4);
        // a tap on the empty window beside the live one offers the recorder's channels
        float x = activity.playWindow.getWidth() * 3 / 4f;
        float y = activity.playWindow.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        PlayTestSupport.waitFor(() -> activity.deviceListPopWindow != null && activity.deviceListPopWindow.isShowing());
        ExpandableListView list = activity.deviceListPopWindow.getContentView().findViewById(R.id.device_list);
        list.expandGroup(0);
        // Child 1 of group 0 is the recorder's second channel, channel 1.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // Two channels stream at once: channel 0 from the start and channel 1 just picked.
        PlayTestSupport.waitFor(() -> streamed("CAMS1").size() == 2);
        assertTrue(streamed("CAMS1").contains(1));
    }

    @Test
    public void secondDoubleTapWithinASecondKeepsTheWindowFillingTheScreen() {
        Device device = camera("CAMS2");
        SimulatedCamera.find("CAMS2").setChannelCount(4);
        device.setChannelCount(4);
        DeviceManager.getInstance().updateDevice(device);
        PlayActivity activity = openLive(device);
        activity.findViewById(R.id.play_split_btn).performClick();
        PlayTestSupport.waitFor(() -> activity.playWindow.getSplitNumber() == 4);

        // a double tap on the live window fills the screen with it
        float x = activity.playWindow.getWidth() / 4f;
        float y = activity.playWindow.getHeight() / 4f;
        long t = SystemClock.uptimeMillis();
        // Two down and up pairs with the same timestamps make one double tap.
        for (int i = 0; i < 2; i++) {
            activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertTrue(activity.playWindow.getPageHandler().isSplitActive());
        // another double tap at once is taken as the same one
        for (int i = 0; i < 2; i++) {
            activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.playWindow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Running the looper once lets any delayed handling of the second double tap take effect
        // before the checks.
        PlayTestSupport.waitFor(() -> true);
        assertTrue(activity.playWindow.getPageHandler().isSplitActive());
        // The window still fills the screen: only one cell remains.
        assertEquals(1, activity.playWindow.getPageHandler().getCellCount());
    }

    /** A doorbell on the signed-in account, its camera on the LAN with the account the cloud gives for it. */
    static SimulatedCamera doorbell(String sn) {
        PlayTestSupport.start();
        DevicesTestSupport.signIn();
        // The camera is reached on the LAN with the admin account and the support's password.
        SimulatedCamera camera = SimulatedCamera.add(sn, "192.168.7.40").setAccount("admin", PlayTestSupport.PASSWORD);
        Easy4IpCloud.Device bell = Easy4IpCloud.get().bindDevice(sn);
        bell.devType = "Doorbell";
        // The cloud gives the doorbell's password encrypted with the account's encrypt key, so the
        // app has to decrypt it before it streams.
        bell.devPwd = Easy4IpComponentApi.instance().AesEncrypt(
                UnifiedApiProviders.getAccountProvider().getEncryptKey(), PlayTestSupport.PASSWORD);
        return camera;
    }

    /** Opens the player from the doorbell card's cover on the device tab; the camera's change is made once the card shows. */
    static PlayActivity openDoorbell(Runnable change) {
        View tab = DevicesTestSupport.startDeviceTab();
        RecyclerView list = tab.findViewById(R.id.device_list);
        PlayTestSupport.waitFor(() -> list.getChildCount() == 1);
        // The change is made after the card shows and before the cover is tapped, so the card
        // loads while the camera is still unchanged.
        change.run();
        list.getChildAt(0).findViewById(R.id.cover).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Only a peek is made while polling, so the Intent is not consumed until it is taken on
        // the next line.
        PlayTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        return started(Robolectric.buildActivity(PlayActivity.class, intent).setup());
    }

    /** The shown child of the live window's cell that is of this type and takes taps (a control) or not (a text). */
    static <T extends View> T shownInCell(PlayActivity activity, Class<T> type, boolean control) {
        // The live window's cell is the play window's first child.
        ViewGroup cell = (ViewGroup) activity.playWindow.getChildAt(0);
        for (int i = 0; i < cell.getChildCount(); i++) {
            View v = cell.getChildAt(i);
            // Whether the child has click listeners tells a control, such as the refresh icon,
            // from a plain message text.
            if (type.isInstance(v) && v.getVisibility() == View.VISIBLE && v.hasOnClickListeners() == control) {
                return type.cast(v);
            }
        }
        // Returns null when no child matches, so callers poll until the cell shows what they
        // expect.
        return null;
    }

    @Test
    public void doorbellCardCoverOpensThePlayerOnItsLiveStream() {
        doorbell("CAMB1");
        openDoorbell(() -> { });
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf("CAMB1") != null && PlayTestSupport.liveOf("CAMB1").isPlaying());
        // Argument 1 is the channel. Arguments 2 and 3 are the user name and the decrypted
        // password.
        assertEquals(0, PlayTestSupport.liveOf("CAMB1").getLastRequest().args.get(1));
        // the doorbell's own account, decrypted from what the cloud gave
        assertEquals("admin", PlayTestSupport.liveOf("CAMB1").getLastRequest().args.get(2));
        assertEquals(PlayTestSupport.PASSWORD, PlayTestSupport.liveOf("CAMB1").getLastRequest().args.get(3));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void refreshInTheCellOfAFailedStreamAsksForItAgain() {
        // the doorbell drops off the network while its card shows
        SimulatedCamera camera = doorbell("CAMB2");
        PlayActivity activity = openDoorbell(() -> camera.setOnline(false));
        // A failed stream shows a clickable image in the cell: the refresh control.
        PlayTestSupport.waitFor(() -> shownInCell(activity, ImageView.class, true) != null);
        assertFalse(PlayTestSupport.liveOf("CAMB2").isPlaying());

        // the doorbell is back on the network; a finger taps the cell's refresh control
        camera.setOnline(true);
        // The camera is back online before the tap, so the new request can play.
        Finger.tap(shownInCell(activity, ImageView.class, true));
        PlayTestSupport.waitFor(() -> PlayTestSupport.liveOf("CAMB2").isPlaying());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void cellOfAStreamRefusedForItsPasswordShowsWhy() {
        SimulatedCamera camera = doorbell("CAMB3");
        PlayActivity activity = openDoorbell(() -> camera.setAccount("admin", "Changed99"));
        PlayTestSupport.waitFor(() -> shownInCell(activity, TextView.class, false) != null);
        TextView message = shownInCell(activity, TextView.class, false);
        assertEquals(activity.getString(R.string.play_cell_stream_failed), message.getText().toString());
        // laid out whole on the screen
        android.graphics.Rect seen = new android.graphics.Rect();
        // The visible part on screen covers the whole view, so the message is not clipped: the
        // visible area equals width × height.
        assertTrue(message.isShown() && message.getGlobalVisibleRect(seen));
        assertEquals(message.getWidth() * message.getHeight(), seen.width() * seen.height());
        assertTrue(seen.width() > 0 && seen.height() > 0);
    }

    /** The channels of the camera whose live streams play. */
    static Set<Object> streamed(String sn) {
        Set<Object> out = new HashSet<>();
        // Every window ever created is checked, and only the playing ones whose last request names
        // this serial count.
        for (LCSDK_PlayWindow w : LCSDK_PlayWindow.getCreated()) {
            if (w.isPlaying() && w.getLastRequest() != null && sn.equals(w.getLastRequest().args.get(0))) {
                // Argument 1 is the channel. Because a set is used, two windows on the same
                // channel count once.
                out.add(w.getLastRequest().args.get(1));
            }
        }
        return out;
    }

    @Test
    public void snapshotButtonWritesAPicture() {
        PlayActivity activity = openLive("CAMP2");
        LCSDK_PlayWindow window = PlayTestSupport.liveOf("CAMP2");
        activity.findViewById(R.id.play_snapshot_btn).performClick();
        // The snapshot goes under a snapshot directory, named with 14 digits and .jpg, and the
        // file must not be empty.
        PlayTestSupport.waitFor(() -> window.getLastSnapshotPath() != null
                && window.getLastSnapshotPath().matches(".*/snapshot/\\d{14}\\.jpg")
                && new File(window.getLastSnapshotPath()).length() > 0);
    }

    @Test
    public void liveWindowLeavesItsPictureAsTheChannelsCover() throws Exception {
        openLive("CAMP6");
        LCSDK_PlayWindow window = PlayTestSupport.liveOf("CAMP6");
        PlayTestSupport.waitFor(() -> window.getLastSnapshotPath() != null && new File(window.getLastSnapshotPath()).length() > 0);
        // the picture the play windows show as the channel's cover
        String cover = UnifiedApiProviders.getChannelCacheProvider().getChannel("CAMP6$0$0").getBackgroudImgURL();
        // The cover is the snapshot path wrapped as a file URI, so the stored cover points at the
        // file the window wrote.
        assertEquals(cover, ImageDownloader.Scheme.FILE.wrap(window.getLastSnapshotPath()));
    }

    @Test
    public void recordButtonStartsAndStopsARecording() {
        PlayActivity activity = openLive("CAMP3");
        LCSDK_PlayWindow window = PlayTestSupport.liveOf("CAMP3");
        activity.findViewById(R.id.play_record_btn).performClick();
        PlayTestSupport.waitFor(window::isRecording);
        String path = window.getRecordPath();
        // a second press within a second of the start is ignored
        long started = System.currentTimeMillis();
        PlayTestSupport.waitFor(() -> System.currentTimeMillis() - started > 1000);
        activity.findViewById(R.id.play_record_btn).performClick();
        PlayTestSupport.waitFor(() -> !window.isRecording());
        // The recording is written when it stops, so the file at the kept path must not be empty.
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void talkButtonTalksToTheCameraAndEndsTheTalk() {
        PlayActivity activity = openLive("CAMP4");
        activity.findViewById(R.id.play_talk_btn).performClick();
        // a talk an earlier test left open may still be there when the tap is made
        PlayTestSupport.waitFor(() -> LCSDK_Talk.getTalkingTo() != null && LCSDK_Talk.getTalkingTo().startsWith("CAMP4"));
        PlayTestSupport.waitFor(() -> activity.findViewById(R.id.play_talk_btn).isSelected());

        // a second tap ends the talk
        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.play_talk_btn).performClick();
        PlayTestSupport.waitFor(() -> LCSDK_Talk.getTalkingTo() == null && !activity.findViewById(R.id.play_talk_btn).isSelected());
    }

    @Test
    public void ptzJoystickTurnsTheCamera() {
        PlayActivity activity = openLive("CAMP5");
        activity.findViewById(R.id.play_ptz_btn).performClick();
        // The PTZ pop-up is created by the button, so it stays null until the click has been
        // handled.
        PlayTestSupport.waitFor(() -> activity.ptzPopWindow != null);
        View rudder = activity.ptzPopWindow.getContentView().findViewById(R.id.rudder);
        // pushed up from the middle, then let go
        float x = rudder.getWidth() / 2f;
        // The touch is 100 px above the joystick's centre, which pushes it up.
        float y = rudder.getHeight() / 2f - 100;
        long t = SystemClock.uptimeMillis();
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rudder.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        SimulatedCamera camera = SimulatedCamera.find("CAMP5");
        // Letting go sends a stop for channel 0. The start before it was sent on the push.
        PlayTestSupport.waitFor(() -> camera.getPtzCommands().contains("0:0:stop"));
        assertTrue(camera.getPtzCommands().contains("0:0:start"));
        // The second coordinate of channel 0's position has moved above zero.
        assertTrue(camera.getPtzPosition(0)[1] > 0);
    }
}
