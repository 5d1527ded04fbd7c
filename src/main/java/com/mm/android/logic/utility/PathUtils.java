package com.mm.android.logic.utility;

import android.content.Context;

import java.io.File;

/**
 * The app's folders. init(Context) fixes the root (the app's external files folder, or its
 * private files folder without external storage); initUserPath puts the account's own folders
 * (snapshots, videos, photos, downloads) under a folder named after the account. Every path ends
 * with a separator, so callers append file names directly.
 */
public class PathUtils {
    private static String rootPath = "";
    private static String userPath = "";
    private static String userName = "";

    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        rootPath = root.getAbsolutePath() + File.separator;
        userPath = rootPath;
    }

    /**
     * Creates the folders; the root must be set.
     */
    public static void init() {
        String[] dirs = {getImagePath(), getImageCachePath(), getTempPath(), getCachePath(), getStoragePath(),
                getHeadIconDir(), getSnapshotDir(), getVideoDir(), getPhotoDir(), getDownloadDir()};
        for (String dir : dirs) {
            mkdirs(dir);
        }
    }

    /**
     * The account's folders go under root/account/.
     */
    public static void initUserPath(String account) {
        userName = account == null ? "" : account;
        userPath = rootPath + userName + File.separator;
        init();
    }

    /**
     * The account that initUserPath was last given.
     */
    public static String getUserName() {
        return userName;
    }

    private static String mkdirs(String path) {
        new File(path).mkdirs();
        return path;
    }

    /**
     * Device covers and the account photo being edited.
     */
    public static String getImagePath() {
        return mkdirs(rootPath + "image" + File.separator);
    }

    public static String getImageCachePath() {
        return mkdirs(rootPath + "imagecache" + File.separator);
    }

    public static String getTempPath() {
        return mkdirs(rootPath + "temp" + File.separator);
    }

    public static String getCachePath() {
        return mkdirs(rootPath + "cache" + File.separator);
    }

    /**
     * Message images decoded for display.
     */
    public static String getStoragePath() {
        return mkdirs(rootPath + "message" + File.separator);
    }

    /**
     * The account avatars, named after the user id.
     */
    public static String getHeadIconDir() {
        return mkdirs(rootPath + "headicon" + File.separator);
    }

    /**
     * The file local files are exported to.
     */
    public static String getExportPath() {
        return getTempPath() + "export.zip";
    }

    public static String getSnapshotDir() {
        return mkdirs(userPath + "snapshot" + File.separator);
    }

    public static String getVideoDir() {
        return mkdirs(userPath + "video" + File.separator);
    }

    public static String getPhotoDir() {
        return mkdirs(userPath + "photo" + File.separator);
    }

    public static String getDownloadDir() {
        return mkdirs(userPath + "download" + File.separator);
    }
}
