package com.mm.android.mobilecommon.task;

import android.os.Handler;

import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * A job run on a TaskExecutor that reports to a Handler. execute() posts its own result (what 1
 * by convention); a BusinessException is posted as what 2 with errorCode in arg1, expandCode in
 * arg2 and the exception itself in obj (the handlers cast obj to BusinessException); any other
 * exception as what 2 with 1 and 1 and a BusinessException (code 1) wrapping it. Once cancelled
 * the task posts nothing more.
 */
public abstract class HandlerTask implements Runnable {
    private volatile Handler handler;
    private volatile boolean cancelled;

    public HandlerTask(Handler handler) {
        this.handler = handler;
    }

    public abstract void execute() throws BusinessException;

    public Handler getHandler() {
        return cancelled ? null : handler;
    }

    public void cancel() {
        cancelled = true;
        handler = null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        try {
            execute();
        } catch (BusinessException e) {
            Handler h = getHandler();
            if (h == null) {
                return;
            }
            h.obtainMessage(2, e.errorCode, e.expandCode, e).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            Handler h = getHandler();
            if (h != null) {
                h.obtainMessage(2, 1, 1, new BusinessException(e)).sendToTarget();
            }
        }
    }
}
