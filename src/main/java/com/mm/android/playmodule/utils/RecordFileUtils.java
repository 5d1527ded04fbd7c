package com.mm.android.playmodule.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.logic.utility.PathUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Local record files: names of downloaded records, the picture kept beside each video, snapshot
 * paths, renaming and making the folders a file needs.
 */
public class RecordFileUtils {
    private static final String TAG = "RecordFileUtils";

    /**
     * Makes the folders a file needs.
     *
     * @param dir  folder the path is relative to, or null when the path is complete
     * @param path the file
     */
    public static boolean prepareFile(String dir, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = dir == null ? new File(path) : new File(dir, path);
        File parent = file.getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Video and picture paths of a downloaded record, both in the download folder and named after
     * the device, the record type and the record's start time:
     * {@code <sn>_<type>_<yyyyMMddHHmmss>.mp4} and the same name with ".jpg".
     */
    public static String[] buildFileNames(String deviceSn, String type, long startTime) {
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(startTime));
        String base = getDownloadDir() + deviceSn + "_" + type + "_" + time;
        return new String[]{base + ".mp4", base + ".jpg"};
    }

    /**
     * Path of a video in the download folder.
     *
     * @param fileName its name without extension
     */
    public static String getFilePath(String fileName) {
        return getDownloadDir() + fileName + ".mp4";
    }

    private static String getDownloadDir() {
        String dir = UnifiedApiProviders.getAppProvider().getDownloadDir();
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * Names without extension of the files in a folder that end with the extension, or null when
     * the folder cannot be read.
     */
    public static ArrayList<String> listFiles(String dir, String extension) {
        if (dir == null) {
            return null;
        }
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(extension)) {
                names.add(getFileName(file.getName()));
            }
        }
        return names;
    }

    /**
     * Name of a file without folder and extension.
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The picture kept beside a video, or an empty string when there is none.
     */
    public static String getCoverPath(String videoPath) {
        if (videoPath == null) {
            return "";
        }
        String cover = videoPath.replace(".mp4", ".jpg");
        return !cover.equals(videoPath) && new File(cover).isFile() ? cover : "";
    }

    /**
     * Path for a snapshot of a video: the video's name and the time, in the snapshot folder.
     */
    public static String getSnapshotPath(String videoPath) {
        String dir = PathUtils.getSnapshotDir();
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        String path = dir + getFileName(videoPath) + "_" + time + ".jpg";
        prepareFile(null, path);
        return path;
    }

    /**
     * Length of a video in seconds, 0 when it cannot be read.
     */
    public static int getDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : (int) (Long.parseLong(duration) / 1000);
        } catch (RuntimeException e) {
            Log.w(TAG, "no duration for " + videoPath, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "release failed", e);
            }
        }
    }

    /**
     * The video's path with a new name in the same folder.
     */
    public static String renamePath(String videoPath, String newName) {
        File parent = new File(videoPath).getParentFile();
        return new File(parent, newName + ".mp4").getPath();
    }

    /**
     * For a name made of '_'-separated parts, the first part is the shown name and the rest
     * identifies the device and time; only the first part is replaced.
     */
    public static String renameSegmentedPath(String videoPath, String newName) {
        File file = new File(videoPath);
        String name = file.getName();
        int split = name.indexOf('_');
        String rest = split >= 0 ? name.substring(split) : ".mp4";
        return new File(file.getParentFile(), newName + rest).getPath();
    }
}
