/*
 * Checks the record calendar of RecordManagerActivity for a cloud camera that holds one cloud
 * alarm video and one card record, both at yesterday noon. The test opens the cloud tab's date
 * chooser and reads which day cells carry a mark. It steps a month back and forth to see the mark
 * return, then asks the record provider directly for the device's month mask. marked walks the
 * view tree to collect the marked day numbers.
 */
package com.mm.android.playmodule.alarmrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.SimulatedCamera;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.fragment.RecordManagerActivity;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lib.component.Finger;

import java.util.Calendar;

/** The record calendar's month: days with cloud records marked on the cloud tab, days with card records in the device mask. */
@RunWith(RobolectricTestRunner.class)
public class RecordCalendarTest {
    private static final String SN = "6F02B3DPAZCAL01";

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void daysWithRecordsAreMarked() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCloudCamera(SN);
        long noon = PlayTestSupport.yesterdayNoon();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(noon);
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "motion", noon);
        // The cloud alarm's video runs 8 seconds from noon, and the card record added below runs
        // 60 seconds from noon on channel 0.
        alarm.recordBeginMs = noon;
        alarm.recordEndMs = noon + 8000;
        SimulatedCamera.find(SN).addRecord(0, noon, noon + 60_000L, 0);

        // the cloud tab's calendar marks the day of the cloud record, and only it
        Intent intent = new Intent(app, RecordManagerActivity.class)
                .putExtra("DEVICE_SNCODE", SN)
                .putExtra("CHANNEL_INDEX", "0")
                .putExtra("CHANNEL_UUID", SN + "$0$0")
                .putExtra("calendar", day)
                .putExtra("IS_DEFAULT_SHOW_CLOUD", true);
        RecordManagerActivity activity = Robolectric.buildActivity(RecordManagerActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Lets more than half a second pass so the first tap is not dropped as a double tap.
        PlayTestSupport.pauseBetweenTaps();
        PlayTestSupport.waitFor(() -> root.findViewById(R.id.tv_choose_date) != null && root.findViewById(R.id.tv_choose_date).isShown());
        Finger.tap(root.findViewById(R.id.tv_choose_date));
        PlayTestSupport.waitFor(() -> marked(root).length() > 0);
        // One marked cell is expected: if yesterday was the 14th, marked gives ",14".
        assertEquals("," + day.get(Calendar.DATE), marked(root));

        // the month before (no cloud days), then back: the day is marked again
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(root.findViewById(R.id.iv_last_month));
        // Waiting for the loading layout to hide as well keeps an empty result read before the
        // month has loaded from passing.
        PlayTestSupport.waitFor(() -> marked(root).isEmpty() && !root.findViewById(R.id.loading_layout).isShown());
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(root.findViewById(R.id.iv_next_month));
        PlayTestSupport.waitFor(() -> marked(root).length() > 0);
        assertEquals("," + day.get(Calendar.DATE), marked(root));

        // the device's month mask: the day of the card record
        boolean[][] mask = new boolean[1][];
        // Calendar months count from 0, so the provider gets a month from 1 to 12.
        UnifiedApiProviders.getRecordProvider().getRecordPrivateCloudMask(SN, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // A failed answer stores an empty mask, which ends the wait so the length
                        // check below fails instead of the wait timing out.
                        mask[0] = msg.what == 1 ? (boolean[]) msg.obj : new boolean[0];
                    }
                });
        PlayTestSupport.waitFor(() -> mask[0] != null);
        // The mask has one entry per day of the shown month, for example 31 for March.
        assertEquals(day.getActualMaximum(Calendar.DATE), mask[0].length);
        for (int i = 0; i < mask[0].length; i++) {
            // Entry i stands for day i + 1; only the record's day is true.
            assertEquals(i + 1 == day.get(Calendar.DATE), mask[0][i]);
        }
    }

    /** The days of the shown month the calendar marks, as ",d,d...". */
    private static String marked(View view) {
        // A view is a day cell when the date text is its direct child. findViewById also searches
        // deeper, so the parent check keeps a container from being read as a cell.
        View number = view.findViewById(R.id.txt_dateName);
        if (number != null && view instanceof ViewGroup && number.getParent() == view) {
            ImageView mark = view.findViewById(R.id.img_pic);
            // A shown number whose mark image has a drawable counts as marked and yields ",d"; any
            // other cell yields "".
            return number.isShown() && mark != null && mark.getDrawable() != null ? "," + ((TextView) number).getText() : "";
        }
        // Any other view joins its children's results in tree order, and a leaf that is not a cell
        // yields "".
        StringBuilder days = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            days.append(marked(((ViewGroup) view).getChildAt(i)));
        }
        return days.toString();
    }
}
