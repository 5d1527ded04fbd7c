package com.mm.android.easy4ipbridgemodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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

/**
 * Adapts the unified API's APPProvider callbacks to this app's config, database and route paths.
 * Several methods return fixed values, and several do nothing.
 */
public class AppProvider implements APPProvider {

    Context context;

    @Override
    public void init(Context context) {
        // Must run before any method that reads the context, such as getSupportedLanguages,
        // saveGoogleToken, getPlatform, getDeviceId or deleteAccount. Until then the field is
        // null.
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getAppKey() {
        return AppConfig.getInstance().getUsaddr();
    }

    @Override
    public String getAppBuild() {
        return PathUtils.getPhotoDir();
    }

    @Override
    public String formatTime(String time, int channel) {
        return BridgeUtils.formatTime(time, channel);
    }

    @Override
    public OrmLiteSqliteOpenHelper createDbHelper(Context context) {
        return DatabaseHelper.getInstance(context);
    }

    @Override
    public void loadConfig(String configServerHost) throws Exception {

    }

    @Override
    public boolean isDebugMode() {
        return true;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void setDebugEnabled(boolean debug) {
        b.a.a.a.c.a_2.c().a("/app/activity/LocalFileActivity").I("isLocalPic", debug)
                .I("isFromPlay", true).z();
    }

    @Override
    public String getUserName() {
        return PathUtils.getUserName();
    }

    @Override
    public void setMainHandler(Handler handler) {

    }

    @Override
    public boolean isFragmentVisible(Fragment fragment) {
        return false;
    }

    @Override
    public BaseFragment getCurrentFragment() {
        return new BaseFragment();
    }

    @Override
    public String getLanguage() {
        return "examplebaseapp";
    }

    @Override
    public void setAccountToken(String userId) {

    }

    @Override
    public String encodeUrl(String url) {
        return BridgeUtils.getEncodedUrl();
    }

    @Override
    public int getNetworkType() {
        return 1;
    }

    @Override
    public String checkPermission(Activity activity, int type, boolean encode) {
        b.a.a.a.c.a_2.c().a("/app/activity/ModifyCountryActivity").x().I("IS_USER_REGISTER", encode).C(activity, type);
        return null;
    }

    @Override
    public void removeAccount(String userId) {
        DeviceApi deviceApi = UnifiedApiProviders.getSaasProvider();
        // A userId ending in ":443" gives order 1, and anything else gives 0. For example,
        // "host:443" gives 1 and "host:80" gives 0. userId must be non-null whenever a SaaS
        // provider is registered.
        if (deviceApi != null)
            deviceApi.setDeviceOrder(userId, (userId.endsWith(":443")) ? 1 : 0);
    }

    @Override
    public void deleteAccount(String userId) {
        ArrayList<String> lists = new ArrayList<>();
        lists.add(userId);
        MediaSaver.getInstance(context).save(lists);
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public void onActivityPrepare(Activity uid, Bundle savedInstanceState) {
        // The uid argument is not used. The context stored by init is passed instead, along with
        // NEW_TASK and CLEAR_TOP combined.
        b.a.a.a.c.a_2.c().a("/UserModule/activity/UserLoginActivity").x().
                M(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).A(context);
    }

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPause(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState must be non-null. The title is empty and the URL is its "url" entry,
        // which is null when that entry is absent.
        b.a.a.a.c.a_2.c().a("/app/activity/CloudPurchaseWebActivity")
                .S("WEBTITLE", "")
                .S("URL", savedInstanceState.getString("url"))
                .z();
    }

    @Override
    public void onActivityResume(Activity activity, Bundle savedInstanceState) {

    }
    @Override
    public void setUserCredentials(String userId, String password) {

    }

    @Override
    public void clearCache(String userId) {

    }

    @Override
    public String formatText(String deviceSn, int channel) {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        // The event is posted only for a device with exactly one channel and cover mode 0. The
        // formatted text returned does not depend on it.
        if (device != null && device.getChannelCount() == 1 && device.getDevCoverMode() == 0) {
            EventBus.getDefault().post(new ArgumentHolder("device_cover_update") {
            });
        }
        return BridgeUtils.formatText(deviceSn, channel);
    }

    @Override
    public int compareVersion(AppVersionInfo jobParams) {
        return 0;
    }

    @Override
    public String[] getSupportedLanguages() {
        // Returns {sender id, push token}. When no token is cached, this call returns "" in the
        // second slot.
        String push_phone = "";
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        String tonken = preferenceUtils.getStringOrDefault("google_push_token", "");
        if (TextUtils.isEmpty(tonken)) {
            try {
                // The fetch completes after this method has returned. A token only shows up on a
                // later call, once saveGoogleToken has cached it. After a failure or cancel
                // nothing is cached, so the next call asks again.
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
                        // The cancel path logs the same "complete" text as onComplete.
                        LogUtils.debug("357112", "Google get token complete");
                    }
                });
            } catch (Exception e) {
                // This only catches exceptions thrown while starting the request. Failures of the
                // task itself arrive in onFailure.
                LogUtils.debug("29217", "getPushPhoneId(AppProvider.java:236)------->>" + e.toString());
            }
        } else {
            push_phone = tonken;
        }
        return new String[]{AppConfig.getInstance().getSenderId(), push_phone};
    }

