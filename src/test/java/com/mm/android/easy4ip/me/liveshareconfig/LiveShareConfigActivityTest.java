/*
 * Checks the live-share image row from its popup through to cropping. Storage permission is
 * granted at start so the album can open without a permission prompt. Tapping the row shows a
 * popup of photo choices, and picking local photo opens the album for a result. Returning a
 * picture's URI should make the screen start a crop intent on that same URI.
 */
package com.mm.android.easy4ip.me.liveshareconfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupWindow;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.usermodule.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Live share: the image row offers the photo choices; a picked picture goes on to be cropped. */
@RunWith(RobolectricTestRunner.class)
public class LiveShareConfigActivityTest {
    @Test
    public void pickedPictureIsCropped() {
        // storage was granted when the app started
        shadowOf(UserTestSupport.start()).grantPermissions(PermissionManager.getStoragePermissions());
        LiveShareConfigActivity activity = Robolectric.buildActivity(LiveShareConfigActivity.class).setup().get();
        activity.findViewById(R.id.live_share_image_config).performClick();
        // The choices popup is not a dialog, so it is found through the application shadow's
        // latest popup window.
        PopupWindow choices = shadowOf(activity.getApplication()).getLatestPopupWindow();
        choices.getContentView().findViewById(R.id.choose_local_photo).performClick();
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The album reply carries the picked picture only as the intent's data URI.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // The crop request is the next activity started for a result after the album reply.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
    }
}
