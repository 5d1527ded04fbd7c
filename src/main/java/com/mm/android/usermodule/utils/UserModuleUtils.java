package com.mm.android.usermodule.utils;

import android.text.TextUtils;

/**
 * The USER_VERIFICATION_TYPE flag that the register, reset, bind and change screens pass around:
 * the account type sits in bit 30 (0 phone, 0x40000000 email) and the operation in the bits below
 * it (0 register, 1 reset password, 2 bind, 3 bind a first account, 4 unbind, 5 change, 6 verify
 * the current account).
 */
public class UserModuleUtils {
    public static final int ACCOUNT_PHONE = 0;
    public static final int ACCOUNT_EMAIL = 0x40000000;

    private static final int OPERATION_MASK = 0x3FFFFFFF;

    /**
     * Example: (0x40000000, 3) gives 0x40000003, "bind an email".
     */
    public static int buildVerificationType(int accountType, int operation) {
        return (accountType & ACCOUNT_EMAIL) | (operation & OPERATION_MASK);
    }

    /**
     * 0 for a phone flag, 0x40000000 for an email flag.
     */
    public static int getAccountType(int verificationType) {
        return verificationType & ACCOUNT_EMAIL;
    }

    public static int getOperationType(int verificationType) {
        return verificationType & OPERATION_MASK;
    }

    /**
     * Same operation on the other account type: a phone flag becomes an email flag and back.
     */
    public static int toggleAccountType(int verificationType) {
        return verificationType ^ ACCOUNT_EMAIL;
    }

    /**
     * Operation for the email row of the account screen: 3 when the account has neither email nor
     * phone, 2 when only the email is missing, 4 when an email and a phone are both bound outside
     * a third-party login (the phone still signs in, so the email may go), else 5 (change).
     */
    public static int getEmailState(String email, String phone, boolean thirdPartyLogin) {
        if (TextUtils.isEmpty(email)) {
            return TextUtils.isEmpty(phone) ? 3 : 2;
        }
        if (!thirdPartyLogin && !TextUtils.isEmpty(phone)) {
            return 4;
        }
        return 5;
    }

    /**
     * Operation for the phone row: 3 with neither phone nor email, 2 when only the phone is
     * missing, else 5 (change). A phone is never unbound.
     */
    public static int getPhoneState(String phone, String email) {
        if (TextUtils.isEmpty(phone)) {
            return TextUtils.isEmpty(email) ? 3 : 2;
        }
        return 5;
    }
}