    private void saveGoogleToken(String token) {
        LogUtils.debug("357112", "Google get token success");
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(context);
        // The token is cached before the refresh, so later calls skip the fetch.
        preferenceUtils.putString("google_push_token", token);
        UnifiedApiProviders.getPushConfigProvider().sendPhoneId(null);
    }

    @Override
    public void showDialog(FragmentActivity fragmentActivity, String deviceId, String channelId) {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        if (device != null) {
            b.a.a.a.b.a_2 postcard;
            // Preview devices get the device and its full channel list in one bundle. Other types
            // get only the channel id with IS_VIDEO_ONLINE set to true.
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_PREVIEW) {
                List<Channel> channels = ChannelManager.getInstance().getChannels(deviceId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", device);
                // The list from getChannels must itself be Serializable, or this cast throws
                // ClassCastException.
                bundle.putSerializable("channels", (Serializable) channels);
                postcard = b.a.a.a.c.a_2.c().a("/app/activity/PlayActivity").J("previewData", bundle).M(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("CHANNEL_UUID", channelId);
                bundle.putBoolean("IS_VIDEO_ONLINE", true);
                postcard = b.a.a.a.c.a_2.c().a("/playModule/activity/MediaPlayActivity").H(bundle);
            }
            postcard.z();
        }
    }

    @Override
    public String getServerAddress() {
        String httpsEnable = AppConfig.getInstance().getHttpsEnable();
        String tokenHttpsAddr = AppConfig.getInstance().getTokenSvrAddr();
        // Boolean.valueOf(String) is true only for "true", ignoring case. For example, "TRUE"
        // picks the HTTPS port, while "1", "yes" or null pick the HTTP port.
        if (Boolean.valueOf(httpsEnable)) {
            return tokenHttpsAddr + ":" + AppConfig.getInstance().getTokenSvrAddrHttps();
        }
        return tokenHttpsAddr + ":" + AppConfig.getInstance().getTokenSvrAddrHttp();
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void onActivityStart(Activity activity, Bundle data) {
        // data must be non-null and hold DEVICE_SNCODE. A missing CHANNEL_INDEX reads as 0.
        // findChannel must find the channel, because its result is dereferenced without a check.
        int channel = data.getInt("CHANNEL_INDEX");
        String deviceId = data.getString("DEVICE_SNCODE");
        Channel currentChannel = ChannelManager.getInstance().findChannel(deviceId, channel);
        int state = currentChannel.getCloudState();
        String locale = LocaleAuth.getLocaleCode(activity);

        ServiceAddressInfo serviceAddressInfo = AbilityHelper.getServiceAddressInfo();
        // The state is appended after a literal "0". For example, state 1 gives "01" and state 12
        // gives "012".
        String url = "https://" + serviceAddressInfo.getViewWeb_Addr()
                + "/viewWeb/cloudPage.html?client-id=" + AppConfig.getInstance().getClientId() +
                "&username=" + UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3) +
                "&device=" + currentChannel.getDeviceSN() +
                "&channel=" + currentChannel.getNum() +
                "&state=" + "0" + state + "&lan=" + locale + LocaleAuth.getAuthQueryString();

        b.a.a.a.c.a_2.c().a("/app/activity/CloudPurchaseWebActivity")
                .S("WEBTITLE", currentChannel.getName())
                .S("URL", url)
                .I("HELP", true)
                .S("TITLE", activity.getResources().getString(R.string.common_help))
                .S("HELP_URL", "https://" + serviceAddressInfo.getViewWeb_Addr() + "/viewWeb/help_" + locale + ".html?lan=" + locale + "&client-id=" + AppConfig.getInstance().getClientId())
                .z();
    }

    @Override
    public void onActivityFinish(Activity uid, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityConfigChange(Activity activity, Bundle savedInstanceState) {
        String devSN = savedInstanceState.getString("DEVICE_UUID");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", devSN);
        // A missing "request_code" reads as 0.
        b.a.a.a.c.a_2.c().a("/app/activity/VideoEncryptionActivity").H(bundle).C(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void onActivityPostCreate(Activity activity, Bundle savedInstanceState) {
        String deviceId = savedInstanceState.getString("DEVICE_SNCODE");
        String uuid = savedInstanceState.getString("CHANNEL_UUID");
        // The device must exist, because getDeviceType is called on the lookup result directly.
        int type = DeviceManager.getInstance().getDeviceBySN(deviceId).getDeviceType();
        int num = 0;
        // For type 4, the channel number is the third '$'-separated part of the UUID. For example,
        // "SN$1$3" gives 3. A UUID with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        if (type == 4) {
            String[] ids = uuid.split("\\$");
            if (ids != null) {
                Integer index = Integer.parseInt(ids[2]);
                num = (int) index;
            }
            // Type 4 passes NEW_TASK and no request code. Every other type passes the request code
            // from "request_code" instead.
            b.a.a.a.c.a_2.c().a("/app/activity/SettingActivity").M(Intent.FLAG_ACTIVITY_NEW_TASK).S("devSN", deviceId).O("channelNum", num).A(activity);
        } else
            b.a.a.a.c.a_2.c().a("/app/activity/SettingActivity").S("devSN", deviceId).C(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void onActivityNewIntent(Activity activity, Bundle savedInstanceState) {
        String deviceId = savedInstanceState.getString("DEVICE_SNCODE");
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceId);
        b.a.a.a.c.a_2.c().a("/app/activity/ShareListActivity").H(bundle).C(activity, savedInstanceState.getInt("request_code"));
    }

    @Override
    public void onActivitySaveState(Activity activity, Bundle savedInstanceState) {
        // Only a null bundle is replaced, with isFirstLogin false and the entry URL ("" without
        // user info). A non-null bundle is passed on unchanged.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            boolean data = false;
            UniUserInfo info = UnifiedApiProviders.getAccountProvider().getUserInfo();
            savedInstanceState.putBoolean("isFirstLogin", data);
            String entryUrl = info == null ? "" : info.getEntryUrl();
            savedInstanceState.putString("serviceAddressInfo", entryUrl);
        }
        b.a.a.a.c.a_2.c().a("/app/activity/MainActivity").x().H(savedInstanceState).A(activity);
    }

    @Override
    public void onActivityReenter(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityRestore(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void resetState() {
        // Returns at once, and the server list is applied later on a pool thread.
        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                P2pConfig params = AppConfig.getInstance().getP2pConfig();
                int count = 3;
                List<ServerInfo> servers = null;
                // up to three attempts until a non-empty server list arrives
                while (count > 0 && (servers == null || servers.isEmpty())) {
                    try {
                        // Each attempt passes 15000. There is no pause between attempts, and a
                        // BusinessException uses up one attempt. Other exceptions end the task.
                        servers = UnifiedApiProviders.getSaasProvider().getServerList(15000);
                        if (servers != null) {
                            for (int i = 0; i < servers.size(); i++) {
                                // Every server gets the configured P2P ak and sk before the list
                                // is handed over.
                                servers.get(i).setmP2pAk(params.getP2pAk());
                                servers.get(i).setmP2pSk(params.getP2pSk());
                            }
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                    count--;
                }
                // If all three attempts fail, the P2P provider's current list is left as it was.
                if (!(servers == null || servers.isEmpty())) {
                    UnifiedApiProviders.getP2PProvider().setServerList(servers);
                }
            }
        });
    }

    @Override
    public void saveCredentials(String devSN, String pwd) {
        UnifiedApiProviders.getSaasProvider().clearDeviceToken(devSN, pwd);
    }

    @Override
    public String getSerialNumber() {
        return AppConfig.getInstance().getSecretKey();
    }

    @Override
    public String getDeviceToken() {
        return AppConfig.getInstance().getAccessKey();
    }

    @Override
    public int mapErrorCode(int error) {
        return ErrorMessageMapper.mapErrorCode(error);
    }

    @Override
    public String getMacAddress() {
        return PathUtils.getTempPath();
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getAppSecret() {
        return PathUtils.getAppSecret();
    }

    @Override
    public String getPlatform() {
        Locale locale;
        // Configuration.getLocales exists from API 24. Older releases only have the single locale
        // field.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        // The result looks like "en_US". When the locale has no country it becomes "en_".
        return locale.getLanguage() + "_" + locale.getCountry();

    }

    @Override
    public String getDeviceId() {
        String versionName = null;
        try {
            PackageManager pManager = context.getPackageManager();
            PackageInfo packageInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // This fallback makes the result "V3.01.000". Normally a versionName of "2.5.0" gives
            // "V2.5.0".
            versionName = "3.01.000";
        }
        return "V" + versionName;
    }

    @Override
    public String getVersion() {
        return "Base";
    }

    @Override
    public void registerDevice(String clientId, int untType, String devSN, int onlineTime, String deviceId, String deviceCamera) {
        // The final argument is always true here.
        LCSDK_Login.getInstance().init(clientId, untType, devSN, onlineTime, deviceId, deviceCamera, true);
    }

    @Override
    public String getAppChannel() {
        return PathUtils.getAppChannel();
    }

    @Override
    public String getRegistrationId() {
        return null;
    }


    @Override
    public void onActivityDestroy(Activity activity) {

    }

    @Override
    public String[] splitValues(String values) {
        return BridgeUtils.splitValues(values);
    }
}
