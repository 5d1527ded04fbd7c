package com.mm.android.unifiedapimodule.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;

/**
 * Every member is abstract, so the implementation found at the APPProvider path supplies all
 * behavior, including the activity hooks at the end.
 */
public interface APPProvider extends Presenter {

    Context getContext();

    String getPlatform();

    String getToken();

    String getDeviceToken();

    String getSerialNumber();

    String getMacAddress();

    int getNetworkType();

    String[] getSupportedLanguages();

    String getLanguage();

    String getServerAddress();

    /**
     * saveCredentials and setUserCredentials share the same two-String shape, so the compiler
     * cannot tell a swapped call apart.
     */
    void saveCredentials(String username, String password);

    boolean isLoggedIn();

    String getAppKey();

    String getUserName();

    OrmLiteSqliteOpenHelper createDbHelper(Context context);

    /**
     * Declares plain Exception, so every caller must catch or rethrow it.
     */
    void loadConfig(String configPath) throws Exception;

    void registerDevice(String deviceId, int platform, String macAddress, int appType, String registrationId, String appKey);

    boolean isDebugMode();

    void setDebugEnabled(boolean enabled);

    String encodeUrl(String url);

    String getAppSecret();

    String formatTime(String pattern, int timeout);

    String formatText(String timestamp, int translationId);

    String getRegistrationId();

    int mapErrorCode(int errorCode);

    void resetState();

    String getAppChannel();

    void releaseResources();

    void setUserCredentials(String username, String password);

    int compareVersion(AppVersionInfo appVersionInfo);

    String[] splitValues(String compositeValue);

    void showDialog(FragmentActivity activity, String message, String dialogId);

    void clearCache(String accountId);

    String checkPermission(Activity activity, int permissionId, boolean includeOptional);

    boolean isFragmentVisible(Fragment f);

    void setAccountToken(String token);

    Fragment getCurrentFragment();

    /**
     * deleteAccount and removeAccount also share one shape, taking just an account id String.
     */
    void deleteAccount(String accountId);

    void removeAccount(String accountId);

    String getDeviceId();

    String getVersion();

    String getAppBuild();

    void setMainHandler(Handler handler);


    /**
     * The hooks take the activity and a Bundle, except that onActivityStop and onActivityDestroy
     * get no Bundle and onSaveState gets only the outgoing state.
     */
    void onActivityPrepare(Activity activity, Bundle savedInstanceState);
    void onActivityCreate(Activity activity, Bundle savedInstanceState);
    void onActivityPostCreate(Activity activity, Bundle savedInstanceState);
    void onActivityStart(Activity activity, Bundle savedInstanceState);
    void onActivityResume(Activity activity, Bundle savedInstanceState);
    void onActivityPause(Activity activity, Bundle savedInstanceState);
    void onActivityStop(Activity activity);
    void onActivitySaveState(Activity activity, Bundle outState);
    void onSaveState(Bundle outState);
    void onActivityConfigChange(Activity activity, Bundle savedInstanceState);
    void onActivityDestroy(Activity activity);
    void onActivityReenter(Activity activity, Bundle savedInstanceState);
    void onActivityFinish(Activity activity, Bundle savedInstanceState);
    void onActivityNewIntent(Activity activity, Bundle savedInstanceState);
    void onActivityRestore(Activity activity, Bundle savedInstanceState);
}
