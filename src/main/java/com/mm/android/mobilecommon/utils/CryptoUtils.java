package com.mm.android.mobilecommon.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts text kept on the phone (a remembered password) with AES: the key comes from the app's
 * secret and the account name, the IV from the app's IV text. The result is Base64 text.
 */
public class CryptoUtils {

    private static Cipher cipher(int mode, String user, String secretKey, String secretIv) throws Exception {
        byte[] key = HashUtils.hash(secretKey + user).getBytes(StandardCharsets.UTF_8);
        byte[] iv = Arrays.copyOf(String.valueOf(secretIv).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * The encrypted text, or "" when it cannot be encrypted.
     */
    public static String encrypt(String text, String user, String secretKey, String secretIv) {
        try {
            byte[] data = cipher(Cipher.ENCRYPT_MODE, user, secretKey, secretIv)
                    .doFinal(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return CodecUtils.encode(data).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The text encrypt made, or "" when it cannot be read back with this user and secret.
     */
    public static String decrypt(String encrypted, String user, String secretKey, String secretIv) {
        try {
            byte[] data = cipher(Cipher.DECRYPT_MODE, user, secretKey, secretIv).doFinal(CodecUtils.decode(encrypted));
            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
