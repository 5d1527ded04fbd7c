package com.mm.android.usermodule.account;

import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.UserTestSupport;
import com.mm.easy4IpApi.Easy4IpCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Account info: the picture the take-photo step hands back becomes the account's avatar. */
@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    @Test
    public void croppedPictureIsUploadedAsTheAvatar() throws IOException {
        UserTestSupport.start();
        UserTestSupport.signIn("ann@example.com", "Secret123");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        activity.takeSuccess(TResult.of(TImage.of(picture.getPath())));
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.user_account_info_update_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Easy4IpCloud.get().findAccount("ann@example.com").avatarUrl.isEmpty());
    }
}
