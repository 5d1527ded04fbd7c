/*
 * Runs on the UI thread after a typed password fails the cover check, showing the password dialog
 * again for the callback's window and then refreshing the play controls.
 */
package com.mm.android.playmodule.playback;

import com.mm.android.playmodule.utils.DeviceCheckUtils;

class PasswordErrorRunnable implements Runnable {

    final PasswordCallback callback;

    public void run() {
        PasswordCallback cb = this.callback;
        PublicCloudFragment frag = cb.outer;
        DeviceCheckUtils.showPasswordDialog(frag.getActivity(), cb.windowIndex, false);
        callback.outer.refreshPlayControls();
    }

    PasswordErrorRunnable(PasswordCallback passwordCallback) {
        this.callback = passwordCallback;
    }
}
