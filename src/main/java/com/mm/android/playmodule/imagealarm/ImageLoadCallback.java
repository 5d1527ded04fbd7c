/*
 * Receives the result of a password retry that onConfirm starts for one page. When a pager exists,
 * results for a page that is no longer current are ignored. On success it records a changed device
 * code, stores the password as cloudPassword, clears loadFailed and posts SuccessRunnable. On
 * error it sets loadFailed and posts ErrorRunnable. Both posts happen only while the fragment is
 * attached.
 */
package com.mm.android.playmodule.imagealarm;

import android.app.Activity;

import com.mm.android.playmodule.utils.CoverImageListener.CoverLoadCallback;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

class ImageLoadCallback implements CoverLoadCallback {

    final ImageAlarmFragment fragment;
    final int position;
    final String deviceId;
    final String password;

    ImageLoadCallback(ImageAlarmFragment fragment, int position, String deviceId,
                      String password) {

        this.fragment = fragment;
        this.position = position;
        this.deviceId = deviceId;
        this.password = password;
    }

    @Override
    public void onSuccess(String newWinCode) {
        if (fragment.pager != null && position != fragment.pager.getCurrentItem()) {
            return;
        }

        if (!newWinCode.equals(deviceId)) {
            // the loaded image reports another code for this device; pass it on
            UnifiedApiProviders.getDeviceProvider().updateDeviceCode(deviceId, newWinCode);
        }

        // Only at this point does the entered password become the one used for later loads and
        // downloads.
        fragment.cloudPassword = password;
        fragment.loadFailed = false;
        Activity activity = fragment.getActivity();
        if (activity != null && fragment.isActivityAvailable()) {
            activity.runOnUiThread(new SuccessRunnable(this));
        }
    }

    @Override
    public void onError(int errorId) {
        if (fragment.pager != null && position != fragment.pager.getCurrentItem()) {
            return;
        }
        fragment.loadFailed = true;
        Activity activity = fragment.getActivity();
        if (activity != null && fragment.isActivityAvailable()) {
            activity.runOnUiThread(new ErrorRunnable(this));
        }
    }

}
