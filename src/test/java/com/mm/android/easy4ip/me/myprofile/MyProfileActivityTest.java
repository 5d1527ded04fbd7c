/*
 * Checks two paths through my profile's results. The first feeds in an album pick, writes the
 * picture the crop step would produce at the profile's temporary photo path, and then feeds in the
 * crop result. The avatar should be uploaded, a success toast shown, and the 200-pixel picture
 * shown in place of the placeholder. The second feeds a country result back and expects the same
 * name to be passed to the picker the next time it opens.
 */
package com.mm.android.easy4ip.me.myprofile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.net.Uri;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** My profile: a picture picked from the album and cropped becomes the account's avatar and shows. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    @Test
    public void croppedPictureIsUploadedAsTheAvatar() throws IOException {
        // Storage permission is granted so the album pick is not stopped by a permission check.
        shadowOf(UserTestSupport.start()).grantPermissions(PermissionManager.getStoragePermissions());
        UserTestSupport.signIn("ann@example.com", "Secret123");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

        // Result code 142 carries the album picture; the profile goes on from it to cropping.
        activity.onActivityResult(142, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///album/1.jpg")));
        // the crop step writes its picture where the profile asked it to
        File cropped = new File(CommonHelper.getAccountPhotoTempUri().getPath());
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A 200 by 200 bitmap saved as JPEG at quality 90 makes a real picture that can be
            // decoded.
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result has no data; the profile reads the picture from the temporary file
        // written above.
        activity.onActivityResult(144, Activity.RESULT_OK, null);
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.me_my_profile_update_photo_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Easy4IpCloud.get().findAccount("ann@example.com").avatarUrl.isEmpty());
        // the profile shows the new picture, not the placeholder
        ImageView photo = activity.findViewById(R.id.me_myprofile_photo);
        // A width of 200 matches the picture written above.
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPickedCountryIsWhatThePickerGetsNextTime() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Result code 152 carries the picked country's name back to the profile.
        activity.onActivityResult(152, Activity.RESULT_OK, new Intent().putExtra("countryName", "Germany"));

        activity.findViewById(R.id.me_myprofile_country_layout).performClick();
        // Opening the country row again passes the last picked name to the picker.
        assertEquals("Germany", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("countryName"));
    }
}
