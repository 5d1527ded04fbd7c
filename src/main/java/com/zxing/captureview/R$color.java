/*
 * Resource ID constants for the capture screen's colors: background, viewfinder mask and laser,
 * result and status text, and result points.
 */
package com.zxing.captureview;

public final class R$color {
    public static final int transparent = 2131100245;
    public static final int capture_background = 2131099715;
    public static final int result_view = 2131100221;
    public static final int viewfinder_mask = 2131100296;
    public static final int result_text = 2131100220;
    public static final int encode_view = 2131099822;
    public static final int contents_text = 2131099777;
    public static final int result_minor_text = 2131100218;
    public static final int status_text = 2131100229;
    public static final int viewfinder_laser = 2131100295;
    public static final int possible_result_points = 2131100208;
    public static final int result_points = 2131100219;

    /**
     * The private constructor blocks instantiation, leaving the static constants as the only
     * members to use.
     */
    private R$color() {
    }
}
