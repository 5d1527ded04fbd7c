/*
 * Holds the resource ID of the beep sound.
 */
package com.zxing.captureview;

public final class R$raw {
    public static final int beep = 2131623937;

    private R$raw() {
    }
}
