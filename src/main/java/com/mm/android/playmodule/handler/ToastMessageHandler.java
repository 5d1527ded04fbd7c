package com.mm.android.playmodule.handler;

import android.os.Message;

import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * Passes the error code carried in arg1 on after the base handling.
 */
public abstract class ToastMessageHandler extends CancelableHandler {
    @Override
    public void onException(Message msg) {
        super.onException(msg);
        // Runs after the base exception handling; arg1 must carry the error code handed to the
        // dispatcher.
        EventDispatcher.sendLogoutByErrorCode(UnifiedApiProviders.getAppProvider().getAppContext(), msg.arg1);
    }
}
