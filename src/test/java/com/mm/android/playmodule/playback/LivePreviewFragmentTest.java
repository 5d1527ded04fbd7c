package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Live preview: a channel plays the camera's live stream, records it to a file and talks to it;
 * several channels play side by side in the split view.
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
    public void liveChannelRecordsToFileAndTalks() throws Exception {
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

        Thread.sleep(600); // taps closer than half a second are dropped as double taps
        toolbar.findViewById(R.id.talk).performClick();
        PlayTestSupport.waitFor(() -> LCSDK_Talk.getTalkingTo() != null);
        assertTrue(LCSDK_Talk.getTalkingTo().contains(SN));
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
