/*
 * Wraps a Handler: each message it receives goes to the wrapped handler, if one is set, and then
 * this instance removes itself from the owner list it holds through a weak reference.
 */
package com.mm.android.mobilecommon.common;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

public class ForwardingHandler extends Handler {

    private WeakReference<List<ForwardingHandler>> owners;
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void handleMessage(Message msg) {
        if (handler != null) {
            handler.handleMessage(msg);
        }
        List<ForwardingHandler> list = owners != null ? owners.get() : null;
        if (list != null) {
            list.remove(this);
        }
    }

}
