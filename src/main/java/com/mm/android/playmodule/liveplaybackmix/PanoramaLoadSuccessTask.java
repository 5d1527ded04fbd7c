/*
 * Main-thread half of a successful panorama decode. If the decrypt dialog was opened to view an
 * existing panorama (panoramaRetryState 0), it closes that dialog for this window. It then hides
 * the loading spinner and, when a typed key worked, passes the key to the player container as this
 * window's key.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;

class PanoramaLoadSuccessTask implements Runnable {
    /**
     * Holds the string given to PanoramaLoadCallback.onSuccess, which that callback also saves as
     * the device key.
     */
    private final String url;
    final PanoramaLoadCallback callback;

    PanoramaLoadSuccessTask(PanoramaLoadCallback panoramaLoadCallback, String str) {
        this.callback = panoramaLoadCallback;
        this.url = str;
    }

    @Override
    public void run() {
        // With panoramaRetryState 1 the dialog belongs to the generate flow, so it stays as it is.
        if (this.callback.fragment.panoramaRetryState == 0) {
            this.callback.fragment.dismissEncryptDialogFor(this.callback.winId);
        }

        if (this.callback.fragment.panoramaView != null) {
            this.callback.fragment.panoramaView.hideLoading();
        }
        // Only a key typed in this session is pushed to the player container. Stored keys and the
        // device-id fallback leave the window key as it was.
        if (!TextUtils.isEmpty(this.callback.key) && this.callback.fragment.playerContainer != null) {
            this.callback.fragment.playerContainer.updateWindowKey(this.callback.winId, this.url);
        }
    }
}
