/*
 * Groups three helpers: turning a URL-like string into "host:port", AES/CBC/PKCS5Padding
 * encryption and decryption whose text form goes through CodecUtils, and trimming an EditText to a
 * display-width limit. The AES key is the bytes of a lower-cased HashUtils hash string and the IV
 * is the bytes of a caller string. Any exception in the cipher step turns into an empty result.
 * encryptAes and decryptAes derive key and IV the same way, while hashAndEncryptAes keys from the
 * fixed suffix alone.
 */
package com.mm.android.mobilecommon.utils;

import android.widget.EditText;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils2 {
    public static String normalizeHostPort(String original) {
        if (original.length() <= 0) {
            return "";
        }

        String[] split = original.split(":");
        for (int i = 0; i < split.length; i++) {
            if (split[i].startsWith("\\\\") || split[i].contains("//")) {
                split[i] = split[i].substring(2);
            }
        }
        if (split.length == 3) {
            return split[1] + ":" + split[2];
        }
        if (split.length == 2) {
            if (split[0].equalsIgnoreCase("http"))
                return split[1] + ":80";
            if (split[0].equalsIgnoreCase("https"))
                return split[1] + ":443";

            return split[0] + ":" + split[1];
        }
        return "";
    }

    /**
     * The key is the bytes of the lower-cased hash of the upper-cased realm plus the fixed suffix,
     * and the IV is randomString's bytes. For CBC the IV must be 16 bytes and the key 16, 24 or 32
     * bytes, or init throws. That failure, or a padding error from a wrong key, returns "".
     */
    public static String decryptAes(String resultString,
                                                String realmString, String randomString) {
        String inputString = new String(realmString).toUpperCase()
                + "KEY_SALT_PLACEHOLDER";
        byte[] key = HashUtils.hash(inputString)
                .toLowerCase().getBytes();
        byte[] iv = new String(randomString).getBytes();
        byte[] decrypted = null;
        try {
            SecretKeySpec kskeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, kskeySpec, ivspec);
            byte[] s = CodecUtils.decode(resultString + "\n");
            decrypted = cipher.doFinal(s);
        } catch (Exception e) {
        }

        String decryp = "";
        if (decrypted == null) {
            decryp = "";
        } else {
            // Decrypted bytes are read in the platform default charset, as encryptAes writes them.
            decryp = new String(decrypted);
        }

        return decryp;
    }

    /**
     * First pass: when lengthLimit exceeds strTemp's length by beyondCount and the field shows
     * other text, the field gets strTemp and the cursor moves back by beyondCount if that stays in
     * range. Second pass: while display width exceeds charLimit, one character is cut, either the
     * one before the cursor or, with the cursor at 0 or past the end, the last one.
     */
    public static void limitEditTextBytes(int lengthLimit, String strTemp,
                                          EditText editText, int charLimit) {
        int beyondCount = lengthLimit - strTemp.length();
        int selection = editText.getSelectionStart();
        //max length
        String strnew = null;
        if (beyondCount > 0 && !strTemp.equals(editText.getText().toString())) {
            editText.setText(strTemp);
            int newSelection = selection - beyondCount;
            if (newSelection >= 0 && newSelection <= strTemp.length()) {
                editText.setSelection(newSelection);
                selection = newSelection;
            }
        }
        //-- max length

        boolean needSetText = false;
        if (StringUtils.getDisplayWidth(strTemp) > charLimit) {
            needSetText = true;
        }

        // Example: charLimit 4, strTemp "abc中" (width 5), cursor 4: index 3 is cut, leaving "abc"
        // (width 3) with cursor 3. Each cut lowers the cursor, and once it reaches 0 further cuts
        // come from the end.
        while (StringUtils.getDisplayWidth(strTemp) > charLimit
                && strTemp.length() > 0) {
            if (selection > 0 && selection <= strTemp.length()) {
                strnew = strTemp.substring(0, selection - 1)
                        + strTemp.substring(selection, strTemp.length());
            } else {
                strnew = strTemp.substring(0, strTemp.length() - 1);
            }

            strTemp = strnew;
            selection--;
        }

        if (needSetText) {
            editText.setText(strTemp);
            if (selection >= 0 && selection <= strTemp.length()) {
                editText.setSelection(selection);
            }
        }
    }
    /**
     * Encrypts the HashUtils hash of resultString, not resultString itself. The key comes from the
     * hash of the fixed suffix alone and realmString's bytes form the IV, which CBC needs to be 16
     * bytes. Failure gives "".
     */
    public static String hashAndEncryptAes(String resultString, String realmString) {
        byte[] key = HashUtils.hash("KEY_SALT_PLACEHOLDER")
                .toLowerCase().getBytes();
        byte[] iv = new String(realmString).getBytes();
        byte[] decrypted = null;
        try {
            SecretKeySpec kskeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, kskeySpec, ivspec);
            byte[] s = HashUtils.hash(resultString).getBytes();
            decrypted = cipher.doFinal(s);
        } catch (Exception e) {
        }

        String decryp = "";
        if (decrypted == null) {
            decryp = "";
        } else {
            decryp = CodecUtils.encode(decrypted);
        }
        // When the encoded text ends with a newline, every newline is removed, inner ones too;
        // otherwise it is returned as encoded.
        if (decryp.endsWith("\n")){
            decryp = decryp.replace("\n","");
        }

        return decryp;
    }

    /**
     * Same key and IV derivation as decryptAes, encrypting resultString's default-charset bytes;
     * newline handling and failure result match hashAndEncryptAes.
     */
    public static String encryptAes(String resultString,
                                         String realmString, String randomString) {
        String inputString = new String(realmString).toUpperCase()
                + "KEY_SALT_PLACEHOLDER";
        byte[] key = HashUtils.hash(inputString)
                .toLowerCase().getBytes();
        byte[] iv = new String(randomString).getBytes();
        byte[] decrypted = null;
        try {
            SecretKeySpec kskeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, kskeySpec, ivspec);
            byte[] s = resultString.getBytes();
            decrypted = cipher.doFinal(s);
        } catch (Exception e) {
        }

        String decryp = "";
        if (decrypted == null) {
            decryp = "";
        } else {
            decryp = CodecUtils.encode(decrypted);
        }
        if (decryp.endsWith("\n")){
            decryp = decryp.replace("\n","");
        }
        return decryp;
    }
}
