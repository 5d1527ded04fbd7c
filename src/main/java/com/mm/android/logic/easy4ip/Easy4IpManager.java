/*
 * Prepares the account session and the Easy4Ip and cloud SDKs for the signed-in user.
 * initEasy4IpSdk sends server endpoints, SSL mode, client info and user agent to the component
 * SDK, then starts a P2P login whose result comes back through onLoginResult. login then binds the
 * account: it sets up user paths, config and preferences, moves the user's database, gives the
 * token to the SDK, applies per-service server addresses, initialises the cloud REST API and,
 * unless told to skip, re-encrypts stored device passwords. The singleton's appVersion is shared
 * state: initEasy4IpSdk overwrites it and initCloudSdk reads it, so the order of these calls
 * decides the reported version.
 */
package com.mm.android.logic.easy4ip;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_LoginListener;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.DatabaseHelper;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.prefs.AppPrefs;
import com.mm.android.logic.params.ServiceAddressInfo;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.FileUtils;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.config.P2pLoginInfo;
import com.mm.easy4ip.dhcommonlib.config.ServerConfig;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the P2P login listener, so the P2P manager reports login results back into this
 * singleton.
 */
public class Easy4IpManager implements LCSDK_LoginListener {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Easy4IpManager instance;
    /**
     * Holds the default version until initEasy4IpSdk replaces it with the package versionName;
     * initCloudSdk sends whichever value is current when it runs.
     */
    private String appVersion = "2.22.000";

