/*
 * Resource IDs for the app name and zxing name strings.
 */
package com.zxing.captureview;

public final class R$string {
    public static final int app_name = 2131689671;
    public static final int zxing_name = 2131690914;

    private R$string() {
    }
}
