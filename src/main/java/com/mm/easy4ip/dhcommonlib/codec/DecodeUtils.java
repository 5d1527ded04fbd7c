package com.mm.easy4ip.dhcommonlib.codec;

import android.util.Base64;

/**
 * Decodes the base64 texts the cloud sends (e.g. an upgrade's description).
 */
public final class DecodeUtils {

    private DecodeUtils() {
    }

    /** The bytes of a base64 text; an empty array for null, empty or malformed input. */
    public static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return new byte[0];
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
