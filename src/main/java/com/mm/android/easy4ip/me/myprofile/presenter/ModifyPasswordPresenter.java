/*
 * Handles the change-password screen through a MyProfileInfoView. The save button first runs
 * validatePassword and, if it passes, asks for confirmation. The confirmed dialog click hashes and
 * encrypts the old and new passwords with the provider's crypto key and sends them. The reply
 * becomes a code for callback, which on success shows a message, closes the screen and logs out,
 * and otherwise shows a specific or a generic error.
 */
package com.mm.android.easy4ip.me.myprofile.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileInfoView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;

public class ModifyPasswordPresenter extends BaseWindowController implements CommonDialog.DialogClickListener{

    private Context context;
    private MyProfileInfoView passwordView;

    public ModifyPasswordPresenter(Context context, MyProfileInfoView view) {
        this.context = context;
        this.passwordView = view;
    }

    /**
     * The checks run in order and only the first failure is reported: shorter than 8,
     * confirmation differs, same as old, then mixed characters. Returns true only when all pass.
     */
    private boolean validatePassword() {
        String oldPassword = passwordView.getOldPassword();
        String newPassword = passwordView.getNewPassword();
        String confirmPassword = passwordView.getConfirmPassword();
        // For example, a 7-character password stops here even if the confirmation also differs.
        if (newPassword.length() < 8) {
            passwordView.showMessage(context.getString(R.string.me_myprofile_password_too_short));
        } else if (!newPassword.equals(confirmPassword)) {
            passwordView.showMessage(context.getString(R.string.me_myprofile_password_different));
        } else if (newPassword.equals(oldPassword)) {
            passwordView.showMessage(context.getString(R.string.me_myprofile_password_same_with_old));
        } else {
            if (PasswordValidator.hasMixedCharacters(newPassword)) {
                return true;
            }
            passwordView.showMessage(context.getString(R.string.device_modify_password_rule_length));
        }
        return false;
    }

    @Override
    public void onClick(CommonDialog dialog, int which) {
        // Save confirmed: the account provider sends the change in the form the account screen
        // uses; its answer reaches callback as a code (20000 when accepted).
        String key = UnifiedApiProviders.getDHCommonLibProvider().getCryptoKey();
        UnifiedApiProviders.getAccountProvider().modifyPassword(CryptoUtils2.hashAndEncryptAes(passwordView.getOldPassword(), key),
                CryptoUtils2.hashAndEncryptAes(passwordView.getNewPassword(), key), new ApiMessageCallback() {
                    @Override
                    public void onMessage(Message msg) {
                        // Success needs what to be 1 and obj to be true. For example, what 1 with
                        // obj false passes arg1 on as the error code. When what is 1, obj must be
                        // a Boolean, since it is cast and unboxed.
                        callback.onResult(msg.what == 1 && (Boolean) msg.obj ? 20000 : msg.arg1);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                // Back asks for exit confirmation instead of closing at once.
                passwordView.showExitConfirm();
                break;
            case R.id.title_right:
                // Valid input only opens the confirmation; the request itself is sent from
                // onClick(CommonDialog, int).
                if (validatePassword()) {
                    passwordView.showSaveConfirm(context.getString(R.string.common_msg_sure_save));
                }
            break;
        }
    }

    private ResultCallback<Integer> callback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer errorCode) {
            // Loading is hidden before any outcome is shown.
            passwordView.hideLoading();
            if (errorCode == 20000) {// 修改成功
                passwordView.showMessage(context.getString(R.string.common_pwd_modify_success));
                // After success the screen closes and then CommonHelper.logoutAndClearCache runs
                // with an empty string.
                passwordView.close();
                CommonHelper.logoutAndClearCache(context, "");
            } else if (errorCode == 40212) {
                passwordView.showMessage(context.getString(R.string.modify_password_same_password));
            } else if (errorCode == 40213) {// 原密码错误
                passwordView.showMessage(context.getString(R.string.modify_password_oldpassword_error));
            } else {
                passwordView.showError(context.getString(R.string.common_pwd_mofify_failed), errorCode);
            }
        }
    };
}
