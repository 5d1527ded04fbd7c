/*
 * Stand-in for zxing's Android capture view: camera.CameraManager, which opens the back camera,
 * runs its preview, hands single preview frames to the decoder and switches the torch.
 */
package com.google.zxing.client.android.camera;

import android.hardware.Camera;

public class CameraManager {
    private Camera camera;
    private boolean previewing;
    private boolean torchOn;

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        torchOn = false;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /** Asks for one preview frame; it goes to the callback with the preview size. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(callback);
        }
    }

    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    public synchronized void setTorch(boolean on) {
        if (camera != null && on != torchOn) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
        torchOn = camera != null && on;
    }

    /** Switches the torch over and returns whether it is now on. */
    public synchronized boolean toggleTorch() {
        setTorch(!torchOn);
        return torchOn;
    }
}
