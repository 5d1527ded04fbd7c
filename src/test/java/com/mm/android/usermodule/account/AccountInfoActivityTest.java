package com.mm.android.usermodule.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.usermodule.R;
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

/** Account info: a picture picked from the album and cropped becomes the account's avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    /** The menu button showing the given text. */
    private static View button(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup && button((ViewGroup) child, text) != null) {
                return button((ViewGroup) child, text);
            }
        }
        return null;
    }

    @Test
    public void croppedAlbumPictureIsUploadedAsTheAvatar() throws IOException {
        shadowOf(UserTestSupport.start()).grantPermissions(PermissionManager.getStoragePermissions());
        UserTestSupport.signIn("ann@example.com", "Secret123");
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        activity.findViewById(R.id.head_img_layout).performClick();
        UserTestSupport.waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment menu = activity.getSupportFragmentManager().getFragments().get(0);
        button((ViewGroup) menu.getView(), activity.getString(R.string.user_account_info_select_from_album)).performClick();

        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(200, crop.getIntExtra("outputX", 0));
        // the crop step writes its picture where it was asked to
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.user_account_info_update_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Easy4IpCloud.get().findAccount("ann@example.com").avatarUrl.isEmpty());
    }
}
