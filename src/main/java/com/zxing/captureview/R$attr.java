/*
 * Resource ID constants for the capture view's custom attributes, which R$styleable combines into
 * one array.
 */
package com.zxing.captureview;

public final class R$attr {
    public static final int CaptureHeight = 2130968576;
    public static final int CaptureTopOffset = 2130968577;
    public static final int CaptureWidth = 2130968578;
    public static final int hintText = 2130968869;

    private R$attr() {
    }
}
