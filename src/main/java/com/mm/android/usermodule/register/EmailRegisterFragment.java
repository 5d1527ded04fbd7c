/*
 * Step-one screen for registering with an email address. It sets up the shared verification layout
 * for email, hides the country tip and the change-method link, and shows the agreement. Submit
 * stays enabled only while the account, the password and the agreement checks all pass.
 */
package com.mm.android.usermodule.register;

import android.text.Editable;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.usermodule.R;

public class EmailRegisterFragment extends VerificationStepFragment {
    /**
     * One watcher is shared by the account and password fields, so an edit to either one re-runs
     * the full check.
     */
    private TextWatcherAdapter watcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            setSubmitEnabled(hasAccount() && isPasswordValid() && isAgreementAccepted());
        }
    };

    @Override
    public void toggleAgreement() {
        super.toggleAgreement();
        // The agreement has no text watcher, so ticking it would not update submit unless the
        // check is repeated here.
        setSubmitEnabled(hasAccount() && isPasswordValid() && isAgreementAccepted());
    }

    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void configureViews() {
        setTitle(R.string.user_register_register_account);
        setCountryTipVisible(false);
        setChangeMethodVisible(false);
        setProtocolVisible(true);
        setAccountHint(R.string.user_register_or_forget_pwd_please_input_email);
        setChangeMethodText(R.string.user_forget_pwd_get_password_by_phone);
        setAccountIcon(R.drawable.user_module_icon_account_email);

        bindAccountWatcher(watcher);
        bindPasswordWatcher(watcher);

        // Submit starts disabled and turns on only when a watcher or a toggle finds every
        // condition met.
        setSubmitEnabled(false);
    }
}
