package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * App-level settings. Calls that take a Handler deliver their result asynchronously as a Message
 * on it.
 */
public interface AppSettingsApi extends Presenter {

    void fetchCloudDecodeStatus(Handler callback);

    void onModuleResult(int requestCode, int resultCode, Intent data);

    void setCloudDecodeEnabled(boolean status, Handler callback);

    int checkPermission(Activity activity, String fingerprint_permission);

    String getErrorMessage(int errorCode);

    void startFingerprintSetup(Context context);

    void showFingerprintGuide(Context context);
}
