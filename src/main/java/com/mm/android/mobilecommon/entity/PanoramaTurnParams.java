/*
 * Two integer offsets, horizontal and vertical, passed as one serializable value; both read 0
 * until set, and no sign or range is checked here.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * How far to turn the camera within its panorama, horizontally and vertically.
 */
public class PanoramaTurnParams implements Serializable {
    private int horizontalOffset;
    private int verticalOffset;

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }
}
