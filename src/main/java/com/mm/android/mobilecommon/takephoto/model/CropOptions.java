/*
 * Crop settings are filled through the nested Builder and read through getters only. The private
 * constructor leaves every field at 0 until a setter writes it, and each setter returns the
 * Builder for chaining.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.io.Serializable;

/**
 * How a picture is cropped: the aspect ratio (aspectX:aspectY) and the size of the result in
 * pixels.
 */
public class CropOptions implements Serializable {
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one instance. create returns it without copying, so setter
         * calls made after create still change options already handed out, and calling create
         * twice gives the same object.
         */
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setOutputX(int outputX) {
            options.outputX = outputX;
            return this;
        }

        public Builder setOutputY(int outputY) {
            options.outputY = outputY;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
