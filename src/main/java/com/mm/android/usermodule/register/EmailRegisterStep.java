/*
 * Second verification step for email registration. It reports the Email account type and Register
 * usage to VerificationStepFragment2, and on setup it sets the register title and calls
 * clearValidCode.
 */
package com.mm.android.usermodule.register;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.R;

public class EmailRegisterStep extends VerificationStepFragment2 {
    @Override
    public UniAccountUniversalInfo.AccountType getAccountType() {
        return UniAccountUniversalInfo.AccountType.Email;
    }

    @Override
    public UniAccountUniversalInfo.Usage getUsage() {
        return UniAccountUniversalInfo.Usage.Register;
    }

    @Override
    public void setupSubclassViews() {
        setTitle(R.string.user_register_register_account);
        clearValidCode();
    }
}
