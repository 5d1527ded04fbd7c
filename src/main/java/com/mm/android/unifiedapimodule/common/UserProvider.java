package com.mm.android.unifiedapimodule.common;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * Session data: getLoginTime returns a long, and the other values are Strings; sendPhoneId
 * registers the phone for push.
 */
public interface UserProvider extends Presenter {

    String getUserId();
    String getNickname();
    long getLoginTime();
    String getToken();

    String getClientId();

    String getSecretKey();

    /**
     * Registers this phone's push id with the platform; reports what 1 on success.
     */
    void sendPhoneId(Handler handler);
}
