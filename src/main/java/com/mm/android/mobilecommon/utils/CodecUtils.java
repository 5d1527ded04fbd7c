package com.mm.android.mobilecommon.utils;

import android.util.Base64;

/**
 * Base64 text of bytes (with a line break at the end, as Base64.DEFAULT writes it) and back.
 */
public class CodecUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
