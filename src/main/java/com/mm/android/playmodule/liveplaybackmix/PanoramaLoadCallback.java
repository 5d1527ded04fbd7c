/*
 * Callback passed through CoverImageListener when the fragment loads a panorama image. On success
 * it receives a key string, stores it as the device key when it differs from the device id, and
 * runs PanoramaLoadSuccessTask on the main thread. On error it marks the window's panorama as not
 * loaded and runs PanoramaLoadErrorTask, flagging a key error only when a typed key was used.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.app.Activity;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

class PanoramaLoadCallback implements CoverImageListener.CoverLoadCallback {
    final PlaybackPanoramaFragment fragment;
    private final String deviceId;
    final int winId;
    /**
     * The password typed into the decrypt dialog, or null when loadPanorama was called without
     * one. Whether it is present decides the key-error flag and whether the window key is updated
     * on success.
     */
    final String key;

    PanoramaLoadCallback(PlaybackPanoramaFragment panoramaFragment, String deviceId, int winId, String key) {
        this.fragment = panoramaFragment;
        this.deviceId = deviceId;
        this.winId = winId;
        this.key = key;
    }

    @Override
    public void onSuccess(String str) {
        LogUtils.log("PTZ", "onSuccess" + str);
        // The device id is the fallback value loadPanorama uses when no key exists, so only a real
        // key is saved for later loads.
        if (!TextUtils.equals(str, this.deviceId)) {
            UnifiedApiProviders.getDeviceProvider().saveDeviceKey(this.deviceId, str);
        }
        // A detached fragment has no activity; the saved key above still persists, but no UI is
        // touched.
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new PanoramaLoadSuccessTask(this, str));
    }

    @Override
    public void onError(int i) {
        // The loaded flag is cleared before the activity check, so it is correct even when the
        // fragment is detached.
        this.fragment.getPlayer().putBooleanProperty(this.winId, "PANORAMA_HAS_LOADED", false);
        LogUtils.log("PTZ", "onError" + i);
        Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        // Example: a load using a typed key "1234" that fails passes true, so the dialog shows a
        // password error. A load with no typed key passes false.
        activity.runOnUiThread(new PanoramaLoadErrorTask(this, TextUtils.isEmpty(this.key) ? false : true));
    }
}
