/*
 * Exercises RecordManagerActivity on a phone-sized screen against SimulatedCamera and
 * Easy4IpCloud. Each test places records at times counted from a midnight or from yesterday noon,
 * builds the activity from recordsOfTheDay's extras, and polls with waitFor until the shown
 * GridView's adapter holds the expected count. The cloud tests share openCloudRecordsOfToday for
 * setup and dialogButton to reach the delete dialog's button. Results are read back from the
 * cloud, LCSDK_Download and the started intents.
 */
package com.mm.android.playmodule.alarmrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.company.NetSDK.SimulatedCamera;
import com.lorreno.lcsdk.LCSDK_Download;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import lib.component.Finger;

import java.io.File;
import java.util.Calendar;

/**
 * The record list of a day, on a phone: the camera's own records of that day and the day before
 * (the arrows step between them), a tap plays one; the cloud's records of the day are deleted (one,
 * or the whole day), downloaded and shared from the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecordManagerActivityTest {
    private static final String SN = "6F02B3DPAZPLAY1";

    @Test
    public void deviceRecordsOfTheDayAreListedAndATapPlaysOne() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // Today at 00:00:00.000 local time; the records are placed at offsets from it.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        // Records at 01:00-01:01 and 02:00-02:01 today and at 22:00-22:01 yesterday, all on
        // channel 0.
        SimulatedCamera.find(SN)
                .addRecord(0, midnight + 3600_000L, midnight + 3660_000L, 0)
                .addRecord(0, midnight + 7200_000L, midnight + 7260_000L, 0)
                .addRecord(0, midnight - 7200_000L, midnight - 7140_000L, 0); // yesterday
        Intent intent = recordsOfTheDay(app, day, false);
        RecordManagerActivity activity = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup().get();

        GridView[] grid = new GridView[1];
        // The grid is looked up again on every check because it may not exist or be shown until
        // the query answers; the one-element array lets the lambda hand it out.
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(activity.getWindow().getDecorView(), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0);
        // Only today's two records are listed; yesterday's record is left out.
        assertEquals(2, grid[0].getAdapter().getCount());

        // The second cell holds the 02:00 record, so the list runs oldest first.
        Finger.tap(grid[0].getChildAt(1));
        Intent[] play = new Intent[1];
        PlayTestSupport.waitFor(() -> (play[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // The tap opens playback, with the record passed as a serializable extra.
        assertTrue(play[0].getBooleanExtra("IS_RECORD_PLAY_BACK", false));
        RecordInfo record = (RecordInfo) play[0].getSerializableExtra("MediaPlayBackRecordItem");
        assertEquals(midnight + 7200_000L, record.getStartTime());

        // the day before: its one record; and back to the day
        PlayTestSupport.pauseBetweenTaps();
        // The previous-day arrow reloads the list with yesterday's single record, which starts two
        // hours before midnight.
        Finger.tap(activity.findViewById(R.id.tv_last_day));
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(activity.getWindow().getDecorView(), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == 1);
        assertEquals(midnight - 7200_000L, ((RecordInfo) grid[0].getAdapter().getItem(0)).getStartTime());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(activity.findViewById(R.id.tv_next_day));
        // Back on today, the grid from the last lookup shows both records again.
        PlayTestSupport.waitFor(() -> grid[0].getAdapter().getCount() == 2);
    }

    @Test
    public void turningThePhoneKeepsOneListOfTheDay() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Calendar day = Calendar.getInstance();
        // Only the hour is cleared, so the record lands one hour after the current minutes past
        // midnight; at 15:42, for example, it runs 01:42-01:43 the same day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        SimulatedCamera.find(SN).addRecord(0, day.getTimeInMillis() + 3600_000L, day.getTimeInMillis() + 3660_000L, 0);
        Intent intent = recordsOfTheDay(app, day, false);
        // The controller is kept so that the activity can be rebuilt below.
        ActivityController<RecordManagerActivity> controller = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(controller.get().getWindow().getDecorView(), GridView.class) != null);

        // recreate destroys and rebuilds the activity as a rotation does, restoring its saved
        // fragments.
        controller.recreate();
        GridView[] grid = new GridView[1];
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(controller.get().getWindow().getDecorView(), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == 1);
        // Exactly one DeviceRecordQueryFragment is expected after the rebuild; a restored fragment
        // plus a newly added one would give two.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> "DeviceRecordQueryFragment".equals(f.getTag())).count());
    }

    @Test
    public void cardRecordsOfACloudDevicesDayAreListed() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCloudCamera(SN);
        // two days back 10:00-10:20 and 15:00-15:30, and one the day before that
        long ten = PlayTestSupport.yesterdayNoon() - 26 * 3600_000L;
        // yesterdayNoon minus 26 hours is 10:00 two days back, and adding 5 hours gives 15:00.
        long three = ten + 5 * 3600_000L;
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(ten);
        // The records last 20 minutes (1,200,000 ms) and 30 minutes; the third, at 10:00 three
        // days back, must not be listed.
        SimulatedCamera.find(SN).addRecord(0, ten, ten + 1200_000L, 0).addRecord(0, three, three + 1800_000L, 1)
                .addRecord(0, ten - 24 * 3600_000L, ten - 24 * 3600_000L + 60_000L, 0);
        // Opens on the card tab even though the camera is a cloud device.
        Intent intent = recordsOfTheDay(app, day, false);
        RecordManagerActivity activity = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup().get();

        GridView[] grid = new GridView[1];
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(activity.getWindow().getDecorView(), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0);
        assertEquals(2, grid[0].getAdapter().getCount());
        // The records are listed oldest first: 10:00, then 15:00.
        assertEquals(ten, ((RecordInfo) grid[0].getAdapter().getItem(0)).getStartTime());
        assertEquals(three, ((RecordInfo) grid[0].getAdapter().getItem(1)).getStartTime());
    }

    @Test
    public void cloudRecordsOfTheDayAreEditedDeletedDownloadedAndShared() {
        Easy4IpCloud.Alarm[] alarms = new Easy4IpCloud.Alarm[3];
        RecordManagerActivity activity = openCloudRecordsOfToday(alarms);
        View root = activity.getWindow().getDecorView();
        GridView[] grid = new GridView[1];
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(root, GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0);
        // Only today's two alarms are listed; yesterday's alarms[2] is left out.
        assertEquals(2, grid[0].getAdapter().getCount());

        // edit: pick the newest record (listed first) and delete it
        root.findViewById(R.id.switch_title_right).performClick();
        // Child 0 holds alarms[1], the 02:00 video.
        Finger.tap(grid[0].getChildAt(0));
        PlayTestSupport.waitFor(() -> root.findViewById(R.id.ll_video_record_delete).isShown());
        Finger.tap(root.findViewById(R.id.ll_video_record_delete));
        // Deleting asks for confirmation in a dialog; the wait ends once its button can be found.
        PlayTestSupport.waitFor(() -> dialogButton(activity) != null);
        dialogButton(activity).performClick();
        // Waits until the cloud has lost the alarm and the grid has dropped to one record.
        PlayTestSupport.waitFor(() -> Easy4IpCloud.get().findAlarm(alarms[1].id) == null && grid[0].getAdapter().getCount() == 1);
        // The 01:00 alarm stays.
        assertNotNull(Easy4IpCloud.get().findAlarm(alarms[0].id));

        // Remembered so that the wait below notices a new download rather than a file left from
        // before.
        String before = LCSDK_Download.getLastFile();
        // still editing: pick the one left; sharing it asks for the download first
        Finger.tap(grid[0].getChildAt(0));
        PlayTestSupport.waitFor(() -> root.findViewById(R.id.ll_video_record_down_load).isShown());
        Finger.tap(root.findViewById(R.id.ll_video_record_social_share));
        // Sharing a record that has not been downloaded only shows a toast and starts nothing.
        assertEquals(activity.getString(R.string.play_module_download_record_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // download it to a file
        Finger.tap(root.findViewById(R.id.ll_video_record_down_load));
        // The download is done once a new, non-empty file exists and the download manager no
        // longer holds a task for the record.
        PlayTestSupport.waitFor(() -> LCSDK_Download.getLastFile() != null && !LCSDK_Download.getLastFile().equals(before)
                && new File(LCSDK_Download.getLastFile()).length() > 0
                && com.mm.android.playmodule.download.DownloadManager.getInstance().findTask((RecordInfo) grid[0].getAdapter().getItem(0)) == null);
        File downloaded = new File(LCSDK_Download.getLastFile());
        // The downloaded file's name begins with the camera's serial number.
        assertTrue(downloaded.getName().startsWith(SN));

        // edit again, pick it and share it: the downloaded file goes to the chooser
        PlayTestSupport.pauseBetweenTaps();
        // The pause lets more than half a second pass so the following taps are not dropped as
        // double taps; edit mode is then entered again and the record picked.
        root.findViewById(R.id.switch_title_right).performClick();
        Finger.tap(grid[0].getChildAt(0));
        PlayTestSupport.waitFor(() -> root.findViewById(R.id.ll_video_record_social_share).isShown());
        Finger.tap(root.findViewById(R.id.ll_video_record_social_share));
        // The started activity is a chooser, and its EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream's URI ends in the downloaded file's name.
        assertEquals(downloaded.getName(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void everyRecordOfTheDaySelectedIsDeletedAsTheDay() {
        Easy4IpCloud.Alarm[] alarms = new Easy4IpCloud.Alarm[3];
        RecordManagerActivity activity = openCloudRecordsOfToday(alarms);
        View root = activity.getWindow().getDecorView();
        GridView[] grid = new GridView[1];
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(root, GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() == 2);

        // edit, select all (the left title button while editing), delete: the whole day goes
        root.findViewById(R.id.switch_title_right).performClick();
        // With every record selected, deleting removes both of today's alarms.
        root.findViewById(R.id.switch_title_left).performClick();
        Finger.tap(root.findViewById(R.id.ll_video_record_delete));
        PlayTestSupport.waitFor(() -> dialogButton(activity) != null);
        dialogButton(activity).performClick();
        PlayTestSupport.waitFor(() -> Easy4IpCloud.get().findAlarm(alarms[0].id) == null
                && Easy4IpCloud.get().findAlarm(alarms[1].id) == null);
        // Yesterday's alarm is not part of the day, so it stays.
        assertNotNull(Easy4IpCloud.get().findAlarm(alarms[2].id));
    }

    /** Signed in, with two alarm videos today and one yesterday (alarms[2]): the cloud list of today. */
    private static RecordManagerActivity openCloudRecordsOfToday(Easy4IpCloud.Alarm[] alarms) {
        // Signs in before adding the camera because addCameras encrypts the stored password with
        // the signed-in account's key. Binding ties the camera to the account, while the device
        // keeps the platform 0 that addCameras stores.
        Application app = PlayTestSupport.start();
        PlayTestSupport.signIn();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().bindDevice(SN);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        // 01:00 and 02:00 today, and 23:00 yesterday.
        long[] at = {midnight + 3600_000L, midnight + 7200_000L, midnight - 3600_000L}; // the last one yesterday
        for (int i = 0; i < 3; i++) {
            alarms[i] = Easy4IpCloud.get().addAlarm(SN, 0, "motion", at[i]);
            // Each alarm carries an 8-second video starting at its own time.
            alarms[i].recordBeginMs = at[i];
            alarms[i].recordEndMs = at[i] + 8000;
        }
        Intent intent = recordsOfTheDay(app, day, true);
        RecordManagerActivity activity = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup().get();
        return activity;
    }

    /** The record list of the camera's channel 0 on the given day, opening on its cloud or its card records. */
    private static Intent recordsOfTheDay(Application app, Calendar day, boolean cloud) {
        // The extras are the serial number, the channel index as a string, the channel uuid
        // sn$0$0, the day as a Calendar, and which tab to show first.
        return new Intent(app, RecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", SN)
                .putExtra("CHANNEL_INDEX", "0")
                .putExtra("CHANNEL_UUID", SN + "$0$0")
                .putExtra("calendar", day)
                .putExtra("IS_DEFAULT_SHOW_CLOUD", cloud);
    }

    /**
     * Finds the right-hand button of the first dialog that is up. For each top-level fragment it
     * checks the child fragments before the fragment itself, and it returns null while no dialog
     * is up so that waitFor keeps polling.
     */
    private static View dialogButton(RecordManagerActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof DialogFragment && ((DialogFragment) child).getDialog() != null) {
                    return ((DialogFragment) child).getDialog().findViewById(R.id.tv_right_btn);
                }
            }
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().findViewById(R.id.tv_right_btn);
            }
        }
        return null;
    }
}
