/*
 * Keeps the signed-in user's state: a lazily created singleton caches the profile in memory and
 * mirrors it to preferences under USER_DATA, next to the saved user name, encrypted password,
 * real-name pair, session id, countries and login time. Several profile changes call the cloud
 * provider first and touch the cache and preferences only when that call reports success, while
 * the local update helpers write straight through. login is the central path: it sets the app
 * credentials, fetches and saves the profile and credentials, then registers with the p2p and pss
 * servers on a background thread. getUserInfo reloads the stored copy whenever logout or clearUser
 * has dropped the cached one.
 */
package com.mm.android.usermodule.provider;

import android.content.Context;
import android.text.TextUtils;

import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

/**
 * 关联用户的所有接口。
 */
public class UserInfoManager {
    /**
     * Volatile so that another thread reading the field outside the lock in getInstance sees a
     * fully constructed object.
     */
    private static volatile UserInfoManager instance;
    private UniLoginInfo loginInfo;
    /**
     * In-memory flag, never persisted: set true by a successful login and false by logout,
     * clearUser and a failed login.
     */
    private boolean loggedIn = false;
    /**
     * Read once from the app provider when the singleton is built, so that provider must be ready
     * before the first getInstance call.
     */
    private Context context = UnifiedApiProviders.getAppProvider().getContext();
    /**
     * Cached profile. Null means the next getUserInfo reloads it from USER_DATA.
     */
    private UniUserInfo userInfo;

    private UserInfoManager() {}

