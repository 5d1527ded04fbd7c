/*
 * Stand-in for zxing's Android capture view: the callback that receives a decoded code
 * (handleDecode gets the zxing core Result, the frame it came from and the scale factor).
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

public interface DecodeCallback {
    void handleDecode(Result result, Bitmap barcode, float scaleFactor);
}
