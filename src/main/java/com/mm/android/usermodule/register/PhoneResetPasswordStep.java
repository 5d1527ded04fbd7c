/*
 * Second verification step for phone password reset. It reports the Phone account type and
 * ResetPassword usage, and on setup it sets the forgot-password title and calls clearValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class PhoneResetPasswordStep extends VerificationStepFragment2 {
    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Phone;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.ResetPassword;
    }

    @Override
    public void setupSubclassViews() {
        setTitle(R.string.user_forget_pwd_forget_pwd);
        clearValidCode();
    }
}
