/*
 * Offers the account features to other modules as a router-registered provider and delegates
 * nearly all work to the UserInfoManager singleton. Blocking cloud operations are wrapped in
 * HandlerTask objects and run on a TaskExecutor. Each task posts its result to the caller's
 * Handler as message 1 with the result as obj, or drops it when the handler is null. Plain getters
 * read the manager on the calling thread, and init must run first because it creates the manager
 * reference and the executor.
 */
package com.mm.android.usermodule.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.user.AccountProvider;
import com.mm.android.usermodule.utils.UserModuleUtils;

/**
 * ARouter resolves this provider by this path, so callers must request exactly the same string.
 */
@Route(path = "/UserModule/provider/AccountProvider")
public class UserModuleApiImpl implements AccountProvider {
    Context context;
    /**
     * Null until init runs, so every other method requires init first.
     */
    private UserInfoManager userManager;
    /**
     * Runs every HandlerTask submitted by this class. It is created in init.
     */
    TaskExecutor taskExecutor;

    @Override
    public void resetPassword(UniAccountUniversalInfo info, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = userManager.resetAccountPassword(info, info.getPassword());
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);

    }

    @Override
    public boolean isGuestMode() {
        return TextUtils.isEmpty(getPhone()) && TextUtils.isEmpty(getEmail());
    }

    @Override
    public void unbindAccount(UniAccountUniversalInfo info, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = userManager.unbindAccount(info);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public String getEmail() {
        return userManager.getEmail();
    }

    @Override
    public void clearUserInfo() {
        userManager.clearUser();
    }

    @Override
    public void modifyPassword(String oldPsd, final String newPsw, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                boolean success = userManager.modifyPassword(oldPsd, newPsw);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void updateNickName(String nickName, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.updateNickName(nickName);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void refreshAccount(final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.refreshUserInfo();
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public String getUsername() {
        // Returns the saved user name with "token/" stripped, not the numeric id. getUserId
        // gives that.
        return userManager.getUserName();
    }

    @Override
    public void gotoBindEmail(Activity activity, int requestCode) {
        int index = UserModuleUtils.buildVerificationType(UserModuleUtils.ACCOUNT_EMAIL, 3);
        ARouter.getInstance().build("/UserModule/activity/UserChangeActivity").
                withInt("USER_VERIFICATION_TYPE", index).
                navigation(activity, requestCode);
    }

    @Override
    public void logout(final Handler handler) {
        userManager.logout();
        if (handler != null) {
            handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void checkLocation(final double x, final double y, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                boolean success = userManager.quickLogin(x, y);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void verifyValidCode(UniAccountUniversalInfo info,final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                String session = userManager.requestAccountToken(info);
                if (handler != null) {
                    handler.obtainMessage(1, session).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void init(Context context) {
        this.context = context;
        userManager = UserInfoManager.getInstance();
        taskExecutor = new TaskExecutor();
    }

    @Override
    public void uploadHeadIcon(String imageBase64, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.uploadUserIcon(imageBase64);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void goToAccountSafety(Activity activity, boolean fromFingerGuide) {
        ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity").
                withBoolean("FROM_FINGER_GUIDE", fromFingerGuide).
                navigation();
    }

    public String getSavedUserName() {
        return userManager.getSavedUserName();
    }

    @Override
    public void bindAccount(UniAccountUniversalInfo info, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.bindAccount(info);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    /**
     * Verifies the first account in the app provider's cached account list.
     */
    public void verifyPhoneNumber(final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                String account = UnifiedApiProviders.getAppProvider().getCachedAccounts()[0];
                boolean success = userManager.verifyPhoneNumber(account);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void checkValidCode(String codeId, String code, String type, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                boolean success = UnifiedApiProviders.getSaasProvider().checkValidCode(codeId, code, type, 10000);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public long getUserId() {
        return userManager.getUserId();
    }

    @Override
    public void setAvatarMD5(String md5) {
        userManager.updateIconMd5(md5);
    }

    @Override
    public void bindNewAccount(UniAccountUniversalInfo info, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.createUserFromAccount(info);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public boolean isLogin() {
        return userManager.hasSavedPassword();
    }

    @Override
    public void sendValidCode(UniAccountUniversalInfo info, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                boolean success = userManager.checkAccountSecurity(info);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public void changeAccount(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.updateAccountInfo(oldAccount, newAccount);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public String getLastUserName() {
        return userManager.getSavedRealName();
    }

    @Override
    public void modifyCountry(String country, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.changeCountry(country);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public String getToken() {
        return userManager.getSavedPassword();
    }

    @Override
    public void getImageValidCode(int width, int height, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniImageValidCodeInfo codeInfo = UnifiedApiProviders.getSaasProvider().getImageValidCode(width, height, 10000);
                if (handler != null) {
                    handler.obtainMessage(1, codeInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    @Override
    public UniUserInfo getUserInfo() {
        return userManager.getUserInfo();
    }

    @Override
    public void loginWithCredentials(String username, String psw, double x, double y, boolean needPswDecrypt, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                UniUserInfo userInfo = userManager.login(username, psw, x, y, needPswDecrypt);
                if (handler != null) {
                    handler.obtainMessage(1, userInfo).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    public String getPhone() {
        return userManager.getPhone();
    }

    public void clearPswHelp() {
        userManager.clearPswHelp();
    }

    @Override
    public void register(UniAccountUniversalInfo info, String country, final Handler handler) {
        HandlerTask handlerTask = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // The new account goes to the cloud with the country picked for it.
                info.setPreCountry(country);
                boolean success = userManager.syncAccount(info);
                if (handler != null) {
                    handler.obtainMessage(1, success).sendToTarget();
                }
            }
        };
        taskExecutor.submit(handlerTask);
    }

    /**
     * An account with neither phone nor email has to bind an email first.
     */
    @Override
    public boolean needBindEmail() {
        return isGuestMode();
    }

    @Override
    public void adaptAccountSuit() {
        // Copies an older plain saved account into the real-name entry when none exists yet.
        userManager.adaptAccountSuit();
    }

    /**
     * After an unbind the cached user still holds the old account, so it is read again from the
     * cloud in the background.
     */
    @Override
    public void onAccountUnbound() {
        refreshAccount(null);
    }

    @Override
    public String getSessionId() {
        return userManager.getSessionId();
    }

    @Override
    public long getLoginTime() {
        return userManager.getLoginTime();
    }

    /**
     * The hashed password of the account that signed in last.
     */
    @Override
    public String getAccountPassword() {
        // Empty when either the real name or its encrypted password is missing.
        return userManager.getSavedRealPassword();
    }

    /**
     * Device and record passwords are stored encrypted with the account's cloud token; every key
     * below is that token.
     */
    @Override
    public String getAesKey() {
        return getToken();
    }

    /**
     * Same value as getAesKey. Any change to getToken changes all seven key getters at once.
     */
    @Override
    public String getEncryptKey() {
        return getToken();
    }

    @Override
    public String getDecryptKey() {
        return getToken();
    }

    @Override
    public String getPasswordKey() {
        return getToken();
    }

    @Override
    public String getTokenKey() {
        return getToken();
    }

    @Override
    public String getUserKey() {
        return getToken();
    }

    @Override
    public String getAuthorizationSecret() {
        return getToken();
    }
}
