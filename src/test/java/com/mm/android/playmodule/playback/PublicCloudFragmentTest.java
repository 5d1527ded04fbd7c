package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cloud record playback: a record the cloud keeps plays from its cloud path. */
@RunWith(RobolectricTestRunner.class)
public class PublicCloudFragmentTest {
    private static final String SN = "6F02B3DPAZPLAY4";

    @Test
    public void cloudRecordPlaysFromItsCloudPath() {
        Application app = PlayTestSupport.start();
        PlayTestSupport.addCameras(SN);
        Easy4IpCloud.get().reset();
        long start = 1700000000000L;
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm(SN, 0, "motion", start);
        alarm.recordBeginMs = start;
        alarm.recordEndMs = start + 30000;
        RecordInfo record = new RecordInfo();
        record.setId(alarm.id);
        record.setDeviceSnCode(SN);
        record.setChannelIndex("0");
        record.setType(RecordInfo.RecordType.PublicCloud);
        record.setEventType(RecordInfo.RecordEventType.All);
        record.setCloudUrl(alarm.recordPath);
        record.setStartTime(start);
        record.setEndTime(start + 30000);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_RECORD_PLAY_BACK", true)
                .putExtra("MediaPlayBackRecordItem", record)
                .putExtra("CHANNEL_UUID", SN + "$0$0");
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();

        activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playCloudRecordStream") != null);
        LCSDK_PlayWindow window = PlayTestSupport.asked("playCloudRecordStream");
        assertEquals(alarm.recordPath, window.getLastRequest().args.get(5));
        PlayTestSupport.waitFor(window::isPlaying);
    }
}
