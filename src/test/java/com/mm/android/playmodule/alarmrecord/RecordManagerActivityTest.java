package com.mm.android.playmodule.alarmrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The record list of a day: the camera's own records of that day, and a tap plays one. */
@RunWith(RobolectricTestRunner.class)
public class RecordManagerActivityTest {
    private static final String SN = "6F02B3DPAZPLAY1";

    @Test
    public void deviceRecordsOfTheDayAreListedAndATapPlaysOne() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long midnight = day.getTimeInMillis();
        SimulatedCamera.find(SN)
                .addRecord(0, midnight + 3600_000L, midnight + 3660_000L, 0)
                .addRecord(0, midnight + 7200_000L, midnight + 7260_000L, 0)
                .addRecord(0, midnight - 7200_000L, midnight - 7140_000L, 0); // yesterday
        Intent intent = new Intent(app, RecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", SN)
                .putExtra("CHANNEL_INDEX", "0")
                .putExtra("CHANNEL_UUID", SN + "$0$0")
                .putExtra("calendar", day)
                .putExtra("IS_DEFAULT_SHOW_CLOUD", false);
        RecordManagerActivity activity = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup().get();

        GridView[] grid = new GridView[1];
        PlayTestSupport.waitFor(() -> (grid[0] = PlayTestSupport.shown(activity.getWindow().getDecorView(), GridView.class)) != null
                && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0);
        assertEquals(2, grid[0].getAdapter().getCount());

        grid[0].performItemClick(grid[0].getChildAt(1), 1, grid[0].getAdapter().getItemId(1));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertTrue(play.getBooleanExtra("IS_RECORD_PLAY_BACK", false));
        RecordInfo record = (RecordInfo) play.getSerializableExtra("MediaPlayBackRecordItem");
        assertEquals(midnight + 7200_000L, record.getStartTime());
    }
}
