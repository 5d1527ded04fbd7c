package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * Read-only session data: getLoginTime returns a long, and the other values are Strings.
 */
public interface UserProvider extends Presenter {

    String getUserId();
    String getNickname();
    long getLoginTime();
    String getSessionToken();
}
