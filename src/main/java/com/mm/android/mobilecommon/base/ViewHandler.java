/*
 * Message handler for MVP views held weakly. Each message goes to prepare and then processMessage,
 * but only while the view is still referenced and reports isViewActive.
 */
package com.mm.android.mobilecommon.base;

import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;

import java.lang.ref.WeakReference;

public abstract class ViewHandler<T extends MvpView> extends MessageHandler {
    WeakReference<T> viewRef;

    public ViewHandler(WeakReference<T> viewRef) {
        this.viewRef = viewRef;
    }

    protected abstract void prepare();

    @Override
    public void onMessage(Message message) {
        if (viewRef == null) {
            return;
        }
        if (viewRef.get() == null) {
            return;
        }

        // prepare runs before every processed message, not just once.
        if (viewRef.get().isViewActive()) {
            prepare();
            processMessage(message);
        }

    }

    public abstract  void start();

    protected abstract void processMessage(Message message);
}
