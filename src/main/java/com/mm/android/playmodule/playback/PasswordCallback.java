/*
 * Receives the result of decoding the cover thumbnail with a password the user typed, which
 * PublicCloudFragment.onConfirm requests when windowIndex is 101. Both outcomes first record in
 * the fragment's loadStateMap, keyed by the thumbnail URL, whether the decode failed. Each outcome
 * then posts a runnable to the UI thread, but only while the fragment still has an activity.
 * PasswordErrorRunnable shows the password dialog again, and PasswordSuccessRunnable closes it and
 * starts playback.
 */
package com.mm.android.playmodule.playback;

import android.app.Activity;
import android.text.TextUtils;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.playmodule.utils.CoverImageListener;

import java.util.HashMap;

class PasswordCallback implements CoverImageListener.CoverLoadCallback
{

    final PublicCloudFragment outer;         // reference captured from outer class
    /**
     * Window ID passed in by onConfirm; both runnables read it for the dialog and the cover
     * refresh.
     */
    final int windowIndex;

    public void onError(int errorCode) {
        HashMap<String, Boolean> hashmap = outer.loadStateMap;
        if (hashmap != null) {
            // True marks this thumbnail URL as failed; onSuccess writes false for the same key.
            hashmap.put(outer.recordInfo.getBackgroudThumbUrl(), Boolean.valueOf(true));
        }
        Activity activity = outer.getActivity();
        if (activity == null) {
            return;
        } else {
            // Nothing is posted once the fragment has lost its activity, so a detached fragment
            // never opens the dialog.
            activity.runOnUiThread(new PasswordErrorRunnable(this));
            return;
        }
    }

    public void onSuccess(String password) {
        HashMap<String, Boolean> hashmap = outer.loadStateMap;
        if (hashmap != null) {
            hashmap.put(outer.recordInfo.getBackgroudThumbUrl(), Boolean.valueOf(false));
        }
        // Only when the returned string differs from the device serial is it saved as the device
        // password, set as the window's player key and the window marked playable.
        if (!TextUtils.equals(password, outer.recordInfo.getDeviceSnCode())) {
            UnifiedApiProviders.getDeviceProvider().saveDevicePassword(outer.recordInfo.getDeviceSnCode(), password);
            outer.videoView.setLocalPlayerString(outer.getWindowId(), password);
            outer.videoView.putBooleanProperty(outer.getWindowId(), "lc.player.property.CAN_PLAY", true);
        }
        Activity activity = outer.getActivity();
        if (activity == null) {
            return;
        } else {
            activity.runOnUiThread(new PasswordSuccessRunnable(this));
            return;
        }
    }

    PasswordCallback(PublicCloudFragment fragment, int windowIndex) {
        this.outer = fragment;
        this.windowIndex = windowIndex;
    }
}