    public static UserInfoManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (UserInfoManager.class) {
                if (instance == null) {
                    instance = new UserInfoManager();
                }
            }
        }
        return instance;
    }

    public UniUserInfo updateNickName(String nickName) throws BusinessException {
        // The nickname changes locally only if the cloud reports success and a profile is cached.
        // Otherwise the cached field is returned unchanged, and it is null when nothing has been
        // loaded yet.
        if (UnifiedApiProviders.getSaasProvider().modifyNickName(nickName, 10000)) {
            if (userInfo != null) {
                userInfo.setNickName(nickName);
                saveUserInfo(userInfo);
            }
        }
        return userInfo;
    }

    public UniUserInfo refreshUserInfo() throws BusinessException {
        // The cloud result replaces the whole cached profile.
        UniUserInfo newInfo = UnifiedApiProviders.getSaasProvider().getCurrentUser(10000);
        if (userInfo != null) {
            // The entry URL is carried over from the old profile, which suggests the value fetched
            // here does not carry its own.
            newInfo.setEntryUrl(userInfo.getEntryUrl());
        }
        saveUserInfo(newInfo);
        // Returns newInfo through the cache that saveUserInfo has just set.
        return getUserInfo();
    }

    public boolean resetAccountPassword(UniAccountUniversalInfo info, String password) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().resetPassword(info, password, 10000);
    }


    public void saveSessionId(String sessionId) {
        PreferenceUtils.getInstance(context).putString("USER_SESSIONID", sessionId);
    }

    public String getSessionId() {
        // Returns an empty string when no session id was ever stored.
        return PreferenceUtils.getInstance(context).getStringOrDefault("USER_SESSIONID", "");
    }

    /**
     * When the last login succeeded, in milliseconds; 0 before any.
     */
    public long getLoginTime() {
        return PreferenceUtils.getInstance(context).getLong("USER_LOGIN_TIME");
    }

    /**
     * The name is stored in plain text, and the user name is also passed into the password
     * encryption. getSavedPassword decrypts with whatever name is saved at that moment, so the two
     * keys must always be written together.
     */
    public void saveCredentials(String user, String psd) {
        PreferenceUtils.getInstance(context).putString("USER_NAME_HELP", user);
        String psdHelp = CryptoUtils.encrypt(psd, user,
                UnifiedApiProviders.getDHCommonLibProvider().getSecretKey(),
                UnifiedApiProviders.getDHCommonLibProvider().getSecretIv());
        PreferenceUtils.getInstance(context).putString("USER_PSW_HELP", psdHelp);
    }

    /**
     * Same scheme as saveCredentials, but for the real-name pair that getSavedRealPassword reads.
     */
    public void saveRealNameCredentials(String user, String psd) {
        PreferenceUtils.getInstance(context).putString("USER_REAL_NAME_HELP", user);
        String psdHelp = CryptoUtils.encrypt(psd, user,
                UnifiedApiProviders.getDHCommonLibProvider().getSecretKey(),
                UnifiedApiProviders.getDHCommonLibProvider().getSecretIv());
        PreferenceUtils.getInstance(context).putString("USER_REAL_PSW_HELP", psdHelp);

    }

    /**
     * Null input is ignored. The new icon's lastMD5 is set to the avatarMD5 of the profile being
     * replaced; for example, a cached icon with avatarMD5 "a1" gives the new icon lastMD5 "a1",
     * and with no cached icon it gets "". preCountry is always restamped from preferences, and
     * then the cache and USER_DATA are replaced.
     */
    public void saveUserInfo(UniUserInfo item) {
        if (item == null) {
            return;
        }
        String previousMd5 = userInfo != null && userInfo.getUserIcon() != null ? userInfo.getUserIcon().avatarMD5 : "";
        if (item.getUserIcon() != null) {
            UniUserInfo.UserIcon userIcon = item.getUserIcon();
            userIcon.lastMD5 = previousMd5;
            item.setUserIcon(userIcon);
        }
        // This overwrites any preCountry the caller set, so changeCountry must save
        // user_pre_country before calling here.
        item.setPreCountry(getPreCountry());
        userInfo = item;
        PreferenceUtils.getInstance(context).putObject("USER_DATA", userInfo);
    }

    /**
     * Local only, with no cloud call. getUserInfo never returns null, so before any login this
     * edits and persists an otherwise empty profile.
     */
    public UniUserInfo updateEmail(String email) {
        UniUserInfo userInfo = getUserInfo();
        userInfo.setEmail(email);
        saveUserInfo(userInfo);
        return userInfo;
    }

    /**
     * Goes around saveUserInfo, so lastMD5 is not copied from the previous icon and preCountry is
     * not restamped.
     */
    public UniUserInfo updateUserIcon(UniUserInfo.UserIcon uiImageData) {
        UniUserInfo userInfo = getUserInfo();
        userInfo.setUserIcon(uiImageData);
        this.userInfo = userInfo;
        PreferenceUtils.getInstance(context).putObject("USER_DATA", this.userInfo);
        return userInfo;
    }

    /**
     * Local only, like updateEmail. Used by bindAccount and updateAccountInfo after their cloud
     * calls succeed.
     */
    public UniUserInfo updatePhone(String phone) {
        UniUserInfo userInfo = getUserInfo();
        userInfo.setPhone(phone);
        saveUserInfo(userInfo);
        return userInfo;
    }

    public void updateSessionId(String sessionId) {
        // Pushes the id to the app provider as its account token. Persisting it is left to
        // saveSessionId, and login calls both.
        UnifiedApiProviders.getAppProvider().setAccountToken(sessionId);
    }

    public void saveCountry(String country) {
        PreferenceUtils.getInstance(context).putString("user_country", country);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * Hands the pair to the app provider. login relies on this before getToken and userLogin,
     * which take no account arguments.
     */
    public void saveAccount(String user, String psd) {
        UnifiedApiProviders.getAppProvider().saveCredentials(user, psd);
    }

    /**
     * Sets lastMD5 rather than avatarMD5. The cached profile is written back even when it has no
     * icon.
     */
    public void updateIconMd5(String md5) {
        if (userInfo != null && userInfo.getUserIcon() != null) {
            userInfo.getUserIcon().lastMD5 = md5;
        }
        PreferenceUtils.getInstance(context).putObject("USER_DATA", userInfo);
    }

    public void savePreCountry(String country) {
        PreferenceUtils.getInstance(context).putString("user_pre_country", country);
    }


    /**
     * The cloud returns a user whose id, nickname, country and icon are merged into the existing
     * profile. The phone or email slot, chosen by account type, takes the account string, and all
     * other cached fields are kept.
     */
    public UniUserInfo createUserFromAccount(UniAccountUniversalInfo item) throws BusinessException {
        UniUserInfo user = UnifiedApiProviders.getSaasProvider().bindEmailOrPhone(item, 10000);
        UniUserInfo oldUser = getUserInfo();
        oldUser.setUserId(user.getUserId());
        oldUser.setNickName(user.getNickName());
        oldUser.setCountry(user.getCountry());
        oldUser.setUserIcon(user.getUserIcon());
        if (item.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
            oldUser.setPhone(item.getAccount());
        } else {
            oldUser.setEmail(item.getAccount());
        }
        saveUserInfo(oldUser);
        return oldUser;

    }

    public boolean syncAccount(UniAccountUniversalInfo item) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().syncAccount(item, 10000);
    }

    public UniUserInfo uploadUserIcon(String imageBase64) throws BusinessException {
        // The icon is applied only when the upload returned data and a profile is cached. The
        // return value is the field itself, so it is null when nothing was cached.
        UniUserInfo.UserIcon uiImageData = UnifiedApiProviders.getSaasProvider().uploadUserIcon(imageBase64, 10000);
        if (uiImageData != null && userInfo != null) {
            updateUserIcon(uiImageData);

        }
        return this.userInfo;
    }

    /**
     * Replays the saved credentials. After an account login these are already the "token/" name
     * and the token, so needPswDecrypt is false and the getToken exchange is skipped.
     */
    public boolean quickLogin(double x, double y) throws BusinessException {
        String username = getSavedUserName();
        String psw = getSavedPassword();
        // Returns false without any network call unless both the name and the decrypted password
        // are non-empty.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(psw)) {
            return login(username, psw, x, y, false) == null ? false : true;
        } else {
            return false;
        }
    }

    public UniUserInfo bindAccount(UniAccountUniversalInfo item) throws BusinessException {
        // On success only the phone or email slot is updated locally, chosen by account type. On
        // failure a fresh empty UniUserInfo is returned, never null and never the cache.
        if(UnifiedApiProviders.getSaasProvider().bindAccount(item,10000)){
            if (item.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                return updatePhone(item.getAccount());
            } else {
                return updateEmail(item.getAccount());
            }
        }
         return new UniUserInfo();
    }


    public String requestAccountToken(UniAccountUniversalInfo account) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().getAccountToken(account, 10000);
    }


    /**
     * Unlike logout, this also clears the real-name password pair. Neither method clears
     * USER_NAME_HELP or USER_DATA, so the next getUserInfo reloads the stored profile.
     */
    public void clearUser() {
        setLoggedIn(false);
        userInfo = null;
        clearPswHelp();
        clearRealNameHelp();
        // Resets the app provider's credentials to its own access key and secret key pair.
        syncApiSession();
    }

    /**
     * Older versions kept the typed account itself under USER_NAME_HELP and had no real-name
     * entry; such an account is copied to the real-name entry, which the login screen shows.
     */
    public void adaptAccountSuit() {
        // Names that start with "token/" come from token logins and are skipped. For example, a
        // saved "alice" with an empty real name is copied to the real-name entry, with its
        // password decrypted and then encrypted again under the same name.
        String savedName = getSavedUserName();
        if (TextUtils.isEmpty(getSavedRealName()) && !TextUtils.isEmpty(savedName)
                && !savedName.startsWith("token/")) {
            saveRealNameCredentials(savedName, getSavedPassword());
        }
    }

    public void clearRealNameHelp() {
        // Writes an empty string instead of removing the key. Every reader here treats an empty
        // value as absent.
        PreferenceUtils.getInstance(context).putString("USER_REAL_NAME_HELP", "");
    }


    public void clearPswHelp() {
        // After this, hasSavedPassword is false and getSavedPassword returns "", while the saved
        // user name stays.
        PreferenceUtils.getInstance(context).putString("USER_PSW_HELP", "");
    }

    public UniUserInfo updateAccountInfo(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount) throws BusinessException {
        // On success the old account's slot is blanked first, then the new account's slot is
        // filled. For example, old phone and new email give phone "" and email set to the new
        // account. When both accounts have the same type, the second write overwrites the blank.
        // getUserInfo is returned whether or not the switch succeeded.
        if (UnifiedApiProviders.getSaasProvider().switchAccountBinding(oldAccount, newAccount, 10000)) {
            if (oldAccount.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = updatePhone("");
            } else {
                userInfo = updateEmail("");
            }
            if (newAccount.getAccountType() == UniAccountUniversalInfo.AccountType.Phone) {
                userInfo = updatePhone(newAccount.getAccount());
            } else {
                userInfo = updateEmail(newAccount.getAccount());
            }
        }
        return getUserInfo();
    }

    public boolean unbindAccount(UniAccountUniversalInfo accountOld) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().unbindAccount(accountOld, 10000);
    }

    public String getEmail() {
        // Goes through getUserInfo, so it reads the stored profile when the cache was cleared.
        UniUserInfo userInfo = getUserInfo();
        return userInfo.getEmail();
    }

    public String getPhone() {
        UniUserInfo userInfo = getUserInfo();
        return userInfo.getPhone();
    }

    public String getSavedRealName() {
        return PreferenceUtils.getInstance(context).getString("USER_REAL_NAME_HELP");
    }

    /**
     * The counterpart of saveRealNameCredentials, keyed by the saved real name.
     */
    public String getSavedRealPassword() {
        String username = getSavedRealName();
        String psdHelper = PreferenceUtils.getInstance(context).getString("USER_REAL_PSW_HELP");
        // Returns "" when either the name or its encrypted password is missing, so decryption
        // never runs without its name input.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(psdHelper)) {
            return "";
        }
        return CryptoUtils.decrypt(psdHelper, username,
                UnifiedApiProviders.getDHCommonLibProvider().getSecretKey(),
                UnifiedApiProviders.getDHCommonLibProvider().getSecretIv());
    }


    /**
     * Decrypts USER_PSW_HELP, passing the currently saved user name into the decryption. Returns
     * "" when either value is missing.
     */
    public String getSavedPassword() {
        String username = getSavedUserName();
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        String psdHelper = PreferenceUtils.getInstance(context).getString("USER_PSW_HELP");
        if (TextUtils.isEmpty(psdHelper)) {
            return "";
        }
        return CryptoUtils.decrypt(psdHelper, username,
                UnifiedApiProviders.getDHCommonLibProvider().getSecretKey(),
                UnifiedApiProviders.getDHCommonLibProvider().getSecretIv());
    }

    public String getSavedUserName() {
        return PreferenceUtils.getInstance(context).getString("USER_NAME_HELP");
    }

    public String getPreCountry() {
        return PreferenceUtils.getInstance(context).getStringOrDefault("user_pre_country", "");
    }

    public String getUserName() {
        String str = getSavedUserName();
        // Removes every "token/" occurrence; for example, "token/123" becomes "123".
        return str.replace("token/", "");
    }

    public long getUserId() {
        UniUserInfo userInfo = getUserInfo();
        return userInfo.getUserId();
    }

    /**
     * Never returns null. A missing entry, or a stored object of another type, yields an empty
     * UniUserInfo that becomes the cache but is not written back.
     */
    public UniUserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        Object object = PreferenceUtils.getInstance(context).getObject("USER_DATA", new UniUserInfo());
        userInfo = object instanceof UniUserInfo ? (UniUserInfo) object : new UniUserInfo();
        return userInfo;
    }


    public boolean checkAccountSecurity(UniAccountUniversalInfo account) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().checkAccountSecurity(account, 10000);
    }


    /**
     * Keeps the user name and the real-name pair, so only the password entry and the in-memory
     * state are dropped. hasSavedPassword turns false.
     */
    public void logout() {
        setLoggedIn(false);
        clearPswHelp();
        userInfo = null;
        loginInfo = null;
        syncApiSession();
    }

    public void syncApiSession() {
        UnifiedApiProviders.getAppProvider().saveCredentials(
                UnifiedApiProviders.getAppProvider().getAccessKey(), UnifiedApiProviders.getAppProvider().getSecretKey());
    }

    /**
     * Checks only that an encrypted password is stored, not that it decrypts. isLogin uses this as
     * the login state.
     */
    public boolean hasSavedPassword() {
        return !TextUtils.isEmpty(PreferenceUtils.getInstance(context).getString("USER_PSW_HELP"));
    }


    /**
     * Has two modes. With needPswDecrypt, the typed account and its hashed password are exchanged
     * for a token, and the name becomes "token/" plus the returned user name. Both modes then set
     * the app credentials, fetch the profile with the time-zone offset, save the profile and
     * credentials, and stamp the login time. The finally block runs on success and failure alike.
     */
    public UniUserInfo login(String username, String psw, final double x, final double y, boolean needPswDecrypt) throws BusinessException {
        UniUserInfo userInfo = new UniUserInfo();
        try {
            if (needPswDecrypt) {
                // Account login: exchange the account name and hashed password for a token
                username = "username\\" + username;
                psw = HashUtils.hash(psw);
                saveAccount(username, psw);
                // The app credentials are set just above, and getToken takes no account
                // arguments.
                UniLoginInfo loginInfo = UnifiedApiProviders.getSaasProvider().getToken(x, y, 10000);
                // The stored real-name password is the hashed value, not the typed one.
                saveRealNameCredentials(username.replace("username\\", ""), psw);
                username = "token/" + loginInfo.getUsername();
                psw = loginInfo.getToken();
                saveSessionId(loginInfo.getSessionId());
                updateSessionId(loginInfo.getSessionId());
            }
            // In account mode these are now the "token/" name and the token, replacing the pair
            // set before getToken.
            saveAccount(username, psw);
            int zone = DateUtils.getTimeZoneOffset();
            userInfo = UnifiedApiProviders.getSaasProvider().userLogin(zone, 10000);
            saveUserInfo(userInfo);
            // Reached only after userLogin succeeds, so a failed login leaves the previously saved
            // credentials untouched.
            saveCredentials(username, psw);
            setLoggedIn(true);
            PreferenceUtils.getInstance(context).putLong("USER_LOGIN_TIME", System.currentTimeMillis());
            UnifiedApiProviders.getAppProvider().clearCache(userInfo.getPhone());
        } catch (BusinessException e) {
             // Restores the app provider's access-key credentials before rethrowing, so later
             // calls do not reuse the rejected pair.
             syncApiSession();
             setLoggedIn(false);
             throw e;
        } finally {
            // Runs even after a failure, using username and psw as they stood when the try block
            // exited.
            UnifiedApiProviders.getAppProvider().setUserCredentials(username, psw);
            // Final copies for the anonymous Runnable, which can only capture effectively final
            // variables, and username and psw were reassigned above.
            final String username1 = username;
            final String psw1 = psw;
            // Register with the p2p and pss servers in the background
            ThreadPool.submit(new Runnable() {

                @Override
                public void run() {
                    // Null entries are skipped. When several entries share a type, the last "p2p"
                    // entry supplies the address, port and key pair, and the last "pss" entry
                    // supplies that host and port. With no list, no registration happens.
                    P2pServerInfo p2pServerInfo = new P2pServerInfo();
                    List<ServerInfo> dataList = UnifiedApiProviders.getP2PProvider().getServerList();
                    String psskey = "";
                    int psport = 0;
                    String aks = "";
                    String scs = "";
                    if (dataList != null) {
                        for (ServerInfo data : dataList) {
                            if (null == data) {
                                continue;
                            }
                            if (data.getType().equals("p2p")) {
                                p2pServerInfo.setIp(data.getIp());
                                p2pServerInfo.setPort(data.getPort());
                                scs = data.getmP2pSk();
                                aks = data.getmP2pAk();
                            } else if (data.getType().equals("pss")) {
                                psskey = data.getIp();
                                psport = data.getPort();
                            }
                        }
                        String userName = new String(username1);
                        // Only network type 0 logs in with the user name and password, and token
                        // names are rewritten under a fixed prefix first. Every other type uses
                        // the p2p key pair taken from the server list.
                        if (UnifiedApiProviders.getAppProvider().getNetworkType() == 0) {
                            if (userName.startsWith("token/")) {
                                userName = "LeChange\\Base\\phone\\lcbaseapp\\" + userName.replace("token/", "");
                            }

                            UnifiedApiProviders.getAppProvider().loginP2pServer(
                                    p2pServerInfo.getIp(), p2pServerInfo.getPort(),
                                    psskey, psport, userName, psw1);
                        } else {

                            UnifiedApiProviders.getAppProvider().loginP2pServer(
                                    p2pServerInfo.getIp(), p2pServerInfo.getPort(),
                                    psskey, psport, aks, scs);
                        }
                    }
                }
            });
            // Exceptions are caught here so they cannot replace a BusinessException that is
            // already propagating. userInfo is the local value, which is an empty profile if
            // userLogin failed.
            try {
                if (hasSavedPassword()) {
                    UnifiedApiProviders.getAppProvider().loadConfig(String.valueOf(userInfo.getUserId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return userInfo;
    }

    public boolean verifyPhoneNumber(String phone) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().verifyPhoneNumber(phone, 10000);
    }

    public UniUserInfo changeCountry(String country) throws BusinessException {
        // On success, the old country is saved as the previous country before the new one is
        // written. This order matters because saveUserInfo restamps preCountry from preferences;
        // for example, changing "CN" to "US" leaves user_pre_country "CN" and country "US". Both
        // branches return the cached field, which may be null.
        if (UnifiedApiProviders.getSaasProvider().modifyCountry(country, 10000)) {
            if (userInfo != null) {
                savePreCountry(userInfo.getCountry());
                userInfo.setPreCountry(userInfo.getCountry());
                userInfo.setCountry(country);
                saveCountry(country);
                saveUserInfo(userInfo);
            }

            return userInfo;
        }
        return userInfo;
    }


    public boolean modifyPassword(String old, String newpp) throws BusinessException {
        return UnifiedApiProviders.getSaasProvider().modifyPassword(old, newpp, 10000);

    }
}
