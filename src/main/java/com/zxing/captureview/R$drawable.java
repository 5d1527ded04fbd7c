/*
 * Resource IDs for the four corner images of the scanning area and the moving scan strip.
 */
package com.zxing.captureview;

public final class R$drawable {
    public static final int device_scanning_area_bottom_left_n = 2131231173;
    public static final int device_scanning_area_bottom_right_n = 2131231174;
    public static final int device_scanning_area_top_left_n = 2131231175;
    public static final int device_scanning_area_top_right_n = 2131231176;
    public static final int device_scanning_strip_n = 2131231177;

    /**
     * The private constructor blocks instantiation of this constant holder.
     */
    private R$drawable() {
    }
}
