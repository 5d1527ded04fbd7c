/*
 * Runs on the UI thread after a failed password retry. It acts only while the password dialog is
 * visible and was opened for the same page. It then shows the short password error dialog and
 * makes the lock overlay visible again.
 */
package com.mm.android.playmodule.imagealarm;

import android.view.View;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.utils.DeviceCheckUtils;

class ErrorRunnable implements Runnable {

    final ImageLoadCallback callback;

    ErrorRunnable(ImageLoadCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        CheckPasswordDialog dialog = DeviceCheckUtils.findPasswordDialog(callback.fragment.getActivity());
        if (dialog != null && dialog.isVisible() && dialog.getWindowIndex() == callback.position) {
            DeviceCheckUtils.showPasswordErrorDialog(callback.fragment.getActivity(), callback.fragment, callback.position, false, R.string.play_module_common_password_error_short);
            callback.fragment.lockedStateView.setVisibility(View.VISIBLE);
        }
    }

}
