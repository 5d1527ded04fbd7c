/*
 * Groups the capture view's four custom attributes into the CaptureView array, with index
 * constants into it.
 */
package com.zxing.captureview;

public final class R$styleable {
    public static final int[] CaptureView;
    public static final int CaptureView_CaptureHeight = 0;
    public static final int CaptureView_CaptureTopOffset = 1;
    public static final int CaptureView_CaptureWidth = 2;
    public static final int CaptureView_hintText = 3;

    static {
        // The order must match the index constants: CaptureHeight at 0, CaptureTopOffset at 1,
        // CaptureWidth at 2 and hintText at 3.
        CaptureView = new int[]{
                R$attr.CaptureHeight,
                R$attr.CaptureTopOffset,
                R$attr.CaptureWidth,
                R$attr.hintText
        };

    }

    private R$styleable() {
    }
}
