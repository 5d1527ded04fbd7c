/*
 * Integer identifiers for the app's XML resources, used as static constants.
 */
package com.mm.android.easy4ipplayer;

public final class R$xml {
    public static final int countries = 2131886080;
    public static final int file_paths = 2131886081;

    private R$xml() {
    }
}
