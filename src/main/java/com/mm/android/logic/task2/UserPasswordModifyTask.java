/*
 * Changes the device user's password over NetSDK and, when that succeeds, sends the new password,
 * AES-encrypted, to the cloud as modified device info. doWithLoginResult passes the device user
 * name with the old password, and the new password, to OperateUserInfoNew. onPostExecute first
 * tells the callback, then on result 0 starts a DeviceInfoModifyTask through TaskLauncher.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.USER_INFO_NEW;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import org.json.JSONObject;

public class UserPasswordModifyTask extends DeviceTask {
    private String password;
    private String encryptKey;
    private PasswordModifyCallback callback;

    public UserPasswordModifyTask(Device device, String password, String encryptKey,
                                  PasswordModifyCallback callback) {
        this.device = device;
        this.password = password;
        this.encryptKey = encryptKey;
        this.callback = callback;
    }


    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
        // As their use below shows, password is the current password and encryptKey the new one,
        // each turned into UTF-8 chars.
        char[] oldPassword = StringUtils.toChars(password, "UTF-8");
        char[] newPassword = StringUtils.toChars(encryptKey, "UTF-8");

        USER_INFO_NEW user_userName = new USER_INFO_NEW();
        user_userName.name = StringUtils.toChars(device.getUserName(), "UTF-8");
        user_userName.passWord = oldPassword;
        USER_INFO_NEW user_newPwd = new USER_INFO_NEW();
        user_newPwd.passWord = newPassword;
        // On failure INetSDK.GetLastError() becomes the result, which is non-zero in the case that
        // skips the cloud update in onPostExecute.
        boolean result = INetSDK.OperateUserInfoNew(loginResult.handle,
                6, user_newPwd, user_userName, 5000);
        if (!result) {
            return INetSDK.GetLastError();
        }

        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onPasswordModified(result);
        }
        if (result == 0) {
            // The new password is encrypted with the account provider's AES key before
            // buildDevPwdJson wraps it. The update only starts after the callback has run, so the
            // callback cannot see its outcome.
            JSONObject jsonObject = JsonRequests.buildDevPwdJson(Easy4IpComponentApi.instance().AesEncrypt(UnifiedApiProviders.getAccountProvider().getAesKey(), encryptKey));
            TaskLauncher.getInstance().startDeviceInfoModifyTask(device.getSN(), null, jsonObject.toString());
        }

    }


    public interface PasswordModifyCallback {
        void onPasswordModified(int result);
    }
}
