/*
 * Drives the download manager screen under Robolectric against entries seeded straight into the
 * download database provider, then acts on its list rows as a user would. Each test clears the
 * provider, adds AlarmEvent entries built by task, builds the activity and waits until the
 * ListView holds enough rows, because rows only appear after the list loads. Rows are then found
 * by their shown name with rowOf. The key-refused case answers the password dialog that keyDialog
 * finds among the fragments. Each test destroys its activity controller at the end.
 */
package com.mm.android.playmodule.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.PlayTestSupport;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;

import lib.component.Finger;

/**
 * The download list on a phone: a finished download opens the player on its file, which settles,
 * and Delete behind a row removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DownloadManagerActivityTest {

    /**
     * Builds one download entry in which the id also serves as the record id, the name suffix, the
     * time offset and the source file name. For example, task(2, 3, path) gives "Record 2" with
     * source path "6F02B3DPAZPLAY5/0/2.mp4". Status 1 gets file state 1 and any other status gets
     * 3. The tests pass 1 for a finished download and 3 for a failed or paused one, and they wait
     * for status 1 once a download completes.
     */
    private static AlarmEvent task(long id, int status, String filePath) {
        AlarmEvent event = new AlarmEvent();
        event.setId(id);
        event.setRecordId(id);
        event.setDeviceId("6F02B3DPAZPLAY5");
        event.setChannelId("0");
        event.setName("Record " + id);
        // Adding the id keeps the times of different entries apart: id 3 lands 3 ms after id 0
        // would.
        event.setTime(1700000000000L + id);
        event.setSourcePath("6F02B3DPAZPLAY5/0/" + id + ".mp4");
        event.setFilePath(filePath);
        event.setStatus(status);
        event.setFileState(status == 1 ? 1 : 3);
        return event;
    }

    @Test
    public void finishedDownloadPlaysAndDeleteRemovesARow() throws IOException {
        Application app = PlayTestSupport.start();
        // The finished entry's file is made in the download folder under the app's external files
        // directory, so the path the player later receives is a real file.
        File done = PlayTestSupport.recordFile(new File(app.getExternalFilesDir(null), "download"), "done.mp4", 4);
        // Clearing first keeps entries from an earlier test out of the list. Those entries would
        // break the row lookups and the count of 1 asserted after the delete.
        UnifiedApiProviders.getDownloadDbProvider().clearEntities();
        UnifiedApiProviders.getDownloadDbProvider().addEntity(task(1, 1, done.getPath()));
        // The failed entry points at failed.mp4 next to done.mp4, a file this test never creates.
        UnifiedApiProviders.getDownloadDbProvider().addEntity(task(2, 3, new File(done.getParent(), "failed.mp4").getPath()));
        org.robolectric.android.controller.ActivityController<DownloadManagerActivity> controller =
                Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        DownloadManagerActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        // Both rows must be attached before rowOf runs, since it searches only the ListView's
        // current children and throws when a name is absent.
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, ListView.class) != null
                && PlayTestSupport.shown(root, ListView.class).getChildCount() >= 2);
        ListView list = PlayTestSupport.shown(root, ListView.class);

        View finished = rowOf(list, "Record 1");
        Finger.tap(finished.findViewById(R.id.btn_download_manager_listitem));
        // A one-element array lets the polling lambda keep the intent it pulls; a lambda cannot
        // assign a local variable.
        Intent[] started = new Intent[1];
        // routed through the router's interceptors, off the main thread
        PlayTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent play = started[0];
        // The player must be told this is local file playback and be given the finished entry's
        // exact path.
        assertTrue(play.getBooleanExtra("IS_LOCAL_FILE_PLAY_BACK", false));
        assertEquals(done.getPath(), play.getStringExtra("file_path"));
        // the player it opens settles: laying out its bottom bar again asks for no further layout
        View bar = Robolectric.buildActivity(MediaPlayActivity.class, play).setup().get()
                .findViewById(R.id.play_back_landscape_bottom_toolbar_layout);
        // forceLayout marks the bar dirty; the exact measure and layout at its current bounds then
        // run one full pass. If something under the bar asks for layout again during that pass,
        // isLayoutRequested on R.id.layout stays true and the assertion fails.
        bar.forceLayout();
        bar.measure(View.MeasureSpec.makeMeasureSpec(bar.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getHeight(), View.MeasureSpec.EXACTLY));
        bar.layout(bar.getLeft(), bar.getTop(), bar.getRight(), bar.getBottom());
        assertFalse(bar.findViewById(R.id.layout).isLayoutRequested());

        // The failed row is deleted with a plain click on its Delete view, not a finger tap.
        rowOf(list, "Record 2").findViewById(R.id.tv_download_manager_delete).performClick();
        // Deletion is waited for in the database, and the remaining entry must be the finished
        // one, id 1.
        PlayTestSupport.waitFor(() -> UnifiedApiProviders.getDownloadDbProvider().getAllEntities().size() == 1);
        assertEquals(1, UnifiedApiProviders.getDownloadDbProvider().getAllEntities().get(0).getId());
        controller.destroy(); // its list stops listening for download events
    }

    @Test
    public void downloadRefusedForItsKeyAsksForTheKeyAndRestartsWithIt() {
        Application app = PlayTestSupport.start();
        // an encrypted record on the cloud, whose download failed for a wrong key
        PlayTestSupport.signIn();
        // bindDevice returns the cloud's record for the camera. Setting cryptKeyMd5 to the hash of
        // "abc123" makes that the key the test types into the dialog later.
        Easy4IpCloud.Device camera = Easy4IpCloud.get().bindDevice("6F02B3DPAZPLAY5");
        camera.cryptKeyMd5 = Easy4IpCloud.md5("abc123");
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm("6F02B3DPAZPLAY5", 0, "motion", 1700000000000L);
        // The alarm's record starts at the alarm time and lasts 8000 ms, giving the restarted
        // download something to fetch.
        alarm.recordBeginMs = alarm.timeMs;
        alarm.recordEndMs = alarm.timeMs + 8000;
        File file = new File(app.getExternalFilesDir(null), "download/locked.mp4");
        AlarmEvent locked = task(3, 3, file.getPath());
        // The download key is the alarm's record path, so restarting the entry downloads that
        // cloud record into locked.mp4.
        locked.setDownloadKey(alarm.recordPath);
        // Error code 11 together with status 3 is the failed state for which this test expects the
        // row's button to ask for the key.
        locked.setErrorCode(11);
        UnifiedApiProviders.getDownloadDbProvider().clearEntities();
        UnifiedApiProviders.getDownloadDbProvider().addEntity(locked);
        org.robolectric.android.controller.ActivityController<DownloadManagerActivity> controller =
                Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, ListView.class) != null
                && PlayTestSupport.shown(root, ListView.class).getChildCount() >= 1);

        // the row's button asks for the key; given, the download starts again with it and finishes
        Finger.tap(rowOf(PlayTestSupport.shown(root, ListView.class), "Record 3").findViewById(R.id.btn_download_manager_listitem));
        // The dialog appears asynchronously, so it is polled before its view is used.
        PlayTestSupport.waitFor(() -> keyDialog(controller.get()) != null);
        View dialog = keyDialog(controller.get());
        ((android.widget.EditText) dialog.findViewById(R.id.et_input_psw)).setText("abc123");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Both conditions are needed: bytes written to locked.mp4 and the entry's status turned to
        // 1.
        PlayTestSupport.waitFor(() -> file.length() > 0
                && UnifiedApiProviders.getDownloadDbProvider().getAllEntities().get(0).getStatus() == 1);
        controller.destroy();
    }

    @Test
    public void downloadedClipPlaysForTheClipsLength() {
        Application app = PlayTestSupport.start();
        // a one-minute clip an alarm left in the cloud, its download paused
        PlayTestSupport.signIn();
        Easy4IpCloud.get().bindDevice("6F02B3DPAZPLAY5");
        Easy4IpCloud.Alarm alarm = Easy4IpCloud.get().addAlarm("6F02B3DPAZPLAY5", 0, "motion", 1700000000000L);
        alarm.recordBeginMs = alarm.timeMs;
        // The record spans 60 000 ms, which the player's end-time label must show as 00:01:00.
        alarm.recordEndMs = alarm.timeMs + 60_000;
        // Status 3 with no error code: the row's button resumes the download instead of asking for
        // a key.
        AlarmEvent paused = task(4, 3, new File(app.getExternalFilesDir(null), "download/minute.mp4").getPath());
        paused.setDownloadKey(alarm.recordPath);
        UnifiedApiProviders.getDownloadDbProvider().clearEntities();
        UnifiedApiProviders.getDownloadDbProvider().addEntity(paused);
        org.robolectric.android.controller.ActivityController<DownloadManagerActivity> controller =
                Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        PlayTestSupport.waitFor(() -> PlayTestSupport.shown(root, ListView.class) != null
                && PlayTestSupport.shown(root, ListView.class).getChildCount() >= 1);

        // the row's button resumes the download; once done, it plays the file
        Finger.tap(rowOf(PlayTestSupport.shown(root, ListView.class), "Record 4").findViewById(R.id.btn_download_manager_listitem));
        // The first tap only resumes; the second tap on the same button, once the entry reads
        // status 1, opens the player.
        PlayTestSupport.waitFor(() -> UnifiedApiProviders.getDownloadDbProvider().getAllEntities().get(0).getStatus() == 1);
        PlayTestSupport.pauseBetweenTaps();
        Finger.tap(rowOf(PlayTestSupport.shown(root, ListView.class), "Record 4").findViewById(R.id.btn_download_manager_listitem));
        Intent[] started = new Intent[1];
        PlayTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        com.mm.android.playmodule.MediaPlayActivity player =
                Robolectric.buildActivity(com.mm.android.playmodule.MediaPlayActivity.class, started[0]).setup().get();
        View toolBar = player.findViewById(R.id.vertical_tool_bar);
        Finger.tap(toolBar.findViewById(R.id.play));
        // asked returns the play window that was asked to play a local file; the test waits until
        // it reports playing.
        PlayTestSupport.waitFor(() -> PlayTestSupport.asked("playLocalFile") != null && PlayTestSupport.asked("playLocalFile").isPlaying());
        assertEquals("00:01:00", ((android.widget.TextView) toolBar.findViewById(R.id.tv_end_time)).getText().toString());
        controller.destroy();
    }

    /** The shown key dialog's view, or null. */
    private static View keyDialog(DownloadManagerActivity activity) {
        // Searches each top-level fragment's child fragments before the fragment itself, one level
        // deep. It returns the first CheckPasswordDialog that has a view, and null while none is
        // shown.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof com.mm.android.playmodule.dialog.CheckPasswordDialog && child.getView() != null) {
                    return child.getView();
                }
            }
            if (f instanceof com.mm.android.playmodule.dialog.CheckPasswordDialog && f.getView() != null) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Only rows currently attached to the ListView are searched, so a row scrolled off screen
     * counts as missing. The AssertionError names the row, and a test fails with that message
     * instead of a NullPointerException later.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView title = row.findViewById(R.id.tv_downloadmanager_record_name);
            // contentEquals compares the name with the TextView's CharSequence without converting
            // it to a String first.
            if (title != null && name.contentEquals(title.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