    /**
     * Takes the lock only while instance is still null; the second null check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static Easy4IpManager getInstance() {
        if (instance == null) {
            synchronized (Easy4IpManager.class) {
                if (instance == null) {
                    instance = new Easy4IpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Run each step in this order: the user path, config and database must be in place before the
     * device tables are read, and the token must reach the SDK before server addresses and the
     * cloud API are set up.
     */
    public void login(Context context, boolean skipDeviceUpdate) {
        String account = UnifiedApiProviders.getAccountProvider().getUsername();
        String token = UnifiedApiProviders.getAccountProvider().getToken();
        // When the username is empty the token is used as the account name, so paths, config and
        // the database hash are all keyed by the token.
        if (TextUtils.isEmpty(account)) {
            account = token;
        }
        String userSecret = UnifiedApiProviders.getAccountProvider().getAuthorizationSecret();
        PathUtils.initUserPath(account);
        // The config key is lower-cased, so accounts differing only in case share one config.
        AppConfig.newConfig(account.toLowerCase(), context);
        saveLoginSettings(context);
        saveUserAccount(context, account);
        Easy4IpComponentApi.instance().SetToken(token, "", userSecret);
        ServiceAddressInfo serviceAddressInfo = AbilityHelper.getServiceAddressInfo();
        applyServerAddresses(serviceAddressInfo);
        initCloudSdk(context, serviceAddressInfo);
        // When skipDeviceUpdate is false, the last token stored for this user id becomes the old
        // key and the current authorization secret becomes the new key for device passwords.
        if (!skipDeviceUpdate) {
            String str = String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId());
            reencryptDevicePasswords(AbilityHelper.getLastToken(str), userSecret);
        }
        // These preview, decode and stream values are applied on every login and replace whatever
        // earlier calls set.
        AppConfig.setPreviewCount(5);
        AppConfig.setDecodeType(0);
        AppConfig.setStreamType(1);
    }

    private void initCloudSdk(Context context, ServiceAddressInfo serviceAddressInfo) {
        // The entry URL is normalised to host and port before the REST API is initialised with it,
        // the token and the secret.
        String entryUrl = CryptoUtils2.normalizeHostPort(UnifiedApiProviders.getAccountProvider().getUserInfo().getEntryUrl());
        String token = UnifiedApiProviders.getAccountProvider().getToken();
        String userSecret = UnifiedApiProviders.getAccountProvider().getAuthorizationSecret();
        LCSDK_RestApi.getInstance().init(entryUrl, 1, token, userSecret);
        String clientVersion = appVersion;
        // Reports appVersion as the client version; it still holds the default unless
        // initEasy4IpSdk has already run and read the package version.
        LCSDK_RestApi.getInstance().setClientUaInfo("phone", clientVersion, Build.VERSION.RELEASE, "", Build.BRAND, "", com.mm.easy4ip.dhcommonlib.config.AppConfig.getInstance().getClientId(), Build.SERIAL, "", "");
    }

    private void saveLoginSettings(Context context) {
        boolean hasFirstLogin;
        String str = "close";

        // Must run before any AppPrefs query, since hasNoImageUrl and clearUserInfo read the store
        // opened here.
        AppPrefs.init(context, "Easy4ip");
        // The block runs only when hasNoImageUrl returns false, and it ends with clearUserInfo.
        if (!AppPrefs.hasNoImageUrl()) {
            // Move the legacy fingerprint and first-login values into the shared preferences
            boolean isFingerprintAbility = AbilityHelper.isFingerprintAbility();
            int fingerprintStatus = AbilityHelper.getFingerprintStatus();
            AbilityHelper.getFingerprintAuthenticateError();
            PreferenceUtils.getInstance(context).putBoolean("FingerprintAbility", isFingerprintAbility);
            AbilityHelper.removeFingerprintAbility();

            // Status maps to the stored switch value like this: -1 gives "false", 1 gives "open",
            // and 0 or any other number keeps "close".
            if (fingerprintStatus != -1) {
                if (fingerprintStatus != 0) {
                    str = fingerprintStatus == 1 ? "open" : "close";
                }
            } else {
                str = "false";
            }
            PreferenceUtils.getInstance(context).putString("fpSwitchStatus", str);
            AbilityHelper.removeFingerprintStatus();
            String firstLogin = AbilityHelper.getFirstLogin();
            PreferenceUtils preferences = PreferenceUtils.getInstance(context);
            // first_login is true only when the old value is non-empty; null or "" stores false.
            if (!TextUtils.isEmpty(firstLogin)) {
                hasFirstLogin = true;
            } else {
                hasFirstLogin = false;
            }
            preferences.putBoolean("first_login", hasFirstLogin);
            AbilityHelper.removeFirstLogin();
            AppPrefs.clearUserInfo();
        }
    }

    /**
     * Passes the CA data to the component SDK with its flag always set to true.
     */
    public void setCaInfo(String caInfo) {
        Easy4IpComponentApi.instance().SetCaInfo(true, caInfo);
    }

    /**
     * Old passwords are decrypted with oldKey and encrypted again with newKey, so after login
     * stored passwords match the current secret.
     */
    private static void reencryptDevicePasswords(String oldKey, String newKey) {
        // With no old key nothing can be decrypted, so every stored device is deleted.
        if (oldKey == null || oldKey.length() == 0) {
            DeviceManager.getInstance().deleteAll();
            return;
        }
        try {
            List<Device> devices = DeviceManager.getInstance().getDevices();
            if (devices != null && devices.size() != 0) {
                for (Device device : devices) {
                    String passWord = device.getPassWord();
                    String cloudFreePwd = device.getCloudFreePwd();
                    String deviceEncryptPwd = device.getDeviceEncryptPwd();
                    boolean changed = false;
                    // Only a non-empty password is re-encrypted; a null or empty one is left as it
                    // is.
                    if (passWord != null && passWord.length() != 0) {
                        String AesDecrypt256 = Easy4IpComponentApi.instance().AesDecrypt256(oldKey, passWord);
                        device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(newKey, AesDecrypt256));
                        changed = true;
                    }
                    // The cloud-free and device-encrypt passwords are not re-encrypted: any
                    // non-empty value is blanked.
                    if (cloudFreePwd != null && cloudFreePwd.length() != 0) {
                        device.setCloudFreePwd("");
                        changed = true;
                    }
                    if (deviceEncryptPwd != null && deviceEncryptPwd.length() != 0) {
                        device.setDeviceEncryptPwd("");
                        changed = true;
                    }
                    // Only devices with at least one changed field are written back, which avoids
                    // needless updates.
                    if (changed) {
                        DeviceManager.getInstance().updateDevice(device);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the user's database file under the user id, opens the helper on it, then clears
     * in-memory caches so no data from an earlier account survives.
     */
    public void saveUserAccount(Context context, String account) {
        String accountHash;
        try {
            // The hash uses the lower-cased account, so "User@x" and "user@x" resolve to the same
            // database file.
            accountHash = Md5Utils.md5(account.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // If MD5 is unavailable the move goes ahead with an empty hash instead of failing.
            accountHash = "";
        }
        FileUtils.moveDatabaseFile(context, accountHash, String.valueOf(UnifiedApiProviders.getAccountProvider().getUserId()));
        DatabaseHelper.getInstance(context);
        clearLocalData();
    }

    /**
     * Clears the device, AP alarm, AP info, channel, config and DB caches so their next reads load
     * from the database just opened.
     */
    private static void clearLocalData() {
        DeviceManager.getInstance().clearCache();
        ApAlarmMessageDao.getInstance().clearCache();
        ApInfoManager.getInstance().clearCache();
        ChannelManager.getInstance().reset();
        ConfigDao.getInstance().clearCache();
        DbCacheManager.getInstance().clearCache();
    }

    /**
     * Call this before login: it sets appVersion, which initCloudSdk reads later, and it starts
     * the P2P login whose results this class handles.
     */
    public void initEasy4IpSdk(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The SSL flag picks the SSL or plain port for the us, token and third-access servers;
            // the dus, device, MSS, MTS and web ports do not depend on it.
            boolean useSsl = Boolean.valueOf(ServerConfig.getInstance().getUseSsl());
            jsonObject.put("usaddr", ServerConfig.getInstance().getUsAddr());
            jsonObject.put("usport", Integer.valueOf(useSsl ? ServerConfig.getInstance().getUsSslPort() : ServerConfig.getInstance().getUsPort()));
            jsonObject.put("tokenSvrAddr", ServerConfig.getInstance().getTokenSvrAddr());
            jsonObject.put("tokenSvrPort", Integer.valueOf(useSsl ? ServerConfig.getInstance().getTokenSvrSslPort() : ServerConfig.getInstance().getTokenSvrPort()));
            jsonObject.put("thirdAccessSvrAddr", ServerConfig.getInstance().getThirdAccessSvrAddr());
            jsonObject.put("thirdAccessSvrPort", Integer.valueOf(useSsl ? ServerConfig.getInstance().getThirdAccessSvrSslPort() : ServerConfig.getInstance().getThirdAccessSvrPort()));
            jsonObject.put("dusaddr", ServerConfig.getInstance().getDusAddr());
            jsonObject.put("dusport", Integer.valueOf(ServerConfig.getInstance().getDusPort()));
            jsonObject.put("deviceaddr", ServerConfig.getInstance().getDeviceAddr());
            jsonObject.put("deviceport", Integer.valueOf(ServerConfig.getInstance().getDevicePort()));
            jsonObject.put("mssDataCenterAddr", ServerConfig.getInstance().getMssDataCenterAddr());
            jsonObject.put("mssDataCenterPort", Integer.valueOf(ServerConfig.getInstance().getMssDataCenterPort()));
            jsonObject.put("mtsLBaddr", ServerConfig.getInstance().getMtsLbAddr());
            jsonObject.put("mtsLBport", Integer.valueOf(ServerConfig.getInstance().getMtsLbPort()));
            jsonObject.put("WebServerAddr", ServerConfig.getInstance().getWebServerAddr());
            jsonObject.put("WebServerPort", Integer.valueOf(ServerConfig.getInstance().getWebServerPort()));
            jsonObject.put("dhsAddr", "mobileapi.vendor.example");
            jsonObject.put("dhsPort", 443);
            jsonObject.put("fcvAddr", "fcv-show.videocloud.example");
            jsonObject.put("fcvPort", 18008);
            Easy4IpComponentApi.instance().InitEasy4IpSDK(jsonObject.toString());
            // Both branches pass the same flag to the P2P manager and to the component SDK, so the
            // two always agree on SSL.
            if (useSsl) {
                P2pLoginManager p2pLoginManager = P2pLoginManager.getInstance();
                p2pLoginManager.setUseSsl(true);
                Easy4IpComponentApi.instance().SetUseSSL(true);
            } else {
                P2pLoginManager p2pLoginManager = P2pLoginManager.getInstance();
                p2pLoginManager.setUseSsl(false);
                Easy4IpComponentApi.instance().SetUseSSL(false);
            }
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("fakeUsername", ServerConfig.getInstance().getFakeUsername());
            jsonObject2.put("fakePasswd", ServerConfig.getInstance().getFakePasswd());
            jsonObject2.put("clientId", ServerConfig.getInstance().getClientId());
            // str begins equal to the default version and keeps it if the package lookup fails; on
            // success it and appVersion both become the versionName.
            String str = "2.22.000";
            try {
                str = appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Client info and the user agent report the same version, the package versionName,
            // unless the lookup failed.
            jsonObject2.put("version", appVersion);
            Easy4IpComponentApi.instance().SetClientInfo(jsonObject2.toString());
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put("clientType", "phone");
            jsonObject3.put("clientVersion", str);
            jsonObject3.put("clientOV", Build.VERSION.RELEASE);
            jsonObject3.put("terminalModel", Build.MODEL);
            jsonObject3.put("terminalId", Build.SERIAL);
            Easy4IpComponentApi.instance().SetUserAgent(jsonObject3.toString());
            P2pLoginInfo loginInfo = ServerConfig.getInstance().getP2pLoginInfo();
            // The listener is registered before login so the first result reaches onLoginResult.
            P2pLoginManager.getInstance().setLoginListener(this);
            P2pLoginManager.getInstance().login(loginInfo.getHost(), loginInfo.getPort(), loginInfo.getUsername(), loginInfo.getPassword());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onLoginResult(int state, String message, int type) {
        // Log in to the P2P server again once this result comes back
        if (state == 1 && TextUtils.isEmpty(message) && type == 0) {
            P2pLoginInfo loginInfo = ServerConfig.getInstance().getP2pLoginInfo();
            P2pLoginManager.getInstance().login(loginInfo.getHost(), loginInfo.getPort(), loginInfo.getUsername(), loginInfo.getPassword());
        }
    }

    /**
     * This disconnect callback and the two log callbacks below are required by LCSDK_LoginListener
     * and do nothing here.
     */
    @Override
    public void onNetSDKDisconnect(String str) {

    }

    @Override
    public void onP2PLogInfo(String str) {

    }

    @Override
    public void onP2PICELogInfo(String str) {

    }

    // Each address has the form "host:port"; empty or port-less addresses are skipped
    private void applyServerAddresses(ServiceAddressInfo serviceAddressInfo) {
        // The split is at the first colon, so "cfs:8443" gives host "cfs" and port 8443; a port
        // part that is not a number makes Integer.valueOf throw NumberFormatException, which this
        // method does not catch, so the later addresses are not applied.
        String cfs_Addr = serviceAddressInfo.getCFS_Addr();
        if (cfs_Addr.length() > 0 && cfs_Addr.contains(":")) {
            int indexOf14 = cfs_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetCfsSvrInfo(cfs_Addr.substring(0, indexOf14), Integer.valueOf(cfs_Addr.substring(indexOf14 + 1, cfs_Addr.length())).intValue());
        }
        String as_Addr = serviceAddressInfo.getAS_Addr();
        if (as_Addr.length() > 0 && as_Addr.contains(":")) {
            int indexOf15 = as_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetApsSvrInfo(as_Addr.substring(0, indexOf15), Integer.valueOf(as_Addr.substring(indexOf15 + 1, as_Addr.length())).intValue());
        }
        String cs_Addr = serviceAddressInfo.getCS_Addr();
        if (cs_Addr.length() > 0 && cs_Addr.contains(":")) {
            int indexOf16 = cs_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetCSSvrInfo(cs_Addr.substring(0, indexOf16), Integer.valueOf(cs_Addr.substring(indexOf16 + 1, cs_Addr.length())).intValue());
        }
        String faq_Addr = serviceAddressInfo.getFAQ_Addr();
        if (faq_Addr.length() > 0 && faq_Addr.contains(":")) {
            int indexOf17 = faq_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetFaqSvrInfo(faq_Addr.substring(0, indexOf17), Integer.valueOf(faq_Addr.substring(indexOf17 + 1, faq_Addr.length())).intValue());
        }
        String vqs_Addr = serviceAddressInfo.getVQS_Addr();
        if (vqs_Addr.length() > 0 && vqs_Addr.contains(":")) {
            int indexOf18 = vqs_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetVqsSvrInfo(vqs_Addr.substring(0, indexOf18), Integer.valueOf(vqs_Addr.substring(indexOf18 + 1, vqs_Addr.length())).intValue());
        }
        String uad_Addr = serviceAddressInfo.getUAD_Addr();
        if (uad_Addr.length() > 0 && uad_Addr.contains(":")) {
            int indexOf19 = uad_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetUadSvrInfo(uad_Addr.substring(0, indexOf19), Integer.valueOf(uad_Addr.substring(indexOf19 + 1, uad_Addr.length())).intValue());
        }
        // The CS address is read a second time to give the same host and port to the P2P login
        // manager, which takes the port boxed as an Integer.
        String cs_Addr2 = serviceAddressInfo.getCS_Addr();
        if (cs_Addr2.length() > 0 && cs_Addr2.contains(":")) {
            int indexOf20 = cs_Addr2.indexOf(":");
            P2pLoginManager.getInstance().setCsServer(cs_Addr2.substring(0, indexOf20), Integer.valueOf(cs_Addr2.substring(indexOf20 + 1, cs_Addr2.length())));
        }
        String shareWeb_Addr = serviceAddressInfo.getShareWeb_Addr();
        if (shareWeb_Addr.length() > 0 && shareWeb_Addr.contains(":")) {
            int indexOf21 = shareWeb_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetWebSvrInfo(shareWeb_Addr.substring(0, indexOf21), Integer.valueOf(shareWeb_Addr.substring(indexOf21 + 1, shareWeb_Addr.length())).intValue());
        }
        String dus_Addr = serviceAddressInfo.getDUS_Addr();
        if (dus_Addr.length() > 0 && dus_Addr.contains(":")) {
            int indexOf22 = dus_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetDusSvrInfo(dus_Addr.substring(0, indexOf22), Integer.valueOf(dus_Addr.substring(indexOf22 + 1, dus_Addr.length())).intValue());
        }
        String msslb_Addr = serviceAddressInfo.getMSSLB_Addr();
        if (msslb_Addr.length() > 0 && msslb_Addr.contains(":")) {
            int indexOf23 = msslb_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetMssSvrInfo(msslb_Addr.substring(0, indexOf23), Integer.valueOf(msslb_Addr.substring(indexOf23 + 1, msslb_Addr.length())).intValue());
        }
        String mtslb_Addr = serviceAddressInfo.getMTSLB_Addr();
        if (mtslb_Addr.length() > 0 && mtslb_Addr.contains(":")) {
            int indexOf24 = mtslb_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetMtsSvrInfo(mtslb_Addr.substring(0, indexOf24), Integer.valueOf(mtslb_Addr.substring(indexOf24 + 1, mtslb_Addr.length())).intValue());
        }
        // The USV address is the last one applied; each earlier address is set independently, so
        // an empty one changes only its own server.
        String usv_Addr = serviceAddressInfo.getUSV_Addr();
        if (usv_Addr.length() > 0 && usv_Addr.contains(":")) {
            int indexOf25 = usv_Addr.indexOf(":");
            Easy4IpComponentApi.instance().SetUsvSvrInfo(usv_Addr.substring(0, indexOf25), Integer.valueOf(usv_Addr.substring(indexOf25 + 1, usv_Addr.length())).intValue());
        }
    }
}
