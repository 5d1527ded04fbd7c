/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Crypter, decrypts picture/stream data
 * that a device encrypted with its key (AES-256-CBC, key = the 32 characters of the MD5 text of the
 * device password, IV = the first 16 bytes of the serial number, zero padded; no header). Returns 0
 * and the plain bytes in out/outLen[0], or -1.
 */
package com.lorreno.lcsdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LCSDK_Crypter {

    public static int decryptDataWithoutHead(byte[] data, int length, String key, String deviceSn, String password,
                                             byte[] out, int[] outLen) {
        if (data == null || key == null || out == null || outLen == null || outLen.length == 0) {
            return -1;
        }
        try {
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, deviceSn).doFinal(data, 0, Math.min(length, data.length));
            if (plain.length > out.length) {
                return -1;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            outLen[0] = plain.length;
            return 0;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return -1;
        }
    }

    /** The same scheme the other way round, as a device does. */
    public static byte[] encryptDataWithoutHead(byte[] data, String key, String deviceSn) throws GeneralSecurityException {
        return cipher(Cipher.ENCRYPT_MODE, key, deviceSn).doFinal(data);
    }

    private static Cipher cipher(int mode, String key, String deviceSn) throws GeneralSecurityException {
        byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 32);
        byte[] iv = Arrays.copyOf((deviceSn == null ? "" : deviceSn).getBytes(StandardCharsets.UTF_8), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }
}
