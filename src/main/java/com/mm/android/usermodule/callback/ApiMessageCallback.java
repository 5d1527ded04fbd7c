/*
 * Serves as the base for the account API callbacks in this module. After CancelableHandler's own
 * exception handling, it passes msg.arg1 as an error code, together with the app context, to
 * EventDispatcher.sendLogoutByErrorCode.
 */
package com.mm.android.usermodule.callback;

import android.os.Message;

import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public abstract class ApiMessageCallback extends CancelableHandler {
    @Override
    public void onException(Message msg) {
        super.onException(msg);
        EventDispatcher.sendLogoutByErrorCode(UnifiedApiProviders.getAppProvider().getAppContext(), msg.arg1);
    }
}
