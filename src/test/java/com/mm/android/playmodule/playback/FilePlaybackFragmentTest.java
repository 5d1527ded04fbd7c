package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Local file playback: a recorded file plays from the play button, seeks from the time bar, and a snapshot is written. */
@RunWith(RobolectricTestRunner.class)
public class FilePlaybackFragmentTest {

    @Test
    public void localFilePlaysSeeksAndSnapshotIsSaved() throws Exception {
        Application app = PlayTestSupport.start();
        File video = PlayTestSupport.recordFile(new File(app.getFilesDir(), "records"), "cam_C_20240101120000.mp4", 30);
        Intent intent = new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_LOCAL_FILE_PLAY_BACK", true)
                .putExtra("file_path", video.getPath());
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();

        activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playLocalFile") != null);
        final LCSDK_PlayWindow window = PlayTestSupport.asked("playLocalFile");
        assertEquals(video.getPath(), window.getLastRequest().args.get(0));
        PlayTestSupport.waitFor(window::isPlaying);

        // letting go of the time bar at second 10 seeks there
        com.mm.android.playmodule.ui.RecordProgressBar bar = activity.findViewById(R.id.vertical_tool_bar)
                .findViewById(R.id.time_progressbar);
        bar.setProgress(10);
        bar.onStopTrackingTouch(bar);
        PlayTestSupport.waitFor(() -> window.getLastSeekTime() == 10);

        activity.findViewById(R.id.iv_first_icon).performClick();
        PlayTestSupport.waitFor(() -> window.getLastSnapshotPath() != null);
        assertTrue(new File(window.getLastSnapshotPath()).length() > 0);
    }
}
