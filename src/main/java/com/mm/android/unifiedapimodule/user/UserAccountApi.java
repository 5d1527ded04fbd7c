/*
 * Declares the account operations a Presenter offers: login, tokens and session, profile and
 * password changes, account create, bind, modify, delete and replace, and location reports. Most
 * methods are asynchronous and deliver their outcome as a Message to the given Handler, while
 * getters return cached values directly. The nickname screen in this module reads what == 1 from
 * updateNickName as success with a UniUserInfo in obj, and anything else as failure with a
 * BusinessException in obj.
 */
package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

public interface UserAccountApi extends Presenter {
    String getAccountToken();
    void loginWithAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void startLoginForResult(Activity activity, int requestCode);
    void openLogin(Activity activity, boolean clearTask);

    /**
     * The account settings screen finishes at once when this returns null, so callers must allow
     * for no logged-in user.
     */
    UniUserInfo getUserInfo();

    String getAccessToken();
    void refreshToken(Handler handler);
    void clearSession();

    void fetchUserInfo(Handler handler);

    /**
     * Result arrives on the handler: what 1 carries the updated UniUserInfo in obj, other values
     * carry a BusinessException.
     */
    void updateNickName(String nickName, Handler handler);
    void changePassword(String originalPwd, String newPwd, Handler handler);
    void verifyPassword(String password, Handler handler);
    void sendVerifyCode(String phone, Handler handler);

    void registerAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void clearCache();
    void updateAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void bindAccount(UniAccountUniversalInfo accountInfo, String code, Handler handler);

    void modifyAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void deleteAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void syncAccount(UniAccountUniversalInfo accountInfo, Handler handler);
    void replaceAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, Handler handler);

    void setLanguage(String language);
    void logout();
    void setSecurityLevel(int securityLevel, int token, Handler handler);
    boolean isPasswordSet();
    /**
     * In guest mode the security screen disables password change and the cloud decode switch.
     */
    boolean isGuestMode();

    long getServerTime();
    String getUserId();
    String getDeviceId();
    String getUserName();

    void resetPassword(String accountInfo, String token, String newPassword, Handler handler);
    void reportLocation(double longitude, double latitude, Handler handler);

    void updateUserLocation(String model, String version, double longitude, double latitude, boolean isGuest, Handler handler);
}
