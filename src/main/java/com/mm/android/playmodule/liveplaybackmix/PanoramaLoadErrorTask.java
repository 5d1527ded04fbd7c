/*
 * Main-thread half of a failed panorama load. If the decrypt dialog is visible for the same window
 * and a typed key was used, it shows a short password-error message. If the panorama view is still
 * showing that window, it marks the load failed with the key-error look and records
 * BuildPanoramaState.KeyError for the window.
 */
package com.mm.android.playmodule.liveplaybackmix;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;

class PanoramaLoadErrorTask implements Runnable {
    final PanoramaLoadCallback callback;
    final boolean keyError;

    PanoramaLoadErrorTask(PanoramaLoadCallback panoramaLoadCallback, boolean z) {
        this.callback = panoramaLoadCallback;
        this.keyError = z;
    }

    @Override
    public void run() {
        // All four conditions must hold, so a dialog opened for another window, or a load made
        // without a typed key, never shows the password error.
        if (this.callback.fragment.encryptDialog != null && this.callback.fragment.encryptDialog.isVisible() && this.callback.winId == this.callback.fragment.encryptDialog.getWindowIndex() && this.keyError) {
            this.callback.fragment.encryptDialog.showError(R.string.play_module_common_password_error_short);
        }
        if (this.callback.fragment.panoramaView != null) {
            // A failure for a window that is no longer on screen leaves both the view and the
            // stored state unchanged.
            if (this.callback.fragment.panoramaView.getWinID() == this.callback.winId) {
                this.callback.fragment.onLoadPanoramaFailed(this.callback.winId, true);
                if (this.callback.fragment.getPlayer() == null) {
                    return;
                }
                // With KeyError stored, the image loader's own failure callback returns early
                // instead of showing a generic failure. onPanoramaStateClick then reopens the
                // password dialog instead of reloading.
                this.callback.fragment.getPlayer().putSerializableProperty(this.callback.winId, "BUILD_PANORAMA_STATE", MediaPlayPropertyKey.BuildPanoramaState.KeyError);
            }
        }
    }
}
