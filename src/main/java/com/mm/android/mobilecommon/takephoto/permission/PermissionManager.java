package com.mm.android.mobilecommon.takephoto.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.mm.android.mobilecommon.takephoto.app.TakePhoto;
import com.mm.android.mobilecommon.takephoto.model.InvokeParam;
import com.mm.android.mobilecommon.takephoto.model.TContextWrap;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The permissions picture taking and file saving need: the camera for taking pictures, reading
 * pictures for the gallery (from Android 13 the media permission, before it external storage).
 */
public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * The storage permission to ask for on this Android version.
     */
    public static String getStoragePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    /**
     * What the app asks for when it starts: storage, for snapshots and recordings.
     */
    public static String[] getStartupPermissions() {
        return getStoragePermissions();
    }

    public static boolean hasStoragePermission(Context context) {
        return missing(context, getStoragePermissions()).isEmpty();
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static String[] needed(Method method) {
        String name = method.getName();
        if (name.startsWith("capture")) {
            return new String[]{Manifest.permission.CAMERA};
        }
        if (name.startsWith("pick")) {
            return getStoragePermissions();
        }
        return new String[0];
    }

    /**
     * Whether the TakePhoto method may run: NOT_NEED when it needs no permission, GRANTED when
     * all are there, else WAIT after asking the user for the missing ones.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        String[] permissions = needed(method);
        if (permissions.length == 0) {
            return TPermissionType.NOT_NEED;
        }
        Activity activity = contextWrap.getActivity();
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            return TPermissionType.GRANTED;
        }
        String[] ask = missing.toArray(new String[0]);
        if (contextWrap.getFragment() != null) {
            contextWrap.getFragment().requestPermissions(ask, TConstant.PERMISSION_REQUEST_TAKE_PHOTO);
        } else {
            ActivityCompat.requestPermissions(activity, ask, TConstant.PERMISSION_REQUEST_TAKE_PHOTO);
        }
        return TPermissionType.WAIT;
    }

    /**
     * The answer to a request made by checkPermission: GRANTED when all were given, else DENIED;
     * WAIT for another request code.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != TConstant.PERMISSION_REQUEST_TAKE_PHOTO) {
            return TPermissionType.WAIT;
        }
        if (grantResults.length == 0) {
            return TPermissionType.DENIED;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return TPermissionType.DENIED;
            }
        }
        return TPermissionType.GRANTED;
    }

    /**
     * Runs the held-back call once granted; tells the listener when refused.
     */
    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam,
                                               TakePhoto.TakeResultListener listener) {
        if (type == TPermissionType.DENIED) {
            listener.takeFail(TResult.of(null), "permission denied");
        } else if (type == TPermissionType.GRANTED && invokeParam != null) {
            try {
                invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
            } catch (IllegalAccessException | InvocationTargetException e) {
                listener.takeFail(TResult.of(null), String.valueOf(e.getMessage()));
            }
        }
    }
}
