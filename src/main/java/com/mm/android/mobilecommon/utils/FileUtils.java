package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import lib.startup.StartupManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files on the phone: delete, rename, test, share them, and save a picture fetched from an
 * address.
 */
public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it; false when something stays.
     */
    public static boolean deleteFile(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Renames from to to; false when from is missing or the rename fails.
     */
    public static boolean renameFile(String from, String to) {
        if (from == null || to == null) {
            return false;
        }
        File source = new File(from);
        return source.exists() && source.renameTo(new File(to));
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * A content address of the file for other apps, from the app's FileProvider (authority
     * "&lt;package&gt;.fileprovider"); a file address when no provider serves the file.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    /**
     * Fetches the picture at url, decodes it with decoder (which may decrypt it) and saves it as
     * JPEG at filePath.
     *
     * @throws IOException when it cannot be fetched, decoded or written
     */
    public static void downloadFile(String url, String filePath, ImageDecoder decoder) throws IOException {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE).considerExifParams(false).build();
        ImageDecodingInfo info = new ImageDecodingInfo(url, url, url, new ImageSize(4096, 4096),
                ViewScaleType.FIT_INSIDE, new BaseImageDownloader(StartupManager.getContext()), options);
        Bitmap bitmap = decoder.decode(info);
        if (bitmap == null) {
            throw new IOException("no picture at " + url);
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("cannot write " + filePath);
            }
        }
    }
}
