/*
 * Step-one screen for phone registration. It shows the country tip and the agreement, and
 * restricts the account field through bindPhoneWatcher. Submit is enabled only when the phone,
 * password and agreement checks all pass.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.usermodule.R;

public class PhoneRegisterFragment extends VerificationStepFragment {
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            // isPhoneValid needs at least 11 characters and bindPhoneWatcher caps input at 11, so
            // only a full 11-character entry counts; with 10 characters submit stays disabled.
            setSubmitEnabled(isPhoneValid() && isPasswordValid() && isAgreementAccepted());
        }
    };

    @Override
    public void toggleAgreement() {
        super.toggleAgreement();
        // This is needed because toggling the agreement fires no text watcher.
        setSubmitEnabled(isPhoneValid() && isPasswordValid() && isAgreementAccepted());
    }

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void configureViews() {
        setTitle(R.string.user_register_register_account);
        setCountryTipVisible(true);
        setChangeMethodVisible(false);
        setProtocolVisible(true);
        setAccountHint(R.string.user_register_or_forget_pwd_please_input_phone);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_email);
        setAccountIcon(R.drawable.user_module_icon_account_phone);

        bindPhoneWatcher(watcher);
        bindPasswordWatcher(watcher);

        setSubmitEnabled(false);
    }
}
