package com.mm.android.mobilecommon.takephoto.uitl;

import android.content.Context;

/**
 * Request codes of the take-photo screens and the authority of the app's file provider.
 */
public class TConstant {
    public static final int RC_PICK_PICTURE_FROM_CAPTURE = 1001;
    public static final int RC_PICK_PICTURE_FROM_GALLERY = 1002;
    public static final int RC_CROP = 1003;
    public static final int PERMISSION_REQUEST_TAKE_PHOTO = 2000;

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
