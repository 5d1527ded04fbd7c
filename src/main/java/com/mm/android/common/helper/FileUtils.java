/*
 * Copies a bundled asset into a directory on disk and gathers files under a directory tree whose
 * names carry a given suffix. Each directory level is sorted descending by path before it is
 * walked. collectVideos and groupFilesByDate both build on collectFiles. groupFilesByDate also
 * uses dateFromPath to bucket files by a date read from the first eight characters of their name.
 * getThumbnailPath asks MediaStore for a thumbnail of a path and falls back to the path itself, so
 * the thumbnail lists always get one entry per collected file.
 */
package com.mm.android.common.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.LogUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class FileUtils {

    /**
     * Writes the asset named fileName to path/fileName and returns false if the directory or file
     * cannot be created or any read or write fails.
     */
    public static boolean copyAsset(Context context, String fileName, String path) {
        boolean result = true;
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            File mFileFolder = new File(path);
            if (!mFileFolder.exists()) {
                if (!mFileFolder.mkdirs()) {
                    return false;
                }
            }

            // An existing file is reused; opening a FileOutputStream on it below truncates it, so
            // old content is replaced rather than appended to.
            File map = new File(mFileFolder, fileName);
            if (!map.exists()) {
                boolean createNewFile = map.createNewFile();
                if (!createNewFile) {
                    return false;
                }
            }


            in = assetManager.open(fileName);
            out = new FileOutputStream(map);

            byte[] buffer = new byte[1024];
            int read;
            // InputStream.read returns -1 at end of stream, which ends the loop; each pass writes
            // only the bytes actually read.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The finally block closes both streams again, which covers the paths where an
            // exception skipped these calls.
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Fills videoPaths by scanning path twice, then for every collected path appends a derived
     * thumbnail name to thumbnailPath and that name's MediaStore thumbnail (or the name itself) to
     * thumbPath, so all three lists grow in step.
     */
    public static void collectVideos(final Context context, final String path,
                                     final ArrayList<String> videoPaths, final ArrayList<String> thumbnailPath,
                                     final ArrayList<String> thumbPath, final String suffix, final String thumbSuffix,
                                     final String thumbLastTail) {


        // Collect videos
        FileUtils.collectFiles(path, videoPaths, thumbSuffix);
        // Runs after the thumbSuffix pass on the same list, so thumbSuffix matches come first and
        // a name matching both suffixes is added twice.
        FileUtils.collectFiles(path, videoPaths, suffix);

        for (int i = 0; i < videoPaths.size(); i++) {
            LogUtils.log("0607", "videoPath1111:::" + videoPaths.get(i));
            // The part after the last dot is replaced, e.g. "/v/20240315.mp4" with thumbLastTail
            // "_t.jpg" gives "/v/20240315_t.jpg".
            int index = videoPaths.get(i).lastIndexOf(".");
            String thumbPath1 = videoPaths.get(i).substring(0, index) + thumbLastTail;
            thumbnailPath.add(thumbPath1);
            thumbPath.add(getThumbnailPath(context, thumbPath1));
        }

    }


    /**
     * Walks only the top level of path, adding each matching file to videoPaths and its thumbnail
     * to thumbnailPath, and puts runs of files sharing a date into potentialPictures keyed by that
     * date.
     */
    public static void groupFilesByDate(Context context, final String path,
                                        final ArrayList<String> videoPaths, final ArrayList<String> thumbnailPath,
                                        final HashMap<String, ArrayList<String>> potentialPictures,
                                        final String suffix) {
        if (path == null) return;

        File folder = new File(path);
        File[] files = folder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // The name is lowercased but suffix is not, so suffix must be given in lower case
                // to match.
                if (pathname.getName().toLowerCase().endsWith(suffix)) {
                    return true;
                }
                return false;
            }

        });

        if (files == null) {
            return;
        }

        // Descending path order keeps files with the same date prefix next to each other, which
        // the run-based grouping below depends on.
        Arrays.sort(files, new Comparator<File>() {
            // descending sort
            public int compare(File f1, File f2) {
                return f2.compareTo(f1);
            }
        });

        int N = files.length;
        String lastDate = "";
        String thisDate = "";
        ArrayList<String> pageVideos = new ArrayList<String>();
        for (int i = 0; i < N; ++i) {

            File file = files[i];
            // Matching subdirectories add their contents to videoPaths only, with no thumbnail and
            // no date group.
            if (file.isDirectory()) {
                collectFiles(file.getPath(), videoPaths, suffix);
            } else {
                videoPaths.add(file.getPath());
                thumbnailPath.add(getThumbnailPath(context, file.getPath()));
                final String fullPath = file.getPath();
                // Example: sorted names 20240302b.mp4, 20240302a.mp4, 20240301c.mp4 give one list
                // for "2024-03-02" that is stored when the third file's date differs; a new list
                // then starts with the third file and is stored at i == N - 1.
                thisDate = FileUtils.dateFromPath(fullPath);
                if (TextUtils.isEmpty(lastDate)) {
                    lastDate = thisDate;
                }
                if (thisDate.equals(lastDate)) {
                    pageVideos.add(fullPath);
                } else {
                    potentialPictures.put(lastDate, pageVideos);
                    pageVideos = new ArrayList<String>();
                    pageVideos.add(fullPath);
                }
                if (i == N - 1) {
                    potentialPictures.put(thisDate, pageVideos);
                }

                lastDate = thisDate;
            }
        }

    }

    /**
     * Simply rely on the name to collect potential videos
     *
     * @param path       full path to load videos from
     * @param videoPaths full path of collected videos
     * @param suffix     like .mp4, .m3u8, etc
     */
    public static void collectFiles(final String path, final ArrayList<String> videoPaths,
                                    final String suffix) {
        // Recurses into every matching subdirectory, so a directory is descended into only if its
        // own name matches suffix.
        if (path == null) return;

        File folder = new File(path);
        File[] files = folder.listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                // A name is kept when it contains suffix anywhere after lowercasing, so
                // "a.mp4.bak" matches ".mp4".
                if (pathname.getName().toLowerCase().endsWith(suffix) || pathname.getName().toLowerCase().contains(suffix)) {
                    return true;
                }
                return false;
            }

        });

        if (files == null) {
            return;
        }

        Arrays.sort(files, new Comparator<File>() {
            // descending sort
            public int compare(File f1, File f2) {
                return f2.compareTo(f1);
            }
        });

        for (File f : files) {
            boolean isDirectory = f.isDirectory();
            String name = f.getPath();
            if (isDirectory) {
                collectFiles(name, videoPaths, suffix);
            } else {
                videoPaths.add(name);
            }
        }
    }

    /**
     * Reads yyyyMMdd from the first eight characters after the last '/', e.g.
     * "/x/20240315_1200.mp4" gives "2024-03-15"; a shorter name throws
     * StringIndexOutOfBoundsException.
     */
    public static String dateFromPath(String path) {
        int index = path.lastIndexOf("/");
        String year = path.substring(index + 1, index + 5);
        String month = path.substring(index + 5, index + 7);
        String day = path.substring(index + 7, index + 9);
        return year + "-" + month + "-" + day;
    }


    /**
     * Makes two MediaStore lookups: first the image _ID whose DATA equals currentPicture, then the
     * thumbnail DATA for that id; a null cursor or no matching row returns currentPicture
     * unchanged.
     */
    private static String getThumbnailPath(final Context context, final String currentPicture) {
        String selectionStr = MediaStore.Images.Media.DATA + " = ?";
        ContentResolver ctx = context.getContentResolver();
        Cursor cursor = ctx.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, selectionStr, new String[]{currentPicture}, null);
        if (cursor == null) {
            return currentPicture;
        }

        int origId = -1;
        // When no image row matches, origId stays -1 and that value is used as-is in the thumbnail
        // query.
        if (cursor.moveToFirst()) {
            origId = cursor.getInt(cursor
                    .getColumnIndex("_ID"));
        }
        cursor.close();
        String selection = MediaStore.Images.Thumbnails.IMAGE_ID + " = '" + origId + "'";
        cursor = ctx
                .query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Thumbnails.DATA},
                        selection, null, null);

        if (cursor == null) {
            return currentPicture;
        }

        String path = currentPicture;
        if (cursor.moveToFirst()) {
            path = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Images.Thumbnails.DATA));
        }
        cursor.close();
        return path;
    }
}
