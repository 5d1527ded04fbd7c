/*
 * Step-one screen for resetting a password by phone. It shows the country tip and hides the
 * agreement, so submit needs only an 11-character phone entry and a valid password.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.usermodule.R;

public class PhoneResetPasswordFragment extends VerificationStepFragment {
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(isPhoneValid() && isPasswordValid());
        }
    };

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void configureViews() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        setCountryTipVisible(true);
        // Unlike the email reset screen, this screen always shows the link for switching method.
        setChangeMethodVisible(true);
        setProtocolVisible(false);
        setAccountHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_email);
        setAccountIcon(R.drawable.user_module_icon_account_phone);

        bindPhoneWatcher(watcher);
        bindPasswordWatcher(watcher);

        setSubmitEnabled(false);
    }
}
