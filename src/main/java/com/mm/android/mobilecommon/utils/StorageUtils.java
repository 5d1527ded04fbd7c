/*
 * Reports free space and mount state of the primary external storage.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {

    public static boolean hasEnoughStorage() {
        // 20 MiB: 20 × 1024 × 1024 = 20,971,520 bytes.
        return getAvailableStorageSize() >= 20 * 1024L * 1024L;
    }
    
    // bytes
    public static long getAvailableStorageSize() {
        try {
            File file = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(file.getPath());
            // Both factors are widened before multiplying: 4096-byte blocks × 1,000,000 free
            // blocks is 4,096,000,000, beyond int range.
            return (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

}
