/*
 * Handler base whose cancel flag, once set, turns every later message into a no-op. Otherwise
 * messages go to onMessage, except what == 2 messages whose arg1 passes ErrorCodes.isLogoutCode,
 * which go to onException instead.
 */
package com.mm.android.mobilecommon.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.utils.ErrorCodes;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CancelableHandler extends Handler {
    /**
     * AtomicBoolean, so a cancel from any thread is seen on the looper thread. It is only ever set
     * to true and is never reset.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (cancelled.get()) {
            return;
        }
        // For what == 2, arg1 holds an error code. Only the codes that end the session go to
        // onException; all others still reach onMessage.
        if (msg.what == 2) {
            LogUtils.log("LorreNo.BaseHandler", "base hander throw exception. what =" + msg.what);
            if (ErrorCodes.isLogoutCode(msg.arg1)) {
                onException(msg);
                return;
            }
        }
        onMessage(msg);
    }

    /**
     * The default ignores the message, so logout codes go nowhere unless a subclass overrides
     * this.
     */
    public void onException(Message msg) {

    }

    public abstract void onMessage(Message msg);

    public void cancel() {
        this.cancelled.set(true);
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public CancelableHandler() {
    }

    public CancelableHandler(Looper looper) {
        super(looper);
    }
}
