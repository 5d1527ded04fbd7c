/*
 * Runs on the UI thread after a typed password decodes the cover. It hides the replay control and
 * refreshes that window's cover, closes the password dialog if it is showing, and starts playback.
 */
package com.mm.android.playmodule.playback;

import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.utils.DeviceCheckUtils;

class PasswordSuccessRunnable implements Runnable {

    final PasswordCallback callback;

    public void run() {
        PasswordCallback cb = this.callback;
        PublicCloudFragment frag = cb.outer;
        frag.presenter.hideReplay(cb.windowIndex);
        callback.outer.presenter.refreshCover(callback.windowIndex);
        CheckPasswordDialog pwdDialog = DeviceCheckUtils.findPasswordDialog(callback.outer.getActivity());
        // The keyboard is hidden before dismissing so it does not stay open over the player.
        if ((pwdDialog != null) && (pwdDialog.isVisible())) {
            pwdDialog.hideKeyboard();
            pwdDialog.dismiss();
        }
        frag = callback.outer;
        // Playback starts in the fragment's current window from getWindowId, not in the callback's
        // windowIndex.
        frag.startPlay(frag.getWindowId());
    }

    PasswordSuccessRunnable(PasswordCallback passwordCallback) {
        this.callback = passwordCallback;
    }
}
