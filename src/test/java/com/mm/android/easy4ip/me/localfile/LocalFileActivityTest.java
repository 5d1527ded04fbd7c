package com.mm.android.easy4ip.me.localfile;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.mm.android.ISeeVideoHD.R;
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

/** Local files: the photo tab lists the photos on disk; select all and delete removes them. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActivityTest {
    private File first;
    private File second;

    @Before
    public void setUp() throws IOException {
        UserTestSupport.start();
        first = photo("a.jpg");
        second = photo("b.jpg");
        MediaSaver.getInstance(null).sync();
    }

    private static File photo(String name) throws IOException {
        File file = new File(PathUtils.getPhotoDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        return file;
    }

    @Test
    public void selectAllAndDeleteRemovesThePhotos() {
        LocalFileActivity activity = Robolectric.buildActivity(LocalFileActivity.class,
                new Intent().putExtra("isLocalPic", true)).setup().get();
        UserTestSupport.waitFor(() -> true);
        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());

        activity.findViewById(R.id.settings_localfile_manage).performClick();
        activity.findViewById(R.id.settings_localfile_selectall).performClick();
        activity.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_right_button).performClick();
        UserTestSupport.waitFor(() -> true);

        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.settings_localfile_selectall).getVisibility() != android.view.View.VISIBLE);
    }
}
