/*
 * Computes an upper-case hex MD5 digest of a string's bytes in the platform default charset,
 * giving 32 characters.
 */
package com.mm.android.common.helper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5(String content) throws NoSuchAlgorithmException {
        MessageDigest mMessageDigest = MessageDigest.getInstance("md5");
        StringBuilder mMd5 = new StringBuilder();
        byte mByte[] = mMessageDigest.digest(content.getBytes());
        for (byte aMByte : mByte) {
            String mHex = Integer.toHexString(aMByte & 0xFF);
            // Pads single-digit values so each byte is exactly two hex digits, e.g. 0x0A becomes
            // "0A".
            if (mHex.length() == 1) {
                mMd5.append("0");
            }
            mMd5.append(mHex);
        }
        return mMd5.toString().toUpperCase();
    }
}
