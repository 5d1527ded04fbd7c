package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/**
 * Takes a picture with the camera, or picks one from the gallery, crops it and writes it to the
 * given address. The host activity passes on its results and saved state.
 */
public interface TakePhoto {

    void captureWithCrop(Uri outPutUri, CropOptions options);

    void pickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
