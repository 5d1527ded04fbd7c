package com.mm.android.easy4ip.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * Acts only on the main page path; every other path is passed to callback.a unchanged.
 */
public class LoginInterceptor implements b.a.a.a.b.e.a_2 {

    private Context context;

    @Override
    public void g5(b.a.a.a.b.a_2 postcard, b.a.a.a.b.b.a_2 callback) {
        if ("/app/activity/MainActivity".equals(postcard.f())) {

            UnifiedApiProviders.getAppProvider().onMainPageOpen();

            // With no token, the login screen is opened instead of the main page, and
            // callback.b(null) is called rather than callback.a.
            if (TextUtils.isEmpty(UnifiedApiProviders.getUserProvider().getToken())) {
                CommonHelper.syncUserProfile();
                b.a.a.a.b.a_2 postcard2 = b.a.a.a.c.a_2.c().a("/UserModule/activity/UserLoginActivity").x();
                postcard2.A(context);
                callback.b(null);
            } else if (!Easy4ipApplication.debugEnabled
                    && PreferenceUtils.getInstance(context).getString("fpSwitchStatus").equals("open")
                    && PreferenceUtils.getInstance(context).getBoolean("FingerprintAbility")) {
                // The fingerprint screen is used only when debugEnabled is false, fpSwitchStatus
                // is "open" and FingerprintAbility is true; the original postcard's q() value is
                // handed to H.
                b.a.a.a.b.a_2 postcard2 = b.a.a.a.c.a_2.c().a("/UserModule/activity/LoginFingerprintActivity")
                        .x()
                        .M(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .H(postcard.q());
                postcard2.A(context);
                callback.b(null);
            } else {
                callback.a(postcard);
            }
        } else {
            callback.a(postcard);
        }
    }

    @Override
    public void O3(Context context) {
        // g5 uses this context both for PreferenceUtils and when calling A.
        this.context = context;
    }
}
