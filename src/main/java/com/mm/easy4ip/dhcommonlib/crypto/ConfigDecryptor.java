package com.mm.easy4ip.dhcommonlib.crypto;

import android.content.Context;

/**
 * Encrypted configuration ("DHMOBILE" prefix). This build ships raw/config as plain XML and
 * holds no key for such text, so an encrypted configuration is refused.
 */
public class ConfigDecryptor {

    /**
     * @throws IllegalStateException always: an encrypted configuration cannot be read here
     */
    public static String decrypt(Context context, String encrypted) {
        throw new IllegalStateException("encrypted configuration is not supported; ship raw/config as plain XML");
    }
}
