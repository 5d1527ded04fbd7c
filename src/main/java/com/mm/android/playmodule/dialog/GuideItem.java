package com.mm.android.playmodule.dialog;

/**
 * One guide picture of the guide dialog: where it is placed, the picture, and the preference key
 * that marks it as seen.
 */
public class GuideItem {
    private final int gravity;
    private final int marginTop;
    private final int imageRes;
    private final String key;

    public GuideItem(int gravity, int marginTop, int imageRes, String key) {
        this.gravity = gravity;
        this.marginTop = marginTop;
        this.imageRes = imageRes;
        this.key = key;
    }

    public int getGravity() {
        return gravity;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getKey() {
        return key;
    }
}
