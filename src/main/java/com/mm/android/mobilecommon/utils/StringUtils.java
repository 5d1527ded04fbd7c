/*
 * Static string helpers for display and input: a width measure counting ASCII as one and other
 * characters as two, masking of accounts and phone numbers, password strength and email checks,
 * and per-character filters that strip disallowed input. formatEmail delegates to maskAccount, and
 * CryptoUtils2 uses the width measure.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern emailPattern = Pattern
            .compile("^[\\w-.]+@[\\w-]+(\\.{1}[\\w-]+)+$");

    /**
     * Chars 1 to 126 count 1, everything else, including 0, 127 and all non-ASCII, counts 2: "ab中"
     * gives 1+1+2 = 4.
     */
    public static int getDisplayWidth(CharSequence str) {
        int asc2Length = 0;
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) > 0) && (str.charAt(i) < 127)) {
                asc2Length++;
            } else {
                asc2Length += 2;
            }
        }

        return asc2Length;
    }

    /**
     * Rejects under 8 characters and passwords made only of digits, only lowercase, only uppercase
     * or only the listed symbols; any mix passes. "abcdefgh" fails, "abcdefg1" passes, as does
     * "abcdefg " since a space fits none of the four sets.
     */
    public static boolean isStrongPassword(String password) {
        if (password.length() < 8) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        if (pattern.matcher(password).matches()) {
            return false;
        }

        pattern = Pattern.compile("[a-z]*");
        if (pattern.matcher(password).matches()) {
            return false;
        }

        pattern = Pattern.compile("[A-Z]*");
        if (pattern.matcher(password).matches()) {
            return false;
        }

        pattern = Pattern
                .compile("[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*");
        if (pattern.matcher(password).matches()) {
            return false;
        }

        return true;
    }

    public static String maskAccount(String account) {
        if (account.contains("@") && account.split("@").length > 0 && account.split("@")[0].length() <= 3) {
            return account.replaceAll("(\\w{1})(\\w*@)(\\w*)", "$1****@$3");
        } else if (account.contains("@")) {
            return account.replaceAll("(\\w{3})(\\w*@)(\\w*)", "$1****@$3");
        } else {
            StringBuilder account_sb = new StringBuilder(account);
            if (account.length() <= 3) {
                for (int i = 0; i <= account.length() - 1; i++) {
                    account_sb.replace(i, i + 1, "*");
                }
            } else if (account.length() <= 7) {
                for (int i = 3; i <= account.length() - 1; i++) {
                    account_sb.replace(i, i + 1, "*");
                }
            } else {
                account_sb.replace(3, 7, "****");
            }
            return account_sb.toString();
        }
    }

    /**
     * Needs at least 11 characters or substring throws; "13812345678" gives "138****5678", and
     * characters after index 10 are dropped.
     */
    public static String maskPhone(String contact) {
        return contact.substring(0, 3) + "****" + contact.substring(7, 11);
    }

    /**
     * An email for display with the start of its name masked (as maskAccount); "" for null.
     */
    public static String formatEmail(String email) {
        if (email == null || email.isEmpty()) {
            return "";
        }
        return email.contains("@") ? maskAccount(email) : email;
    }

    /**
     * A phone number for display: the digits after the first three masked up to the last four
     * ("138****5678"); short numbers keep their first and mask the rest. "" for null.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        int length = phone.length();
        if (length <= 4) {
            StringBuilder masked = new StringBuilder(phone.substring(0, 1));
            for (int i = 1; i < length; i++) {
                masked.append('*');
            }
            return masked.toString();
        }
        // keepHead always leaves four tail characters: 11 digits give "138****5678", while lengths
        // 5 to 7 get no stars, so "1234567" comes back unchanged.
        int keepHead = Math.min(3, length - 4);
        StringBuilder masked = new StringBuilder(phone.substring(0, keepHead));
        for (int i = keepHead; i < length - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(length - 4)).toString();
    }

    public static boolean containsItem(String item, ArrayList<?> list) {
        if (item == null || list == null || list.size() == 0) {
            return false;
        }
        return list.contains(item);
    }

    public static boolean isEmail(String text) {
        Matcher m = emailPattern.matcher(text);
        return m.matches();
    }

    // 保留有效输入字符，包括：英文，数字，中文，下划线，横杠，@符号
    public static String keepValidAccountChars(String input) {
        if (TextUtils.isEmpty(input))
            return input;
        StringBuilder sb = new StringBuilder();
        String str;
        for (int i = 0; i < input.length(); i++) {
            str = input.substring(i, i + 1);
            if (str.matches("^[a-zA-Z0-9\\-\u4e00-\u9fa5\\_\\@]+")) {
                sb.append(str);
            }
        }
        return sb.toString();
    }


    public static String keepAlphanumeric(String input) {
        StringBuilder sb = new StringBuilder();
        String str;
        for (int i = 0; i < input.length(); i++) {
            str = input.substring(i, i + 1);
            if (str.matches("^[a-zA-Z0-9]+")) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    // 不能输入非法字符
    public static String removeInvalidNameChars(String input) {
        if (TextUtils.isEmpty(input))
            return input;
        // On the first disallowed character all its occurrences are removed with replace and the
        // scan restarts on the shorter string, so recursion depth equals the number of distinct
        // disallowed characters. Allowed are ASCII letters, digits, hyphen, the CJK range,
        // underscore, @, comma and period.
        for (int i = 0; i < input.length(); i++) {
            String str = input.substring(i, i + 1);
            if (!str.matches("^[a-zA-Z0-9\\-\u4e00-\u9fa5\\_\\@\\,\\.]+")) {
                return removeInvalidNameChars(input.replace(str, ""));
            }
        }
        return input;
    }

    public static String removeInvalidPasswordChars(String input) {
        for (int i = 0; i < input.length(); i++) {
            String str = input.substring(i, i + 1);
            // Same scan and restart as removeInvalidNameChars over the password character set; an
            // empty input returns at once since the loop never runs.
            if (!str.matches("^[a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*")) {
                return removeInvalidPasswordChars(input.replace(str, ""));
            }
        }
        return input;
    }

    public static String removeInvalidUsernameChars(String input) {
        if (TextUtils.isEmpty(input))
            return input;
        for (int i = 0; i < input.length(); i++) {
            String str = input.substring(i, i + 1);
            // Same scan as removeInvalidNameChars but allows only ASCII letters, digits, hyphen,
            // underscore and @, so CJK characters, commas and periods are removed.
            if (!str.matches("^[a-zA-Z0-9\\-\\_\\@]+")) {
                return removeInvalidUsernameChars(input.replace(str, ""));
            }
        }
        return input;
    }
}
