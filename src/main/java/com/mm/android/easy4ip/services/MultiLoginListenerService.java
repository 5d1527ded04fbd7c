/*
 * Keeps the SDK's status listener set for as long as the service exists, and logs the user out
 * when the SDK reports either of two status codes during a signed-in session.
 */
package com.mm.android.easy4ip.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.ISdkListener;

public class MultiLoginListenerService extends Service implements ISdkListener{
    public MultiLoginListenerService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a fresh empty binder on each bind. It offers no methods, so binding only keeps
        // the service alive.
        return new LoginBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Cleared again in onDestroy, so the SDK holds no reference to a destroyed service.
        Easy4IpComponentApi.instance().SetListener(this);
    }

    @Override
    public void onDestroy() {
        Easy4IpComponentApi.instance().SetListener(null);
        super.onDestroy();
    }

    @Override
    public void onStatus(int status) {
        //用户其他处登录，需要清理当前用户信息
        if (CommonHelper.isLoggedIn(this) && (status == 40004 || status == 40005)) {
            // Without an application context no logout is sent and the status is dropped.
            if (UnifiedApiProviders.getAppProvider().getAppContext() != null) {
                EventDispatcher.sendLogoutByErrorCode(UnifiedApiProviders.getAppProvider().getAppContext(), -1);
            }
        }
    }

    static class LoginBinder extends Binder{

    }
}
