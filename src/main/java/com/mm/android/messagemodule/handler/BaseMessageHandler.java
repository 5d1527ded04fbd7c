/*
 * Base for the message module's handlers: on an exception it runs CancelableHandler's handling
 * first, then passes message.arg1 as an error code, with the application context, to
 * EventDispatcher.sendLogoutByErrorCode.
 */
package com.mm.android.messagemodule.handler;

import android.os.Looper;
import android.os.Message;

import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public abstract class BaseMessageHandler extends CancelableHandler {
    public BaseMessageHandler() {
    }

    public BaseMessageHandler(Looper looper) {
        super(looper);
    }

    @Override // com.mm.android.mobilecommon.base.CancelableHandler
    public void onException(Message message) {
        super.onException(message);
        EventDispatcher.sendLogoutByErrorCode(UnifiedApiProviders.getAppProvider().getAppContext(), message.arg1);
    }
}
