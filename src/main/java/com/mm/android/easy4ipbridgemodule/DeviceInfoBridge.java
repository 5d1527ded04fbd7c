/*
 * Serves user and app data for the common module by forwarding each call to the account, app or
 * push config provider from UnifiedApiProviders. Nothing is stored here, so every call reads the
 * provider again and returns its value as given, with getNickname the one exception.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.UserProvider;

/**
 * This ARouter path is how callers find this class as the UserProvider.
 */
@Route(path = "/commonModule/provider/UserProvider")
public class DeviceInfoBridge implements UserProvider {
    @Override
    public String getUserId() {
        // String.valueOf turns whatever the account provider returns into the String this
        // interface needs.
        return String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId());
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getNickname() {
        // Returns null on every call, so callers must handle a missing nickname.
        return null;
    }

    @Override
    public long getLoginTime() {
        return UnifiedApiProviders.getAccountProvider().getLoginTime();
    }

    @Override
    public String getToken() {
        return UnifiedApiProviders.getAccountProvider().getToken();
    }

    /**
     * The push client id of this phone.
     */
    @Override
    public String getClientId() {
        return UnifiedApiProviders.getAppProvider().getClientId();
    }

    @Override
    public String getSecretKey() {
        return UnifiedApiProviders.getAppProvider().getSecretKey();
    }

    /**
     * Registers this phone for push with the cloud; the push config provider answers the handler.
     */
    @Override
    public void sendPhoneId(Handler handler) {
        UnifiedApiProviders.getPushConfigProvider().sendPhoneId(handler);
    }
}
