/*
 * Passes the logout error code from arg1 to EventDispatcher.postErrorCode after the base
 * onException runs.
 */
package com.mm.android.mobilecommon.base;

import android.os.Message;

import com.mm.android.mobilecommon.utils.EventDispatcher;

public abstract class MessageHandler extends CancelableHandler {

    @Override
    public void onException(Message msg) {
        super.onException(msg);
        EventDispatcher.postErrorCode(msg.arg1);
    }
}
