/*
 * File helpers: copying a file while reporting percent progress through a ConvertCallback,
 * checking a path for MP4, and moving files. moveDatabaseFile resolves both names under the app's
 * database directory and then hands the files to moveFile.
 */
package com.mm.android.logic.utility;

import android.content.Context;

import com.mm.easy4ip.dhcommonlib.convert.ConvertCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    /**
     * 拷贝文件
     */
    public static void copyFileWithProgress(ConvertCallback callback, String fromPath, String toPath) {
        final File fromFile = new File(fromPath);

        // A missing source returns at once with no callback; an existing target is overwritten.
        if (fromFile.exists()) {
            try (InputStream in = new FileInputStream(fromPath);
                 OutputStream out = new FileOutputStream(toPath)) {
                byte[] buffer = new byte[1024];
                float len = 0;
                int byteRead = 0;
                while (true) {
                    byteRead = in.read(buffer);
                    if (byteRead != -1) {
                        len = len + byteRead;
                        out.write(buffer, 0, byteRead);
                    } else {
                        break;
                    }

                    // Progress is the bytes copied over the source length, truncated, so a
                    // 2048-byte file reports 50 and then 100. It is capped at 100; an empty file
                    // breaks before this line and reports nothing.
                    int progress = (int) (len / (float) fromFile.length() * 100);
                    if (progress > 100) {
                        progress = 100;
                    }
                    callback.onProgress(progress);
                }
                in.close();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any read or write failure stops the copy and is reported once through onError
                // with 6.
                callback.onError(6);
            }
        }
    }

    private static File getDatabaseFile(Context context, String accountName){
        String filePath = context.getApplicationContext().getDatabasePath(accountName).getPath();
        return new File(filePath);
    }

    public static boolean isMp4File(String filepath) {
        // Returns true for any path containing .mp4 anywhere, so clip.mp4.bak also counts.
        return filepath.toLowerCase().endsWith(".mp4") || filepath.toLowerCase().contains(".mp4");
    }
    public static boolean moveFile(File from, File to){
        boolean result = false;
        if(from.exists()){
            // An existing target is deleted first; the result is what renameTo returns, or false
            // when the source is missing.
            if(to.exists()){
                to.delete();
            }
            result = from.renameTo(to);
        }
        return result;
    }

    public static boolean moveDatabaseFile(Context context, String from, String to){
        return moveFile(getDatabaseFile(context, from), getDatabaseFile(context, to));
    }
}
