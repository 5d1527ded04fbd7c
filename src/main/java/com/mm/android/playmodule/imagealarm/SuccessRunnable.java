/*
 * Runs on the UI thread after a successful password retry. It hides the lock overlay and closes
 * the password dialog.
 */
package com.mm.android.playmodule.imagealarm;

import android.view.View;

import com.mm.android.playmodule.utils.DeviceCheckUtils;

class SuccessRunnable implements Runnable {

    final ImageLoadCallback callback;

    SuccessRunnable(ImageLoadCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.lockedStateView.setVisibility(View.GONE);
        DeviceCheckUtils.dismissPasswordDialog(callback.fragment.getActivity());
    }

}
