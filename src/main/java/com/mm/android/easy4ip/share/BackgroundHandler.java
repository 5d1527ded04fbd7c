/*
 * Gives each caller its own Handler on one background thread that is started once, when the class
 * loads. Runnables posted by all instances therefore run one at a time off the main thread.
 * cancelAll clears only the pending work of the instance it is called on.
 */
package com.mm.android.easy4ip.share;

import android.os.Handler;
import android.os.HandlerThread;

public class BackgroundHandler {
    private static HandlerThread handlerThread = null;

    static {
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
    }

    private Handler handler = null;

    private BackgroundHandler() {
        handler = new Handler(handlerThread.getLooper());
    }

    public static BackgroundHandler create() {
        return new BackgroundHandler();
    }

    public void cancelAll() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void post(Runnable action) {
        this.handler.post(action);
    }
}
