package com.mm.android.mobilecommon.takephoto.model;

/**
 * The outcome of taking or picking a picture.
 */
public class TResult {
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    /**
     * The picture, or null when none was taken.
     */
    public TImage getImage() {
        return image;
    }
}
