/*
 * Stand-in for zxing's Android capture view: the capture handler, which takes preview frames one
 * at a time, decodes them with zxing core and passes a found code to the decode callback.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

public class CaptureHandler extends Handler implements Camera.PreviewCallback {
    private final CameraManager cameraManager;
    private final DecodeCallback callback;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean decoding;

    public CaptureHandler(CameraManager cameraManager, DecodeCallback callback) {
        super(Looper.getMainLooper());
        this.cameraManager = cameraManager;
        this.callback = callback;
    }

    /** Starts (again) looking for a code in the next preview frame. */
    public void restartPreviewAndDecode() {
        decoding = true;
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(this);
    }

    public void quitSynchronously() {
        decoding = false;
        cameraManager.stopPreview();
        removeCallbacksAndMessages(null);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || data == null) {
            return;
        }
        Camera.Size size = cameraManager.getPreviewSize();
        Result result = null;
        if (size != null && data.length >= size.width * size.height) {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            try {
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                result = null;
            } catch (ReaderException e) {
                result = null;
            } finally {
                reader.reset();
            }
            if (result != null) {
                decoding = false;
                callback.handleDecode(result, toBitmap(source), 1.0f);
                return;
            }
        }
        cameraManager.requestPreviewFrame(this);
    }

    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        int width = source.getWidth();
        int height = source.getHeight();
        byte[] luminance = source.getMatrix();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int grey = luminance[i] & 0xff;
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
