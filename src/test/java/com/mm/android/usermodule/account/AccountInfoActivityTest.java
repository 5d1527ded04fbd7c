/*
 * Tests changing the account avatar and recreating the account info screen, run under Robolectric.
 * The avatar test goes through the whole path. It opens the head menu, picks from the album and
 * feeds back a fake content URI. It then writes a real JPEG where the crop request asked, returns
 * the crop result and checks three things: the toast, the avatar URL stored on the cloud account,
 * and the picture on both the account screen and a freshly hosted me tab. The helpers `button` and
 * `width` let it find a menu entry by its text and tell when an image view has loaded the picture.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.easy4ip.metab.MeFragment;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;
import com.nostra13.universalimageloader.core.ImageLoader;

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

/**
 * Account info: a picture picked from the album and cropped becomes the account's avatar, shown
 * there and on the me tab (loaded from the cloud's http address).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    /** The menu button showing the given text. */
    private static View button(ViewGroup group, String text) {
        // Depth-first search over the view tree in child order, returning the first TextView whose
        // text equals the given string, or null once every branch has been tried.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            // A nested group only returns when the match lies inside it, so the search moves on to
            // later siblings otherwise.
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    /** The width of the picture the view shows (0 for none). */
    private static int width(ImageView view) {
        // Any drawable that is not a bitmap, including none, counts as 0, so a wait for width 200
        // cannot pass on a placeholder.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : 0;
    }

    @Test
    public void croppedAlbumPictureIsUploadedAsTheAvatar() throws IOException {
        // Storage permission is granted up front so the album entry goes straight to the picker
        // and does not stop at a permission request.
        shadowOf(UserTestSupport.start()).grantPermissions(PermissionManager.getStoragePermissions());
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        activity.findViewById(R.id.head_img_layout).performClick();
        // The menu fragment is added after the click rather than at once; get(0) takes it as the
        // only fragment on the screen.
        UserTestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment menu = activity.getSupportFragmentManager().getFragments().get(0);
        button((ViewGroup) menu.getView(), activity.getString(R.string.user_account_info_select_from_album)).performClick();

        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Only the data URI of the picked picture is returned; the test never reads that content.
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop request must ask for a 200-pixel-wide output; the later width checks expect
        // that same size.
        assertEquals(200, crop.getIntExtra("outputX", 0));
        // the crop step writes its picture where it was asked to
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test stands in for the crop app by writing a 200 by 200 JPEG at the requested output
        // path, so the activity finds a real file to upload.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // No result intent is passed, because the cropped picture is already in the output file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.user_account_info_update_success), ShadowToast.getTextOfLatestToast());
        // A non-empty avatar URL shows the upload reached the cloud account.
        assertFalse(Easy4IpCloud.get().findAccount("ann@example.com").avatarUrl.isEmpty());
        ImageView head = activity.findViewById(R.id.head_img);
        UserTestSupport.waitFor(() -> width(head) == 200);

        // the me tab after a new start (nothing in the loader's memory) loads it from the cloud
        ImageLoader.getInstance().clearMemoryCache();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its photo view exists when it is
        // looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        ImageView photo = host.findViewById(com.mm.android.ISeeVideoHD.R.id.me_user_photo);
        UserTestSupport.waitFor(() -> width(photo) == 200);
    }

    @Test
    public void screenStaysOpenWhenRecreated() {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        // recreate destroys and rebuilds the activity, so this checks that the rebuilt screen does
        // not close itself.
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().recreate().get();
        assertFalse(activity.isFinishing());
    }
}
