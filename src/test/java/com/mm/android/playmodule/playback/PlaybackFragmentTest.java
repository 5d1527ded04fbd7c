/*
 * Opens the media player on a device-local record of one camera and drives it as a user would: the
 * play button must lead to a device record stream request for that camera, and releasing the time
 * bar must lead to a seek. The sound check runs on that same window. A second test turns the
 * screen to landscape and checks that the back key asks for portrait. Each test resets through
 * PlayTestSupport.start and adds the camera before the activity is built.
 */
package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.ui.RecordProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lib.component.Finger;

/** Device record playback on a phone: the record plays from the camera's card, the time bar seeks in it, and the sound goes on and off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlaybackFragmentTest {
    /**
     * Serial shared by the camera, the record and the channel id, so that the player ties the
     * record to the added camera.
     */
    private static final String SN = "6F02B3DPAZPLAY3";

    @Test
    public void deviceRecordPlaysAndSeeks() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        RecordInfo record = new RecordInfo();
        record.setId(7);
        record.setDeviceSnCode(SN);
        record.setChannelIndex("0");
        record.setType(RecordInfo.RecordType.DeviceLocal);
        record.setFileName("/mnt/sd/2024-01-01/001/dav/12/12.00.00-12.02.00[R][0@0][0].dav");
        record.setStartTime(1704110400000L);
        record.setEndTime(1704110520000L);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();

        Finger.tap(activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play));
        // The player may use any of three record stream requests; asked() tells which one was
        // made, so the wait holds for any of them.
        PlayTestSupport.waitFor(() -> asked() != null);
        final LCSDK_PlayWindow window = asked();
        // The camera's serial travels as the first argument of the stream request.
        assertEquals(SN, window.getLastRequest().args.get(0));
        PlayTestSupport.waitFor(window::isPlaying);

        RecordProgressBar bar = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.time_progressbar);
        // The drag is imitated by setting the position and then calling the release handler, and
        // the seek is awaited only after the release. The record spans 1704110520000 -
        // 1704110400000 = 120000 ms, so a position of 60 lies inside it.
        bar.setProgress(60);
        bar.onStopTrackingTouch(bar);
        PlayTestSupport.waitFor(() -> window.getLastSeekTime() == 60);

        PlayTestSupport.soundGoesOnAndOff(activity, window);
    }

    @Test
    public void inLandscapeTheBackKeyTurnsBackToPortrait() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        // Only the fields the player needs to open the record are set; this record has no id or
        // file name.
        RecordInfo record = new RecordInfo();
        record.setDeviceSnCode(SN);
        record.setChannelIndex("0");
        record.setType(RecordInfo.RecordType.DeviceLocal);
        record.setStartTime(1704110400000L);
        record.setEndTime(1704110520000L);
        ActivityController<MediaPlayActivity> player = Robolectric.buildActivity(MediaPlayActivity.class,
                new Intent(app, MediaPlayActivity.class).putExtra("IS_RECORD_PLAY_BACK", true)
                        .putExtra("MediaPlayBackRecordItem", record).putExtra("CHANNEL_UUID", SN + "$0$0"));
        MediaPlayActivity activity = player.setup().get();
        // The added qualifier switches the resources to landscape, and configurationChange hands
        // that change to the activity.
        RuntimeEnvironment.setQualifiers("+land");
        player.configurationChange();

        // In landscape the back key is expected to turn the screen back to portrait rather than
        // leave the player.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    /**
     * Checks the three request kinds in a fixed order and returns the window of the first one
     * found, or null while none has been made, so the play test can poll it.
     */
    private static LCSDK_PlayWindow asked() {
        for (String kind : new String[]{"playDevRecordStream", "playDevRecordStreamEx", "playDHDevRecordStream"}) {
            if (PlayTestSupport.asked(kind) != null) {
                return PlayTestSupport.asked(kind);
            }
        }
        return null;
    }
}
