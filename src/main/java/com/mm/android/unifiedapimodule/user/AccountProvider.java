package com.mm.android.unifiedapimodule.user;

import android.app.Activity;
import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;

/**
 * The signed-in account for the other modules: who is signed in and the keys of the session,
 * signing in and out, and the account's phone, email, password, country, nickname and avatar.
 * Calls that take a Handler report there (what 1 for success, 2 with the error code in arg1).
 */
public interface AccountProvider extends Presenter {
    boolean isLogin();

    boolean isGuestMode();

    long getUserId();

    String getUsername();

    String getLastUserName();

    String getEmail();

    UniUserInfo getUserInfo();

    long getLoginTime();

    String getToken();

    String getSessionId();

    String getAccountPassword();

    String getAesKey();

    String getEncryptKey();

    String getDecryptKey();

    String getPasswordKey();

    String getTokenKey();

    String getUserKey();

    String getAuthorizationSecret();

    /**
     * True when the account has to bind an email before adding devices.
     */
    boolean needBindEmail();

    /**
     * Brings the stored account of an older version into the current form; runs once.
     */
    void adaptAccountSuit();

    void loginWithCredentials(String username, String psw, double x, double y, boolean needPswDecrypt, Handler handler);

    void logout(Handler handler);

    void refreshAccount(Handler handler);

    void clearUserInfo();

    void checkLocation(double x, double y, Handler handler);

    void register(UniAccountUniversalInfo info, String country, Handler handler);

    void resetPassword(UniAccountUniversalInfo info, Handler handler);

    void sendValidCode(UniAccountUniversalInfo info, Handler handler);

    void verifyValidCode(UniAccountUniversalInfo info, Handler handler);

    void checkValidCode(String codeId, String code, String type, Handler handler);

    void getImageValidCode(int width, int height, Handler handler);

    void bindAccount(UniAccountUniversalInfo info, Handler handler);

    void bindNewAccount(UniAccountUniversalInfo info, Handler handler);

    void changeAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, Handler handler);

    void unbindAccount(UniAccountUniversalInfo info, Handler handler);

    void onAccountUnbound();

    void modifyPassword(String oldPsd, String newPsw, Handler handler);

    void modifyCountry(String country, Handler handler);

    void updateNickName(String nickName, Handler handler);

    void uploadHeadIcon(String imageBase64, Handler handler);

    void setAvatarMD5(String md5);

    void gotoBindEmail(Activity activity, int requestCode);

    void goToAccountSafety(Activity activity, boolean fromFingerGuide);
}
