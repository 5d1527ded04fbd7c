/*
 * Runs a two-step flow on the host activity: a camera or gallery screen, then the system crop
 * screen writing to outPutUri, then a success, failure or cancel report to the listener. The
 * output address, capture address and crop options stay in fields between steps and go through the
 * activity's bundle, since the activity may be recreated while another app is in front.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TConstant;

import java.io.File;

/**
 * TakePhoto through the system's camera, gallery and crop screens: the camera writes to a file
 * in the app's cache, the picture is then cropped into the caller's address, and the listener
 * hears the result.
 */
public class TakePhotoImpl implements TakePhoto {
    /**
     * Bundle keys for the three fields that must survive recreation; onSaveInstanceState and
     * onCreate must use the same keys.
     */
    private static final String KEY_OUTPUT = "takephoto_output";
    private static final String KEY_OPTIONS = "takephoto_options";
    private static final String KEY_CAPTURE = "takephoto_capture";

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private Uri captureUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void captureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        // The current time in the name gives each capture its own file name in the cache
        // directory.
        File file = new File(activity.getCacheDir(), "takephoto_capture_" + System.currentTimeMillis() + ".jpg");
        try {
            captureUri = FileProvider.getUriForFile(activity, TConstant.getFileProviderName(activity), file);
        } catch (IllegalArgumentException e) {
            captureUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, TConstant.RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void pickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        start(intent, TConstant.RC_PICK_PICTURE_FROM_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "no app can do this");
        }
    }

    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Without options the crop screen receives no aspect or size extras.
        if (cropOptions != null) {
            intent.putExtra("aspectX", cropOptions.getAspectX());
            intent.putExtra("aspectY", cropOptions.getAspectY());
            intent.putExtra("outputX", cropOptions.getOutputX());
            intent.putExtra("outputY", cropOptions.getOutputY());
        }
        intent.putExtra("scale", true);
        // The crop writes to outPutUri rather than returning bitmap data, which is why success
        // later reports that address.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, TConstant.RC_CROP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left for the activity to handle.
        if (requestCode != TConstant.RC_PICK_PICTURE_FROM_CAPTURE && requestCode != TConstant.RC_PICK_PICTURE_FROM_GALLERY
                && requestCode != TConstant.RC_CROP) {
            return;
        }
        // Any non-OK result, from camera, gallery or crop, ends the flow with takeCancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // For example, a camera result crops captureUri, a gallery result crops the picked
        // address, and the crop result reports success with the image path of outPutUri.
        switch (requestCode) {
            case TConstant.RC_PICK_PICTURE_FROM_CAPTURE:
                crop(captureUri);
                break;
            case TConstant.RC_PICK_PICTURE_FROM_GALLERY:
                if (data == null || data.getData() == null) {
                    listener.takeFail(TResult.of(null), "no picture picked");
                } else {
                    crop(data.getData());
                }
                break;
            default:
                listener.takeSuccess(TResult.of(TImage.of(pathOf(outPutUri))));
                break;
        }
    }

    private static String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        return "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the fields written by onSaveInstanceState; with no saved state they keep their
        // current values.
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable(KEY_OUTPUT);
            captureUri = savedInstanceState.getParcelable(KEY_CAPTURE);
            cropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUTPUT, outPutUri);
        outState.putParcelable(KEY_CAPTURE, captureUri);
        outState.putSerializable(KEY_OPTIONS, cropOptions);
    }
}
