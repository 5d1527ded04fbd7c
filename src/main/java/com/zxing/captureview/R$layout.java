/*
 * Holds the resource ID of the capture screen layout.
 */
package com.zxing.captureview;

public final class R$layout {
    public static final int capture = 2131492917;

    private R$layout() {
    }
}
