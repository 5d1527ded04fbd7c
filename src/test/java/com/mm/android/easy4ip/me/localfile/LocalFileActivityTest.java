/*
 * Checks the local files screen against real files written into the app's photo and video folders.
 * Every test starts with two 3-byte photos from setUp, which is why each photo tab counts two. The
 * tests cover deleting everything in manage mode, opening a video or a photo, sharing a selection,
 * and a download task that converts two recorded streams. They use waitFor to let background work
 * finish before reading the grid, and forgetTaps between quick taps.
 */
package com.mm.android.easy4ip.me.localfile;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseSingleFragmentActivity;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local files: the tabs list the files on disk; a tap opens one; selected files are shared or deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {
    /**
     * Kept so the delete test can check that both files left the disk.
     */
    private File first;
    private File second;

    @Before
    public void setUp() throws IOException {
        UserTestSupport.start();
        first = photo("a.jpg");
        second = photo("b.jpg");
        // Sync runs after both photos are written, so it sees both of them.
        MediaSaver.getInstance(null).sync();
    }

    /**
     * Writes a 3-byte file with the given name into the photo folder and returns it; an
     * IOException fails the test.
     */
    private static File photo(String name) throws IOException {
        File file = new File(PathUtils.getPhotoDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void selectAllAndDeleteRemovesThePhotos() {
        // isLocalPic set to true opens the screen on the photo tab, where the two setUp photos are
        // listed.
        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class,
                new Intent().putExtra("isLocalPic", true)).setup().get();
        // The condition is already true, so any effect comes from waitFor itself; the grid count
        // is read after it.
        UserTestSupport.waitFor(() -> true);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        // Manage mode must be on before select-all and delete are tapped.
        activity.findViewById(R.id.settings_localfile_manage).performClick();
        activity.findViewById(R.id.settings_localfile_selectall).performClick();
        activity.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deletion only happens after the confirm dialog's right button.
        confirm.findViewById(R.id.common_dialog_right_button).performClick();
        UserTestSupport.waitFor(() -> true);

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(0, grid.getAdapter().getCount());
        // After deleting, manage mode has ended, so select-all is no longer visible.
        assertTrue(activity.findViewById(R.id.settings_localfile_selectall).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void exportReportsItsFinishOnceWhenEveryVideoIsConverted() throws IOException {
        // two recorded streams, converted one after the other into playable files
        File a = new File(PathUtils.getVideoDir(), "a.dav");
        File b = new File(PathUtils.getVideoDir(), "b.dav");
        for (File f : new File[]{a, b}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each stream is 8 << 20 bytes, which is 8,388,608 bytes.
                out.write(new byte[8 << 20]);
            }
        }
        File dir = new File(PathUtils.getVideoDir(), "export");
        java.util.List<String> finishes = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        new com.mm.android.logic.download.DownloadTask(new java.util.ArrayList<>(java.util.Arrays.asList(a.getPath(), b.getPath())),
                dir.getPath(), new com.mm.android.logic.download.DownloadTask.DownloadCallback() {
            @Override
            public void onProgress(float percent) {
            }

            @Override
            public void onFinished(int code, int total, int completed) {
                // Records the result code and total together with both output sizes at the moment
                // of the callback, so a finish reported before both files are complete shows up in
                // the text.
                finishes.add(code + "/" + total + " " + new File(dir, "a.mp4").length() + " " + new File(dir, "b.mp4").length());
            }
        }).execute();

        UserTestSupport.waitFor(() -> !finishes.isEmpty());
        // Waiting for the second file to reach full size, then one more pass, gives a late second
        // finish time to arrive before the assert.
        UserTestSupport.waitFor(() -> new File(dir, "b.mp4").length() == b.length());
        UserTestSupport.waitFor(() -> true);
        // Exactly one entry is expected: code 0, total 2, and each output the same size as its
        // stream.
        assertEquals(java.util.Collections.singletonList("0/2 " + a.length() + " " + b.length()), finishes);
    }

    @Test
    public void tabsOpenAPhotoAndShareTheSelected() throws IOException {
        File video = new File(PathUtils.getVideoDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1});
        }
        // With no extra, the screen opens on the video tab, so the grid holds only v.mp4.
        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
        UserTestSupport.waitFor(() -> true);
        // the video tab comes first; a tap plays the video in the player
        GridView videos = activity.findViewById(R.id.grid);
        assertEquals(1, videos.getAdapter().getCount());
        videos.performItemClick(null, 0, 0);
        // The player is started from the application context, so the intent is read from the
        // application shadow.
        UserTestSupport.waitFor(() -> shadowOf(activity.getApplication()).peekNextStartedActivity() != null);
        Intent play = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(video.getPath(), play.getStringExtra("file_path"));

        // the taps come quicker than the double-tap guard allows
        UserTestSupport.forgetTaps();
        activity.findViewById(R.id.settings_localfile_tagphoto).performClick();
        // Switching tabs puts a new grid in place, so the test waits until the view found is no
        // longer the video grid.
        UserTestSupport.waitFor(() -> activity.findViewById(R.id.grid) != videos);
        GridView photos = activity.findViewById(R.id.grid);
        assertEquals(2, photos.getAdapter().getCount());
        UserTestSupport.forgetTaps();
        // Tapping the second photo opens the viewer for a result with the photo paths and the
        // index of the tapped one.
        photos.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BaseSingleFragmentActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photos.getAdapter().getItem(1),
                viewer.getStringArrayListExtra("paths").get(viewer.getIntExtra("index", -1)));
        BaseSingleFragmentActivity shown = Robolectric.buildActivity(BaseSingleFragmentActivity.class, viewer).setup().get();
        // The label is the index plus one over the count, so index 1 shows "2/2".
        assertEquals((viewer.getIntExtra("index", -1) + 1) + "/2",
                ((TextView) shown.findViewById(R.id.localfile_photo_index)).getText().toString());

        activity.findViewById(R.id.settings_localfile_manage).performClick();
        // In manage mode a tap selects the photo instead of opening it; one photo is selected.
        photos.performItemClick(null, 0, 0);
        activity.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Share goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(1, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class).size());
    }
}

