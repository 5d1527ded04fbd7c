/*
 * Adapts this app's configuration, storage paths, preferences, local device database and ARouter
 * routes to the APPProvider interface, which ARouter finds through the route path on the class.
 * Two pieces of state are shared. One is the context stored by init(Context), which most methods
 * read. The other is the resumed activity, tracked by lifecycle callbacks that init() registers;
 * init() reads the context, so init(Context) has to come first. Login data, cached accounts and
 * the push token live in preferences. Background calls run on ThreadPool and report to a Handler:
 * what 1 on success, what 2 with an error code.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ipbridgemodule.utils.BridgeUtils;
import com.mm.android.logic.media.MediaSaver;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.LocaleAuth;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.user.AppVersionInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.common.APPProvider;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;
import com.mm.easy4ip.dhcommonlib.config.P2pConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ARouter looks this provider up by this exact path string, so lookups by any other path will not
 * find it.
 */
@Route(path = "/commonModule/provider/APPProvider")
public class AppProvider implements APPProvider {

    /**
     * Read by the path, preference, resource and navigation methods below; only init(Context)
     * assigns it.
     */
    Context context;

    @Override
    public void init(Context context) {
        // Must run before any method that reads the context, such as getPushIds,
        // saveGoogleToken, getLocaleName, getVersionName or deletePhoto. Until then the field is
        // null.
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getServerHost() {
        return AppConfig.getInstance().getUsaddr();
    }

    @Override
    public String getAppBuild() {
        // Returns the photo directory, the same value getPhotoDir returns.
        return PathUtils.getPhotoDir();
    }

    @Override
    public String buildRecordFileName(String path, int recordTime) {
        // The path rewriting is done entirely by BridgeUtils.updateRecordTimeInPath; this method
        // adds nothing to it.
        return BridgeUtils.updateRecordTimeInPath(path, recordTime);
    }

    public OrmLiteSqliteOpenHelper createDbHelper(Context context) {
        return DatabaseHelper.getInstance(context);
    }

    @Override
    public void loadConfig(String configPath) throws Exception {

    }

    public boolean isDebugMode() {
        // Constant: debug mode is reported for every build.
        return true;
    }

    public void releaseResources() {

    }

    public void onSaveState(Bundle outState) {

    }

    @Override
    public void gotoGallery(boolean isVideo) {
        // The flag sent is the inverse of the argument. gotoGallery(false) opens LocalFileActivity
        // with isLocalPic true, and gotoGallery(true) with isLocalPic false; isFromPlay is true in
        // both cases.
        ARouter.getInstance().build("/app/activity/LocalFileActivity").withBoolean("isLocalPic", !isVideo)
                .withBoolean("isFromPlay", true).navigation();
    }

    @Override
    public String getUserName() {
        return PathUtils.getUserName();
    }

    public void setMainHandler(Handler handler) {

    }

    public boolean isFragmentVisible(Fragment fragment) {
        return false;
    }

    public BaseFragment getCurrentFragment() {
        return new BaseFragment();
    }

    public String getLanguage() {
        // A fixed string that does not depend on the device locale; getLocaleName is the method
        // that reads the real locale.
        return "examplebaseapp";
    }

    @Override
    public void setAccountToken(String token) {

    }

    @Override
    public String getSnapshotPath(String deviceSn) {
        // The serial number is ignored; each call returns the path built by
        // BridgeUtils.buildPhotoPath.
        return BridgeUtils.buildPhotoPath();
    }

    @Override
    public int getNetworkType() {
        return 1;
    }

    @Override
    public void startCountrySelect(Activity activity, int requestCode, boolean registerMode) {
        // greenChannel makes ARouter skip its interceptors for this route. registerMode is passed
        // as IS_USER_REGISTER, and the result comes back to the activity's onActivityResult under
        // requestCode.
        ARouter.getInstance().build("/app/activity/ModifyCountryActivity").greenChannel().withBoolean("IS_USER_REGISTER", registerMode).navigation(activity, requestCode);
    }

    public void removeAccount(String userId) {
        // Sets the device order for userId on the SaaS provider: 1 when the id ends with ":443"
        // (for example "host:443") and 0 otherwise. Nothing happens when no SaaS provider is
        // registered; userId must not be null.
        DeviceApi deviceApi = UnifiedApiProviders.getSaasProvider();
        if (deviceApi != null)
            deviceApi.setDeviceOrder(userId, (userId.endsWith(":443")) ? 1 : 0);
    }

    public void deletePhoto(String path) {
        // MediaSaver takes a list, so the single path is wrapped in one; the second list is passed
        // empty.
        ArrayList<String> lists = new ArrayList<>();
        lists.add(path);
        MediaSaver.getInstance(context).deletePhotos(lists, new ArrayList<String>());
    }

    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void startLogin(Activity activity, Bundle bundle) {
        // The activity is not used. The context stored by init is passed instead, along with
        // NEW_TASK and CLEAR_TOP combined.
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().
                withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
    }

    /**
     * This hook and the other onActivity* methods have empty bodies. Tracking of the front
     * activity is done by the callbacks registered in init() instead.
     */
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void openWebPage(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState must be non-null and carry the page address under "url"; the page
        // opens with an empty title. startWebActivity and openLoginRecord both end up here.
        ARouter.getInstance().build("/app/activity/CloudPurchaseWebActivity")
                .withString("WEBTITLE", "")
                .withString("URL", savedInstanceState.getString("url"))
                .navigation();
    }

    public void onActivityResume(Activity activity, Bundle savedInstanceState) {

    }
    @Override
    public void setUserCredentials(String username, String password) {

    }

    @Override
    public void clearCache(String account) {

    }

    @Override
    public String getCoverSnapshotPath(String deviceSn, int channel) {
        // Side effect before the path is returned: for a known device with exactly one channel and
        // cover mode 0, a "device_cover_update" event is posted on the default EventBus. Unknown
        // serial numbers and all other devices only get the path.
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        if (device != null && device.getChannelCount() == 1 && device.getDevCoverMode() == 0) {
            EventBus.getDefault().post(new ArgumentHolder("device_cover_update") {
            });
        }
        return BridgeUtils.buildSnapshotPath(deviceSn, channel);
    }

    @Override
    public int getVersionCheckResult(AppVersionInfo info) {
        return 0;
    }

    /**
     * Returns {sender id, push token}. With no stored token it starts an asynchronous Firebase
     * token request and returns "" at once. The success listener stores the token, so a later call
     * returns it. Example: the first call gives {id, ""}, and a call after onSuccess gives {id,
     * token}.
     */
    public String[] getPushIds() {
        String push_phone = "";
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        String tonken = preferenceUtils.getStringOrDefault("google_push_token", "");
        if (TextUtils.isEmpty(tonken)) {
            try {
                // The listeners run when the task finishes, after this method has already
                // returned.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        saveGoogleToken(s);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        LogUtils.debug("357112", "Google get token failure");
                        e.printStackTrace();
                    }
                }).addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        LogUtils.debug("357112", "Google get token complete");
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
                    @Override
                    public void onCanceled() {
                        LogUtils.debug("357112", "Google get token complete");
                    }
                });
            } catch (Exception e) {
                LogUtils.debug("29217", "getPushPhoneId(AppProvider.java:236)------->>" + e.toString());
            }
        } else {
            push_phone = tonken;
        }
        return new String[]{AppConfig.getInstance().getSenderId(), push_phone};
    }

    /**
     * Writes the key that getPushIds reads, so the token is fetched once and then reused. It then
     * asks the push config provider to send the phone id, with a null argument.
     */
    private void saveGoogleToken(String token) {
        LogUtils.debug("357112", "Google get token success");
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        preferenceUtils.putString("google_push_token", token);
        UnifiedApiProviders.getPushConfigProvider().sendPhoneId(null);
    }

    @Override
    public void openLivePreview(FragmentActivity fragmentActivity, String deviceId, String channelId) {
        // An unknown serial number does nothing. The activity argument is not used: navigation()
        // is called without a context.
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        if (device != null) {
            Postcard postcard;
            // Preview devices get PlayActivity, with the device and all its channels in a
            // "previewData" bundle and the NEW_TASK flag. All other types get MediaPlayActivity
            // with the channel id and IS_VIDEO_ONLINE set to true.
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_PREVIEW) {
                List<Channel> channels = ChannelManager.getInstance().getChannels(deviceId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", device);
                // The list that ChannelManager returns must be Serializable at runtime, or this
                // cast throws ClassCastException.
                bundle.putSerializable("channels", (Serializable) channels);
                postcard = ARouter.getInstance().build("/app/activity/PlayActivity").withBundle("previewData", bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("CHANNEL_UUID", channelId);
                bundle.putBoolean("IS_VIDEO_ONLINE", true);
                postcard = ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle);
            }
            postcard.navigation();
        }
    }

    @Override
    public String getServerAddress() {
        String httpsEnable = AppConfig.getInstance().getHttpsEnable();
        String tokenHttpsAddr = AppConfig.getInstance().getTokenSvrAddr();
        // Boolean.valueOf is true only for "true" in any letter case, so null or any other text
        // picks the HTTP port. Example: "TRUE" gives addr:httpsPort, while "1" gives
        // addr:httpPort.
        if (Boolean.valueOf(httpsEnable)) {
            return tokenHttpsAddr + ":" + AppConfig.getInstance().getTokenSvrAddrHttps();
        }
        return tokenHttpsAddr + ":" + AppConfig.getInstance().getTokenSvrAddrHttp();
    }

    public void onActivityStop(Activity activity) {

    }

    @Override
    public void openCloudService(FragmentActivity activity, Bundle data) {
        // data must hold CHANNEL_INDEX and DEVICE_SNCODE for a channel that exists locally,
        // because the channel found here is used without a null check.
        int channel = data.getInt("CHANNEL_INDEX");
        String deviceId = data.getString("DEVICE_SNCODE");
        Channel currentChannel = ChannelManager.getInstance().findChannel(deviceId, channel);
        int state = currentChannel.getCloudState();
        String locale = LocaleAuth.getLocaleCode(activity);

        ServiceAddressInfo serviceAddressInfo = AbilityHelper.getServiceAddressInfo();
        // The state is sent with a leading "0", so cloud state 1 becomes "&state=01". The user
        // name comes from getUserInfo(3) on the account custom provider and is URI-encoded. The
        // locale code is added as lan, followed by the auth query string.
        String url = "https://" + serviceAddressInfo.getViewWeb_Addr()
                + "/viewWeb/cloudPage.html?client-id=" + AppConfig.getInstance().getClientId() +
                "&username=" + Uri.encode(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3)) +
                "&device=" + currentChannel.getDeviceSN() +
                "&channel=" + currentChannel.getNum() +
                "&state=" + "0" + state + "&lan=" + locale + LocaleAuth.getAuthQueryString();

        // The help page uses the locale twice, in the file name and as lan, e.g.
        // help_xx.html?lan=xx.
        ARouter.getInstance().build("/app/activity/CloudPurchaseWebActivity")
                .withString("WEBTITLE", currentChannel.getName())
                .withString("URL", url)
                .withBoolean("HELP", true)
                .withString("TITLE", activity.getResources().getString(R.string.common_help))
                .withString("HELP_URL", "https://" + serviceAddressInfo.getViewWeb_Addr() + "/viewWeb/help_" + locale + ".html?lan=" + locale + "&client-id=" + AppConfig.getInstance().getClientId())
                .navigation();
    }

    public void onActivityFinish(Activity uid, Bundle savedInstanceState) {

    }

    @Override
    public void goDeviceEncryptionSetting(FragmentActivity activity, Bundle savedInstanceState) {
        // The device id is read from DEVICE_UUID and forwarded as devSN; the result returns under
        // the bundle's request_code.
        String devSN = savedInstanceState.getString("DEVICE_UUID");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSN);
        ARouter.getInstance().build("/app/activity/VideoEncryptionActivity").with(bundle).navigation(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void goToDeviceSettings(FragmentActivity activity, Bundle savedInstanceState) {
        // The device must exist locally, since its type is read without a null check. The speech,
        // weather and timed cruise entries reuse this method with the same bundle keys.
        String deviceId = savedInstanceState.getString("DEVICE_SNCODE");
        String uuid = savedInstanceState.getString("CHANNEL_UUID");
        int type = DeviceManager.getInstance().getDeviceBySN(deviceId).getDeviceType();
        int num = 0;
        // For type 4 the channel number is the third '$'-separated part of CHANNEL_UUID, e.g.
        // "SN$x$2" gives 2, so the uuid needs at least three parts. This branch starts
        // SettingActivity as a new task without a request code. Other types pass only devSN and
        // wait for a result under request_code.
        if (type == 4) {
            String[] ids = uuid.split("\\$");
            if (ids != null) {
                Integer index = Integer.parseInt(ids[2]);
                num = (int) index;
            }
            ARouter.getInstance().build("/app/activity/SettingActivity").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).withString("devSN", deviceId).withInt("channelNum", num).navigation(activity);
        } else
            ARouter.getInstance().build("/app/activity/SettingActivity").withString("devSN", deviceId).navigation(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void goToShareDevice(FragmentActivity activity, Bundle savedInstanceState) {
        // Same pattern as goDeviceEncryptionSetting, but the id comes from DEVICE_SNCODE.
        String deviceId = savedInstanceState.getString("DEVICE_SNCODE");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceId);
        ARouter.getInstance().build("/app/activity/ShareListActivity").with(bundle).navigation(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void openMainPage(Activity activity, Bundle savedInstanceState) {
        // A bundle passed by the caller is forwarded unchanged. Without one, a bundle is built
        // with isFirstLogin false and serviceAddressInfo set to the account's entry URL, or ""
        // when there is no user info.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            boolean data = false;
            UniUserInfo info = UnifiedApiProviders.getAccountProvider().getUserInfo();
            savedInstanceState.putBoolean("isFirstLogin", data);
            String entryUrl = info == null ? "" : info.getEntryUrl();
            savedInstanceState.putString("serviceAddressInfo", entryUrl);
        }
        ARouter.getInstance().build("/app/activity/MainActivity").greenChannel().with(savedInstanceState).navigation(activity);
    }

    public void onActivityReenter(Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityRestore(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void refreshServerList() {
        // Runs on a pool thread. Every entry of each returned list gets the P2P access and secret
        // keys from the config. Trace: attempt 1 throws BusinessException, attempt 2 returns an
        // empty list, and attempt 3 returns two servers, which get the keys and are handed over.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                P2pConfig params = AppConfig.getInstance().getP2pConfig();
                int count = 3;
                List<ServerInfo> servers = null;
                // up to three attempts until a non-empty server list arrives
                while (count > 0 && (servers == null || servers.isEmpty())) {
                    try {
                        servers = UnifiedApiProviders.getSaasProvider().getServerList(15000);
                        if (servers != null) {
                            for (int i = 0; i < servers.size(); i++) {
                                servers.get(i).setmP2pAk(params.getP2pAk());
                                servers.get(i).setmP2pSk(params.getP2pSk());
                            }
                        }
                    } catch (BusinessException e) {
                        // Only BusinessException is caught; it uses up an attempt and the loop
                        // tries again.
                        e.printStackTrace();
                    }
                    count--;
                }
                // A null or empty result never reaches setServerList, so after three failures the
                // P2P provider is not updated.
                if (!(servers == null || servers.isEmpty())) {
                    UnifiedApiProviders.getP2PProvider().setServerList(servers);
                }
            }
        });
    }

    @Override
    public void saveCredentials(String username, String password) {
        // Credentials go only to the SaaS provider; saveLoginInfo is the method that stores them
        // in preferences.
        UnifiedApiProviders.getSaasProvider().setCredentials(username, password);
    }

    @Override
    public String getSecretKey() {
        return AppConfig.getInstance().getSecretKey();
    }

    @Override
    public String getAccessKey() {
        return AppConfig.getInstance().getAccessKey();
    }

    @Override
    public int getErrorTipResId(int error) {
        // Maps an error code to a string resource id; getErrorTip uses the same mapper but sends
        // null as -1.
        return ErrorMessageMapper.getErrorStringId(error);
    }

    @Override
    public String getPhotoDir() {
        return PathUtils.getPhotoDir();
    }

    public String getToken() {
        return null;
    }

    public String getAppSecret() {
        // Same value as getSecretKey.
        return AppConfig.getInstance().getSecretKey();
    }

    public String getLocaleName() {
        Locale locale;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // locale field. The result is language_country, e.g. "en_US"; a locale without a country
        // gives "en_".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale.getLanguage() + "_" + locale.getCountry();

    }

    /**
     * Puts "V" in front of the installed version name; if the package cannot be found, a fixed
     * fallback version string is used instead.
     */
    public String getVersionName() {
        String versionName = null;
        try {
            PackageManager pManager = context.getPackageManager();
            PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "3.01.000";
        }
        return "V" + versionName;
    }

    public String getVersion() {
        return "Base";
    }

    @Override
    public void loginP2pServer(String host, int port, String csServer, int csPort, String user, String password) {
        // The arguments are passed straight to LCSDK_Login.init, with the last flag always true.
        LCSDK_Login.getInstance().init(host, port, csServer, csPort, user, password, true);
    }

    public String getAppChannel() {
        return AppConfig.getInstance().getChannelName();
    }

    public String getRegistrationId() {
        return null;
    }


    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public String[] getRecordPaths(String deviceSn) {
        return BridgeUtils.buildVideoPaths(deviceSn);
    }

    /**
     * Preference keys. The user name and password keys are written by saveLoginInfo, and the
     * password key is read by getPassword. Account and nickname are written by saveUserInfo and
     * read by their getters. The accounts key holds cached user names joined by newlines.
     */
    private static final String PREFS_USER_NAME = "app_user_name";
    private static final String PREFS_PASSWORD = "app_password";
    private static final String PREFS_ACCOUNT = "app_user_account";
    private static final String PREFS_NICKNAME = "app_user_nickname";
    private static final String PREFS_ACCOUNTS = "app_cached_accounts";
    /**
     * Set by the lifecycle callbacks from init(). It is null until an activity resumes, and again
     * between a pause and the next resume.
     */
    private Activity currentActivity;
    /**
     * Set by setPlaySound; starts as true.
     */
    private boolean playSound = true;

    /**
     * Follows the activity in front for getCurrentActivity.
     */
    @Override
    public void init() {
        ((android.app.Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the tracked activity, so the one in front is kept.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the paused activity is the tracked one, so a pause from another
                // activity does not wipe the current one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Context getAppContext() {
        return context.getApplicationContext();
    }

    @Override
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public Context getCurrentContext() {
        // Falls back to the application context when nothing is resumed, so callers always get a
        // Context but not always an Activity.
        return currentActivity != null ? currentActivity : getAppContext();
    }

    /**
     * This app is the default flavour.
     */
    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public boolean isLts() {
        return false;
    }

    @Override
    public int getOnlineMode() {
        return 1;
    }

    @Override
    public boolean isPublicCloudPlatform() {
        return true;
    }

    /**
     * Device passwords are kept AES-256 encrypted with the account key.
     */
    @Override
    public boolean isCredentialEncrypted() {
        return true;
    }

    @Override
    public boolean isIconStyle() {
        return false;
    }

    @Override
    public boolean useIconTitles() {
        return false;
    }

    @Override
    public int getRecordLoadMode() {
        return 0;
    }

    @Override
    public String resolveText(String text) {
        // text is treated as the name of a string resource in this package. A name with a matching
        // resource returns its localized string; "Hello" with no such resource returns "Hello"
        // unchanged; null returns null without a lookup.
        int id = text == null ? 0 : context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id == 0 ? text : context.getString(id);
    }

    @Override
    public int getErrorTip(Integer errorCode) {
        // A null code is mapped as -1.
        return ErrorMessageMapper.getErrorStringId(errorCode == null ? -1 : errorCode);
    }

    @Override
    public void setPlaySound(boolean enabled) {
        playSound = enabled;
    }

    /**
     * The push token of this phone; "" until the push service has handed one out.
     */
    @Override
    public String getClientId() {
        // Index 1 of getPushIds. With no stored token, the call returns "" and also starts a token
        // request.
        return getPushIds()[1];
    }

    @Override
    public String getEncryptKey() {
        return UnifiedApiProviders.getAccountProvider().getEncryptKey();
    }

    @Override
    public String getHostUrl() {
        return "https://" + getServerHost();
    }

    /**
     * 0: accounts of this cloud only (no third-party login).
     */
    @Override
    public int getLoginMode() {
        return 0;
    }

    @Override
    public int getLoginType() {
        return 0;
    }

    @Override
    public int getSecurityLevel() {
        return 0;
    }

    @Override
    public int getPrivacyProtocolCheckState() {
        return 1;
    }

    @Override
    public int getSecondaryFlag() {
        return 0;
    }

    @Override
    public String getPassword() {
        return PreferenceUtils.getInstance(context).getStringOrDefault(PREFS_PASSWORD, "");
    }

    @Override
    public String[] getUserCredentials() {
        // The name comes from getUserName (PathUtils) and the password from preferences, which is
        // "" if never saved.
        return new String[]{getUserName(), getPassword()};
    }

    @Override
    public void saveLoginInfo(String username, String password) {
        // Name and password are always written, even when empty.
        PreferenceUtils preferences = PreferenceUtils.getInstance(context);
        preferences.putString(PREFS_USER_NAME, username);
        preferences.putString(PREFS_PASSWORD, password);
        // Rebuilds the cached list with this name first and the others in their old order,
        // dropping an earlier copy of the same name. Example: cached "b\na" and a login as "a"
        // give "a\nb". An empty name leaves the list unchanged.
        if (!TextUtils.isEmpty(username)) {
            List<String> accounts = new ArrayList<String>();
            accounts.add(username);
            for (String account : getCachedAccounts()) {
                if (!account.equals(username)) {
                    accounts.add(account);
                }
            }
            preferences.putString(PREFS_ACCOUNTS, TextUtils.join("\n", accounts));
        }
    }

    @Override
    public String getUserAccount() {
        return PreferenceUtils.getInstance(context).getStringOrDefault(PREFS_ACCOUNT, "");
    }

    @Override
    public String getUserNickname() {
        return PreferenceUtils.getInstance(context).getStringOrDefault(PREFS_NICKNAME, "");
    }

    @Override
    public String getGender() {
        return "";
    }

    @Override
    public void saveUserInfo(String account, String nickname) {
        PreferenceUtils preferences = PreferenceUtils.getInstance(context);
        preferences.putString(PREFS_ACCOUNT, account);
        preferences.putString(PREFS_NICKNAME, nickname);
    }

    @Override
    public String[] getCachedAccounts() {
        String accounts = PreferenceUtils.getInstance(context).getStringOrDefault(PREFS_ACCOUNTS, "");
        // An empty string maps to an empty array; splitting "" would give one empty entry instead.
        return TextUtils.isEmpty(accounts) ? new String[0] : accounts.split("\n");
    }

    @Override
    public void onSendValidCode() {
        LogUtils.debug("AppProvider", "valid code sent");
    }

    @Override
    public void onLoginComplete() {
        // Keeps the stored nickname and replaces only the account, using the account provider's
        // user name.
        saveUserInfo(UnifiedApiProviders.getAccountProvider().getUsername(), getUserNickname());
    }

    @Override
    public void onMainPageOpen() {
        LogUtils.debug("AppProvider", "main page opened");
    }

    /**
     * Asks the cloud for the newest app version; what 1 with an AppVersionInfo, what 2 with the
     * error code.
     */
    @Override
    public void checkVersion(final Handler handler) {
        // Runs on a pool thread and calls GetUpgradeInfo synchronously; the handler must not be
        // null. Any Result other than 20000, including a missing one (-1), sends what 2 with that
        // code in arg1. A reply that cannot be parsed sends what 2 with -1.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject request = new JSONObject();
                try {
                    request.put("ClientOS", "Android");
                    // getAppVersion returns "" when the package is not found, so ClientVer may be
                    // empty.
                    request.put("ClientVer", getAppVersion());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String reply = Easy4IpComponentApi.instance().GetUpgradeInfo(request.toString());
                try {
                    JSONObject object = new JSONObject(reply);
                    int result = object.optInt("Result", -1);
                    if (result != 20000) {
                        handler.obtainMessage(2, result, 0).sendToTarget();
                        return;
                    }
                    AppVersionInfo info = new AppVersionInfo();
                    info.setVersion(object.optString("Version", getAppVersion()));
                    info.setApkUrl(object.optString("Url"));
                    info.setUpdateInfo(object.optString("Description"));
                    // Upgrade 1 marks a forced update. Upgrade 0 resets the version to the
                    // installed one, so {"Result":20000,"Version":"2.0","Upgrade":0} reports the
                    // current version. Other Upgrade values keep the server's version without
                    // forcing.
                    info.setForceUpdate(object.optInt("Upgrade") == 1);
                    if (object.optInt("Upgrade") == 0) {
                        info.setVersion(getAppVersion());
                    }
                    handler.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    handler.obtainMessage(2, -1, 0).sendToTarget();
                }
            }
        });
    }

    /**
     * Unlike getVersionName there is no "V" prefix and no fallback version: a missing package
     * gives "".
     */
    private String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getRootPath() {
        // The parent directory of the image path plus a separator, e.g. ".../app/images" gives
        // ".../app/".
        return new java.io.File(PathUtils.getImagePath()).getParent() + java.io.File.separator;
    }

    @Override
    public String getDownloadDir() {
        return PathUtils.getDownloadDir();
    }

    @Override
    public String getTempDir() {
        return PathUtils.getTempPath();
    }

    @Override
    public String getHeadIconDir() {
        return PathUtils.getHeadIconDir();
    }

    /**
     * Where a cropped account photo is written.
     */
    @Override
    public Uri getPhotoOutputUri() {
        // The file name is fixed, so each crop replaces the previous one.
        return Uri.fromFile(new java.io.File(PathUtils.getImagePath(), "account_photo_temp.jpg"));
    }

    @Override
    public boolean deleteLocalFile(String path) {
        java.io.File file = new java.io.File(path);
        // The return value covers only this file. The path with ".mp4" replaced by ".jpg" is
        // deleted too, e.g. "a.mp4" also removes "a.jpg"; for a path without ".mp4", the second
        // delete targets the same file again. MediaSaver is synced afterwards.
        boolean deleted = file.delete();
        new java.io.File(path.replace(".mp4", ".jpg")).delete();
        MediaSaver.getInstance(context).sync();
        return deleted;
    }

    @Override
    public String getCloudStoragePurchasePath() {
        // Same route that openCloudService navigates to; getSharePlanPurchasePath returns it too.
        return "/app/activity/CloudPurchaseWebActivity";
    }

    @Override
    public String getSharePlanPurchasePath() {
        return "/app/activity/CloudPurchaseWebActivity";
    }

    @Override
    public void openLoginRecord(Activity activity) {
        Bundle bundle = new Bundle();
        // Opened through startWebActivity, which passes this "url" on to openWebPage.
        bundle.putString("url", getHostUrl() + "/viewWeb/loginRecord.html?client-id=" + AppConfig.getInstance().getClientId() + LocaleAuth.getAuthQueryString());
        startWebActivity(activity, bundle);
    }

    @Override
    public void startWebActivity(Activity activity, Bundle bundle) {
        openWebPage(activity, bundle);
    }

    /**
     * A page showing the "url" of its arguments.
     */
    @Override
    public Fragment createWebFragment() {
        return new WebPageFragment();
    }

    @Override
    public boolean handleWebBack(Fragment webFragment) {
        // Any fragment that is not a WebPageFragment returns false without action; otherwise its
        // goBack result decides.
        return webFragment instanceof WebPageFragment && ((WebPageFragment) webFragment).goBack();
    }

    @Override
    public void goToSpeechSetting(FragmentActivity activity, Bundle bundle) {
        goToDeviceSettings(activity, bundle);
    }

    @Override
    public void goToWeatherSetting(FragmentActivity activity, Bundle bundle) {
        goToDeviceSettings(activity, bundle);
    }

    @Override
    public void goToReport(FragmentActivity activity, Bundle bundle) {
        Intent intent = new Intent();
        // Started with an explicit Intent by class name, not through ARouter, so that class has to
        // be present in the app.
        intent.setClassName(activity, "com.mm.android.easy4ip.me.settings.FeedbackActivity");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void goToVideoMessage(Bundle bundle) {
        // Navigates with the context from init(Context), not with an activity.
        ARouter.getInstance().build("/MessageModule/activity/CommonMessageListActivity").with(bundle).navigation(context);
    }

    @Override
    public void openCloudStorage(FragmentActivity activity, Bundle bundle) {
        // These cloud entries all open the same page as openCloudService, so the bundle needs
        // CHANNEL_INDEX and DEVICE_SNCODE.
        openCloudService(activity, bundle);
    }

    @Override
    public void openTimedCruiseSetting(FragmentActivity activity, Bundle bundle) {
        goToDeviceSettings(activity, bundle);
    }

    @Override
    public void startBuyCloud(FragmentActivity activity, Bundle bundle) {
        openCloudService(activity, bundle);
    }

    @Override
    public void startCloudPurchase(FragmentActivity activity, Bundle bundle) {
        openCloudService(activity, bundle);
    }

    /**
     * Tells the cloud what the user did with the door call; what 1 when it took it, what 2 with
     * the error code.
     */
    @Override
    public void sendVideoDoorCall(final String deviceSn, final String action, final Handler handler) {
        // Unlike checkVersion, the handler may be null; the request is still sent and the result
        // is dropped.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    body.put("Action", action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // DeviceJsonParser reduces the HangupRingBell reply to a result code; 20000 is
                // treated as success.
                int result = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().HangupRingBell(deviceSn, body.toString()));
                if (handler != null) {
                    if (result == 20000) {
                        handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
                    } else {
                        handler.obtainMessage(2, result, 0).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Points the app at another cloud: every service address becomes this "host:port".
     */
    @Override
    public void setServerAddress(String address) {
        // Only setAll_Addr is called on a new ServiceAddressInfo before AbilityHelper saves it.
        ServiceAddressInfo info = new ServiceAddressInfo();
        info.setAll_Addr(address);
        AbilityHelper.saveServiceAddress(info);
    }
}
