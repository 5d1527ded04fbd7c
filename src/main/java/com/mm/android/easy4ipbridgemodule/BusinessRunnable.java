/*
 * Base class for background jobs. Creating one queues it on ThreadPool at once, and the subclass
 * does its work in execute. Failures are sent as what 2 to a Handler that is held weakly; success
 * replies are left to the subclass, which reaches the handler through getHandler.
 */
package com.mm.android.easy4ipbridgemodule;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BusinessRunnable implements Runnable {
    public abstract void execute() throws BusinessException;
    /**
     * Weak, so a pending job does not keep the handler alive; once it is collected, failures are
     * dropped.
     */
    private WeakReference<Handler> handlerRef;

    public BusinessRunnable(Handler handler) {
        this.handlerRef = new WeakReference<>(handler);
        // Queued from the constructor, so execute can start before a subclass constructor
        // finishes; execute must not rely on fields that the subclass sets after super.
        ThreadPool.submit(this);
    }

    public Handler getHandler() {
        return handlerRef.get();
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (BusinessException e) {
            Handler handler = getHandler();
            LogUtils.debug("BusinessRunnable", "hander == null ? " + (handler == null));
            if (handler == null) {
                return;
            }

            // what 2 reports a failure to the handler
            Message msg;
            // The error description travels as obj only when it is non-empty; arg1 and arg2 carry
            // errorCode and expandCode.
            if (!TextUtils.isEmpty(e.errorDescription)) {
                msg = handler.obtainMessage(2, e.errorCode, e.expandCode,
                        e.errorDescription);
            } else {
                msg = handler.obtainMessage(2, e.errorCode, e.expandCode);
            }
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }

            // Any other exception reports arg1 1 and arg2 1 with no description.
            Message msg = handler.obtainMessage(2, 1, 1);
            msg.sendToTarget();
        }
    }
}
