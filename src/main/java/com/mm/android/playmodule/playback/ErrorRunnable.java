/*
 * Posted to the UI thread by PlayAuthCallback.onError so the fragment refreshes its replay control
 * and cover after the thumbnail key fails.
 */
package com.mm.android.playmodule.playback;

class ErrorRunnable implements Runnable {

    final PlayAuthCallback callback;

    public void run() {
        this.callback.outer.refreshPlayControls();
    }

    ErrorRunnable(PlayAuthCallback playAuthCallback) {
        callback = playAuthCallback;
    }
}
