package com.mm.android.easy4ip.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * Acts only on the main page path; every other path is passed to callback.onContinue unchanged.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/app/activity/MainActivity".equals(postcard.getPath())) {

            UnifiedApiProviders.getAppProvider().onMainPageOpen();

            // With no token, the login screen is opened instead of the main page, and
            // callback.onInterrupt(null) is called rather than callback.onContinue.
            if (TextUtils.isEmpty(UnifiedApiProviders.getUserProvider().getToken())) {
                CommonHelper.syncUserProfile();
                // The login screen reopens the main page after a login only when asked to, as the
                // fingerprint login does.
                Postcard postcard2 = ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel()
                        .withBoolean("restart_mainactivity", true);
                postcard2.navigation(context);
                callback.onInterrupt(null);
            } else if (!Easy4ipApplication.mainActivityAlive
                    && PreferenceUtils.getInstance(context).getString("fpSwitchStatus").equals("open")
                    && PreferenceUtils.getInstance(context).getBoolean("FingerprintAbility")) {
                // The fingerprint screen is used only when mainActivityAlive is false, fpSwitchStatus
                // is "open" and FingerprintAbility is true; the original postcard's extras are
                // handed on.
                Postcard postcard2 = ARouter.getInstance().build("/UserModule/activity/LoginFingerprintActivity")
                        .greenChannel()
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .with(postcard.getExtras());
                postcard2.navigation(context);
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        // process uses this context both for PreferenceUtils and for navigation.
        this.context = context;
    }
}
