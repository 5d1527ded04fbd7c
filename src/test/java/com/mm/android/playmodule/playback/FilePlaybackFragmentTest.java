/*
 * Drives MediaPlayActivity through Robolectric on local recorded files. Each test writes a file
 * with PlayTestSupport and opens the activity with the IS_LOCAL_FILE_PLAY_BACK flag and the file's
 * path. It then taps tool-bar views and checks the LCSDK_PlayWindow that PlayTestSupport.asked
 * returns for the playLocalFile request, the files on disk or the views' selected state. The first
 * test chains play, seek, sound, snapshot, share, rename and delete in one activity, so each step
 * starts from the state the step before left. The dialog helper finds whichever dialog fragment is
 * showing for the rename and delete steps.
 */
package com.mm.android.playmodule.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/**
 * Local file playback: a recorded file plays from the play button, seeks from the time bar, is
 * muted, gives a snapshot, is shared, renamed and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePlaybackFragmentTest {

    @Test
    public void localFilePlaysSeeksMutesSnapsSharesRenamesAndIsDeleted() throws Exception {
        Application app = PlayTestSupport.start();
        File video = PlayTestSupport.recordFile(new File(PathUtils.getVideoDir()), "cam_C_20240101120000.mp4", 30);
        // The flag selects local playback and file_path names the file; the first argument of the
        // playLocalFile request is later compared with this same path.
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
        // The release of the bar is driven by calling onStopTrackingTouch directly after
        // setProgress, and the seek time expected is the progress value itself, 10.
        bar.setProgress(10);
        bar.onStopTrackingTouch(bar);
        PlayTestSupport.waitFor(() -> window.getLastSeekTime() == 10);

        // the sound button turns the file's sound on and off
        boolean soundWasOn = window.isAudioOn();
        activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.sound).performClick();
        // Compared against the state read before the click, so the check holds whether the sound
        // started on or off.
        PlayTestSupport.waitFor(() -> window.isAudioOn() != soundWasOn);

        PlayTestSupport.pauseBetweenTaps();
        // The first icon takes a snapshot; a non-empty file at the path the window reports shows
        // it was written.
        activity.findViewById(R.id.iv_first_icon).performClick();
        PlayTestSupport.waitFor(() -> window.getLastSnapshotPath() != null);
        assertTrue(new File(window.getLastSnapshotPath()).length() > 0);

        // share: the file goes to the chooser
        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_second_icon).performClick();
        // The started activity is the chooser, whose EXTRA_INTENT carries the send intent; the
        // last segment of that intent's stream URI must equal the file's name.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(video.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // rename to "Garden": the file takes the new name
        PlayTestSupport.pauseBetweenTaps();
        activity.findViewById(R.id.iv_third_icon).performClick();
        PlayTestSupport.waitFor(() -> dialog(activity) != null);
        ((EditText) dialog(activity).getDialog().findViewById(R.id.et_user_input)).setText("Garden");
        dialog(activity).getDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming keeps the folder and the .mp4 extension, so "Garden" becomes Garden.mp4
        // beside the original, and the original path must no longer exist.
        File renamed = new File(video.getParentFile(), "Garden.mp4");
        PlayTestSupport.waitFor(renamed::exists);
        assertFalse(video.exists());

        // delete, confirmed: the file is gone and the screen closes
        PlayTestSupport.pauseBetweenTaps();
        // title_right opens the delete confirmation and tv_right_btn confirms it; the file
        // expected gone is the renamed one, since the rename step has already moved the first
        // path.
        activity.findViewById(R.id.title_right).performClick();
        PlayTestSupport.waitFor(() -> dialog(activity) != null);
        dialog(activity).getDialog().findViewById(R.id.tv_right_btn).performClick();
        PlayTestSupport.waitFor(activity::isFinishing);
        assertFalse(renamed.exists());
    }

    @Test
    public void aFileOpenedWhileThePlayerIsStoppedPlaysOnReturn() throws Exception {
        Application app = PlayTestSupport.start();
        File first = PlayTestSupport.recordFile(new File(PathUtils.getVideoDir()), "cam_C_20240101120000.mp4", 30);
        File second = PlayTestSupport.recordFile(new File(PathUtils.getVideoDir()), "cam_C_20240101130000.mp4", 30);
        ActivityController<MediaPlayActivity> controller = Robolectric.buildActivity(MediaPlayActivity.class,
                new Intent(app, MediaPlayActivity.class).putExtra("IS_LOCAL_FILE_PLAY_BACK", true)
                        .putExtra("file_path", first.getPath())).setup();

        // the player goes to the background, then the second file is opened in it
        controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        // The activity is paused, saved and stopped before newIntent delivers the second file,
        // then restarted and resumed; the play request that follows must name the second path, not
        // the first.
        controller.newIntent(new Intent(app, MediaPlayActivity.class).putExtra("IS_LOCAL_FILE_PLAY_BACK", true)
                .putExtra("file_path", second.getPath()));
        controller.restart().resume();

        MediaPlayActivity activity = controller.get();
        activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play).performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playLocalFile") != null);
        assertEquals(second.getPath(), PlayTestSupport.asked("playLocalFile").getLastRequest().args.get(0));
    }

    @Test
    public void aResumedFileShowsPlayingOnBothToolBars() throws Exception {
        Application app = PlayTestSupport.start();
        File video = PlayTestSupport.recordFile(new File(PathUtils.getVideoDir()), "cam_C_20240101120000.mp4", 30);
        MediaPlayActivity activity = Robolectric.buildActivity(MediaPlayActivity.class, new Intent(app, MediaPlayActivity.class)
                .putExtra("IS_LOCAL_FILE_PLAY_BACK", true).putExtra("file_path", video.getPath())).setup().get();
        android.view.View play = activity.findViewById(R.id.vertical_tool_bar).findViewById(R.id.play);
        play.performClick();
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playLocalFile") != null);
        PlayTestSupport.waitFor(PlayTestSupport.asked("playLocalFile")::isPlaying);

        // paused, then played again
        PlayTestSupport.pauseBetweenTaps();
        // The same play view toggles: the first click after playback has started must clear its
        // selected state, and the second must set it again.
        play.performClick();
        PlayTestSupport.waitFor(() -> !play.isSelected());
        PlayTestSupport.pauseBetweenTaps();
        play.performClick();
        PlayTestSupport.waitFor(play::isSelected);
        // The landscape bottom tool bar holds its own play view, which must follow the vertical
        // bar's selected state.
        assertTrue(activity.findViewById(R.id.play_back_landscape_bottom_toolbar_layout).findViewById(R.id.play).isSelected());
    }

    /**
     * Returns the first fragment of the activity that is a DialogFragment with a showing dialog,
     * or null when there is none; the tests poll it until the dialog they opened appears.
     */
    private static DialogFragment dialog(MediaPlayActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (DialogFragment) f;
            }
        }
        return null;
    }
}
