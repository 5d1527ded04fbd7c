package com.mm.android.logic.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * Text helpers: joining, the fixed-size byte fields of the device SDK, random device passwords.
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String PASSWORD_LETTERS = "abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String PASSWORD_DIGITS = "23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The parts' texts one after the other; null parts give "null".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * The two texts with a space between.
     */
    public static String combine(String first, String second) {
        return first + " " + second;
    }

    public static String appendUnit(String value, String unit) {
        return value + unit;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }

    /**
     * Shows an account to another user: an e-mail keeps the first and last letter of its name, a
     * phone number or name its first three and last two characters; the rest become "***".
     */
    public static String formatUserName(String name) {
        int at = name.indexOf('@');
        if (at > 0) {
            String local = name.substring(0, at);
            String shown = local.length() <= 2 ? local.substring(0, 1) : local.charAt(0) + "***" + local.charAt(local.length() - 1);
            return shown + name.substring(at);
        }
        if (name.length() <= 5) {
            return name;
        }
        return name.substring(0, 3) + "***" + name.substring(name.length() - 2);
    }

    /**
     * A topic name for push: URL-encoded, with spaces as %20.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * A new random password of 8 characters with letters and digits, for a device that is being
     * set up.
     */
    public static String generateRandomPassword() {
        char[] password = new char[8];
        String all = PASSWORD_LETTERS + PASSWORD_DIGITS;
        for (int i = 0; i < password.length; i++) {
            password[i] = all.charAt(RANDOM.nextInt(all.length()));
        }
        password[RANDOM.nextInt(4)] = PASSWORD_DIGITS.charAt(RANDOM.nextInt(PASSWORD_DIGITS.length()));
        password[4 + RANDOM.nextInt(4)] = PASSWORD_LETTERS.charAt(RANDOM.nextInt(PASSWORD_LETTERS.length()));
        return new String(password);
    }

    /**
     * The text of a zero-terminated SDK byte field (UTF-8), up to the first zero byte.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, Charset.forName("UTF-8"));
    }

    /**
     * The 8 bits of a byte, highest first, so the lowest bit is the last element.
     */
    public static byte[] byteToBitArray(byte value) {
        byte[] bits = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (value & 1);
            value = (byte) (value >> 1);
        }
        return bits;
    }

    /**
     * The text encoded in the charset, in a new array of length bytes, cut to length - 1 so a
     * terminating zero stays.
     */
    public static byte[] getBytes(String text, String charset, int length) {
        byte[] field = new byte[length];
        copyToBytes(text, charset, field);
        return field;
    }

    /**
     * Writes the text into a fixed SDK field: the field is cleared, then filled with at most
     * field.length - 1 bytes so it stays zero-terminated.
     */
    public static void copyToBytes(String text, String charset, byte[] field) {
        Arrays.fill(field, (byte) 0);
        if (text == null) {
            return;
        }
        byte[] bytes = text.getBytes(Charset.forName(charset));
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, field.length - 1));
    }

    /**
     * The characters of the text after a round trip through the charset; null gives an empty
     * array.
     */
    public static char[] toChars(String text, String charset) {
        if (text == null) {
            return new char[0];
        }
        return new String(text.getBytes(Charset.forName(charset)), Charset.forName(charset)).toCharArray();
    }
}
