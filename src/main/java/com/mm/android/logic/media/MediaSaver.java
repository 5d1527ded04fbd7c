package com.mm.android.logic.media;

import android.content.Context;

import com.mm.android.logic.utility.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The local files of the account: photos (the photo folder and the snapshots taken while
 * playing) and videos (recordings and downloads), newest first. A photo is its own thumb; a
 * recording's thumb is the .jpg of the same name beside it. A photo's group is its folder.
 * The lists are read from the folders by the load and sync calls; the getters hand out the lists
 * themselves, which change in place on the next load, sync or delete.
 */
public class MediaSaver {
    private static MediaSaver instance;

    private final ArrayList<String> photoPaths = new ArrayList<String>();
    private final ArrayList<String> photoThumbs = new ArrayList<String>();
    private final ArrayList<String> videoPaths = new ArrayList<String>();
    private final ArrayList<String> videoThumbs = new ArrayList<String>();

    private MediaSaver() {
    }

    public static synchronized MediaSaver getInstance(Context context) {
        if (instance == null) {
            instance = new MediaSaver();
        }
        return instance;
    }

    private static List<File> listFiles(String dir, String suffix) {
        List<File> files = new ArrayList<File>();
        File[] all = new File(dir).listFiles();
        if (all != null) {
            for (File file : all) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(suffix)) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static void newestFirst(List<File> files) {
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
    }

    /**
     * Reads the photo lists again. Channel covers ("SN_channel.jpg") in the snapshot folder are
     * not photos.
     */
    public synchronized void syncPhotos() {
        List<File> files = listFiles(PathUtils.getPhotoDir(), ".jpg");
        for (File file : listFiles(PathUtils.getSnapshotDir(), ".jpg")) {
            if (!file.getName().contains("_")) {
                files.add(file);
            }
        }
        newestFirst(files);
        photoPaths.clear();
        photoThumbs.clear();
        for (File file : files) {
            photoPaths.add(file.getAbsolutePath());
            photoThumbs.add(file.getAbsolutePath());
        }
    }

    /**
     * Reads the video lists again.
     */
    public synchronized void loadVideos() {
        List<File> files = listFiles(PathUtils.getVideoDir(), ".mp4");
        files.addAll(listFiles(PathUtils.getDownloadDir(), ".mp4"));
        files.addAll(listFiles(PathUtils.getDownloadDir(), ".dav"));
        newestFirst(files);
        videoPaths.clear();
        videoThumbs.clear();
        for (File file : files) {
            String path = file.getAbsolutePath();
            String thumb = path.substring(0, path.lastIndexOf('.')) + ".jpg";
            videoPaths.add(path);
            videoThumbs.add(new File(thumb).exists() ? thumb : path);
        }
    }

    public void sync() {
        syncPhotos();
        loadVideos();
    }

    public synchronized ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }

    public synchronized ArrayList<String> getPhotoThumbs() {
        return photoThumbs;
    }

    public synchronized ArrayList<String> getVideoPaths() {
        return videoPaths;
    }

    public synchronized ArrayList<String> getVideoThumbs() {
        return videoThumbs;
    }

    /**
     * The photo at the list position, or null outside the list.
     */
    public synchronized String getPhotoPath(int position) {
        return position >= 0 && position < photoPaths.size() ? photoPaths.get(position) : null;
    }

    /**
     * The photos in one folder, in list order.
     */
    public synchronized ArrayList<String> getGroupPhotoPaths(String folder) {
        ArrayList<String> group = new ArrayList<String>();
        for (String path : photoPaths) {
            if (new File(path).getParent().equals(new File(folder).getPath())) {
                group.add(path);
            }
        }
        return group;
    }

    public synchronized ArrayList<String> getSelectedPhotoPaths(List<Integer> positions) {
        return pick(photoPaths, positions);
    }

    public synchronized ArrayList<String> getSelectedPhotoThumbs(List<Integer> positions) {
        return pick(photoThumbs, positions);
    }

    private static ArrayList<String> pick(List<String> list, List<Integer> positions) {
        ArrayList<String> picked = new ArrayList<String>();
        for (Integer position : positions) {
            if (position >= 0 && position < list.size()) {
                picked.add(list.get(position));
            }
        }
        return picked;
    }

    /**
     * Deletes the recordings with their thumbs and reads the video lists again.
     */
    public void deleteVideos(List<String> paths, List<String> thumbs) {
        for (String path : paths) {
            new File(path).delete();
        }
        for (String thumb : thumbs) {
            new File(thumb).delete();
        }
        loadVideos();
    }

    /**
     * Deletes the files and reads the photo lists again.
     */
    public void deletePhotos(List<String> paths, List<String> thumbs) {
        for (String path : paths) {
            new File(path).delete();
        }
        for (String thumb : thumbs) {
            new File(thumb).delete();
        }
        syncPhotos();
    }
}
