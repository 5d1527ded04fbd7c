/*
 * Stand-in for zxing's Android capture view: ZxingView, the scanning view. It runs the camera
 * preview while the screen is resumed and reports decoded codes to the DecodeCallback given to
 * init().
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.client.android.camera.CameraManager;

public class ZxingView extends FrameLayout {
    private CameraManager cameraManager;
    private CaptureHandler captureHandler;
    private DecodeCallback callback;
    private Activity activity;

    public ZxingView(Context context) {
        super(context);
    }

    public ZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Activity activity, DecodeCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.cameraManager = new CameraManager();
    }

    public void onResume() {
        if (cameraManager == null) {
            return;
        }
        cameraManager.openDriver();
        if (cameraManager.isOpen() && captureHandler == null) {
            captureHandler = new CaptureHandler(cameraManager, callback);
            captureHandler.restartPreviewAndDecode();
        }
    }

    public void onPause() {
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
    }

    public void onDestroy() {
        onPause();
        callback = null;
        activity = null;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return captureHandler;
    }
}
