/*
 * Integer resource identifiers for the app's raw resource files, used as static constants wherever
 * those resources are opened.
 */
package com.mm.android.easy4ipplayer;

public final class R$raw {
    public static final int audiopair = 2131623936;
    public static final int beep = 2131623937;
    public static final int capture = 2131623938;
    public static final int config = 2131623939;
    public static final int config_debuging = 2131623940;
    public static final int config_testing = 2131623941;
    public static final int doorbell = 2131623942;
    public static final int firebase_common_keep = 2131623943;

    /**
     * The private constructor stops instances from being created, since the class only holds
     * constants.
     */
    private R$raw() {
    }
}
