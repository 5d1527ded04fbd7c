/*
 * Stand-in for the cloud REST transport (com.telberen.utils): Base64, standard Base64 text of
 * bytes.
 */
package com.telberen.utils;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
