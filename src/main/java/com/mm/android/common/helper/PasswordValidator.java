/*
 * Static password checks. validatePassword returns a numeric status for a password and its
 * confirmation, rejecting single-kind passwords through hasMixedCharacters. passwordStrength
 * builds a score from length and character counts, and categoryScore adds points for how many of
 * four character classes appear.
 */
package com.mm.android.common.helper;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {
    public PasswordValidator() {
    }
    /**
     * Checks run in order and the first failure wins: 59999 if either string is null or empty,
     * 60003 if the length is outside 8 to 32, 60002 if hasMixedCharacters is false, 60001 if the
     * two differ, and otherwise 60000; for example "abcdefgh" twice gives 60002 and "abc12345"
     * with "abc12346" gives 60001.
     */
    public static int validatePassword(String pwd, String checkPwd) {
        if(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(checkPwd)) {
            if(pwd.length() >= 8 && pwd.length() <= 32) {
                if(!hasMixedCharacters(pwd)) {
                    return 60002;
                } else {
                    return !pwd.equals(checkPwd)?60001:60000;
                }
            } else {
                return 60003;
            }
        } else {
            return 59999;
        }
    }

    /**
     * Counts the classes that appear: one gives 0, two give 2, three give 3 and four give 5; with
     * none, as for an empty string, the switch matches nothing and 0 is returned.
     */
    private static int categoryScore(int LettersUpperCount, int LettersLowerCount, int NumbersCount, int OthersCount) {
        int nKind = 0;
        int categoryScore = 0;
        int nStrength = nKind + (LettersUpperCount > 0?1:0);
        nStrength += LettersLowerCount > 0?1:0;
        nStrength += NumbersCount > 0?1:0;
        nStrength += OthersCount > 0?1:0;
        switch(nStrength) {
            case 1:
                categoryScore = 0;
                break;
            case 2:
                categoryScore = 2;
                break;
            case 3:
                categoryScore = 3;
                break;
            case 4:
                categoryScore = 5;
        }

        return categoryScore;
    }

    /**
     * Length gives 5 up to 4 chars, 10 for 5 to 7 and 25 from 8, plus bonuses; "Abc12345" scores
     * 25 + 10 (letters) + 10 (both cases) + 20 (several digits) + 0 (no others) + 3 (three
     * classes) = 68. A null password throws on length().
     */
    public static int passwordStrength(String password) {
        int Good = 8;
        int nNumbers = 0;
        int nLetters = 0;
        int nLettersUpper = 0;
        int nLettersLower = 0;
        int nOths = 0;

        for(int nTmpAdd = 0; nTmpAdd < password.length(); ++nTmpAdd) {
            if(Character.isDigit(password.charAt(nTmpAdd))) {
                ++nNumbers;
            } else if(Character.isLowerCase(password.charAt(nTmpAdd))) {
                ++nLettersLower;
            } else if(Character.isUpperCase(password.charAt(nTmpAdd))) {
                ++nLettersUpper;
            }
        }

        // Any character that is not a digit, lowercase or uppercase letter, such as a symbol or
        // space, is counted as other.
        nOths = password.length() - nLettersLower - nLettersUpper - nNumbers;
        nLetters = nLettersLower + nLettersUpper;
        int nTmpAdd = 25;
        if(password.length() <= 4) {
            nTmpAdd = 5;
        } else if(password.length() <= Good - 1) {
            nTmpAdd = 10;
        } else if(password.length() >= Good) {
            nTmpAdd = 25;
        }

        int nBonus = 0;
        if(nLetters != 0) {
            nBonus += 10;
            if(nLettersLower > 0 && nLettersUpper > 0) {
                nBonus += 10;
            }
        }

        if(nNumbers == 1) {
            nBonus += 10;
        } else if(nNumbers > 1) {
            nBonus += 20;
        }

        if(nOths == 1) {
            nBonus += 10;
        } else if(nOths > 1) {
            nBonus += 25;
        }

        nBonus += categoryScore(nLettersUpper, nLettersLower, nNumbers, nOths);
        return nTmpAdd + nBonus;
    }

    /**
     * Returns false when the whole string is only digits, only lowercase a to z, only uppercase A
     * to Z, or only the listed symbols, and true otherwise. Because each pattern uses *, the empty
     * string also gives false; "abc12345" gives true, and a character outside these sets, such as
     * an accented letter, counts as a mix.
     */
    public static boolean hasMixedCharacters(String str) {
        boolean retKey = true;
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(str);
        if(m.matches()) {
            retKey = false;
        } else if(Pattern.compile("[a-z]*").matcher(str).matches()) {
            retKey = false;
        } else if(Pattern.compile("[A-Z]*").matcher(str).matches()) {
            retKey = false;
        } else if(Pattern.compile("[\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*").matcher(str).matches()) {
            retKey = false;
        }

        return retKey;
    }
}
