/*
 * Posted to the UI thread by PlayAuthCallback.onSuccess to refresh the cover of the window the
 * thumbnail was loaded for.
 */
package com.mm.android.playmodule.playback;

class SuccessRunnable implements Runnable {

    final PlayAuthCallback callback;

    public void run() {
        PlayAuthCallback cb = this.callback;
        PublicCloudFragment frag = cb.outer;
        frag.presenter.refreshCover(cb.windowIndex);
    }

    SuccessRunnable(PlayAuthCallback playAuthCallback) {
        callback = playAuthCallback;
    }
}
