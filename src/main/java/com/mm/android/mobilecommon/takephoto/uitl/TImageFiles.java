/*
 * Loads a whole picture file into memory as one byte array.
 */
package com.mm.android.mobilecommon.takephoto.uitl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture files.
 */
public class TImageFiles {

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFileBytes(String path) {
        if (path == null) {
            return null;
        }
        // Both streams close on every exit. Any read error, including a missing file, gives the
        // same null result as a null path.
        try (InputStream in = new FileInputStream(path); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end, so the file's length need not be
            // known first.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
