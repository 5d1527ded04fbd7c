package com.lorreno.videoview;

/**
 * Pinch direction of a PTZ zoom gesture.
 */
public enum ZoomType {
    ZOOM_IN,
    ZOOM_OUT
}
