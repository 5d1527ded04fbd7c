package com.mm.android.mobilecommon.utils;

/**
 * Error codes that end the session: the login is invalid (3), has expired (13), the account is
 * frozen (2008) or signed in elsewhere (2027). Such an error logs the user out.
 */
public class ErrorCodes {
    private static final int[] LOGOUT_CODES = {3, 13, 2008, 2027};

    public static boolean isLogoutCode(int code) {
        for (int c : LOGOUT_CODES) {
            if (c == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * The same test for a code given as text; text that is not a number is no such code.
     */
    public static boolean isLogoutCode(String code) {
        if (code == null) {
            return false;
        }
        try {
            return isLogoutCode(Integer.parseInt(code.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
