package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A point of the panorama picture the camera turns to.
 */
public class CoordinateInfo implements Serializable {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
