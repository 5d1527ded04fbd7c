/*
 * Declares app-level account settings for a Presenter: reading and switching cloud decoding with
 * the result sent to a Handler, third-party login and its result, user info by type, and opening
 * policy pages.
 */
package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

public interface AppSettingsApi extends Presenter {

    void fetchCloudDecodeStatus(Handler callback);

    void onThirdPartyResult(int requestCode, int resultCode, Intent data);

    void setCloudDecodeEnabled(boolean status, Handler callback);

    int loginWithThirdParty(Activity activity, String type);

    String getUserInfo(int type);

    void openPrivacyPolicy(Context context);

    void openServicePolicy(Context context);
}
