/*
 * Holds the path of a taken or picked picture and, after compression, the path of the compressed
 * copy. The compressed flag is derived from that path and is never set on its own.
 */
package com.mm.android.mobilecommon.takephoto.model;

import java.io.Serializable;

/**
 * A picture taken or picked: its file, and the compressed copy when one was made.
 */
public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;
    private boolean compressed;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        // Keeps the flag in step with the path: storing null clears it, so isCompressed is true
        // only while a compress path is stored.
        this.compressed = compressPath != null;
    }

    public boolean isCompressed() {
        return compressed;
    }
}
