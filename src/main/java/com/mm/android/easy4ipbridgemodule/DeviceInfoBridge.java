package com.mm.android.easy4ipbridgemodule;

import android.content.Context;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.UserProvider;

/**
 * Every value except the nickname is read from the account provider on each call.
 */
public class DeviceInfoBridge implements UserProvider {
    @Override
    public String getUserId() {
        return UnifiedApiProviders.getAccountProvider().getUserId();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getNickname() {
        // No nickname is available; callers always get null.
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
}
