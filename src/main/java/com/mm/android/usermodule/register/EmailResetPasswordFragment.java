/*
 * Step-one screen for resetting a password by email. It sets up the shared layout without the
 * agreement, so submit depends only on a non-empty account and a password of at least eight
 * characters.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;

public class EmailResetPasswordFragment extends VerificationStepFragment {
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(hasAccount() && isPasswordValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void configureViews() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        setCountryTipVisible(false);
        // The link for switching to phone reset is hidden when the app type is 1 and shown for
        // every other type.
        setChangeMethodVisible(!(UnifiedApiProviders.getAppProvider().getAppType() == 1));
        setProtocolVisible(false);
        setAccountHint(R.string.user_pwd_login_please_input_phone_or_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setAccountIcon(R.drawable.user_module_icon_account_email);

        bindAccountWatcher(watcher);
        bindPasswordWatcher(watcher);

        // Submit stays disabled until the shared watcher sees both fields pass.
        setSubmitEnabled(false);
    }
}
