/*
 * String hashing helpers: md5Upper hashes a string's default-charset bytes with MD5 and
 * hex-encodes the 16-byte digest into 32 characters, md5Lower lowercases that, and buildSignature
 * chains two MD5 passes, appends a fixed suffix, Base64-encodes and cuts to 16 characters.
 */
package com.lorreno.videoview;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static byte[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    private static String toHexString(byte[] _bytes) {
        // Two characters per byte; e.g. byte -91 (0xA5) masks to nibbles 10 and 5, giving "a5",
        // since masking after the shift keeps negative bytes in range.
        byte[] buf = new byte[_bytes.length * 2];
        int a = 0;
        for (byte b : _bytes) {
            // 高四位和低四位分别查表转换为16进制字符
            buf[a++] = HEX_CHARS[b >> 4 & 0xf];
            buf[a++] = HEX_CHARS[b & 0xf];
        }
        return new String(buf);
    }

    /**
     * MD5加密(32位大写)
     */
    public static String md5Upper(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            result = toHexString(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (result != null)
            result = result.toUpperCase();
        return result;
    }

    /**
     * MD5加密(32位小写)
     */
    public static String md5Lower(String str) {
        String result = md5Upper(str);
        if (TextUtils.isEmpty(result)) {
            return result;
        }
        return result.toLowerCase();
    }

    /**
     * 构造signature
     */
    public static String buildSignature(String token) {
        String format = String.format("HS:%s", md5Lower(token));
        String md5 = md5Lower(format);
        String signature = Base64.encodeToString(String.format("%s%s", md5, "<SIGNATURE_SALT>").getBytes(), Base64.DEFAULT);
        // The Base64 text of 32 hex characters plus the suffix is at least 44 characters, so the
        // cut succeeds and drops any trailing newline.
        signature = signature.substring(0, 16);
        return signature;
    }

    /**
     * True when both are equal, including both null, or when s1 is null or empty whatever s2 is;
     * e.g. ("", "abc") gives true.
     */
    public static boolean isSameOrEmpty(final String s1, final String s2) {
        return TextUtils.equals(s1, s2) || TextUtils.isEmpty(s1);
    }

}
