package com.mm.android.logic.download;

import android.os.AsyncTask;

import com.mm.android.logic.utility.FileUtils;
import com.mm.easy4ip.dhcommonlib.convert.ConvertCallback;
import com.mm.easy4ip.dhcommonlib.convert.VideoConverter;

import java.io.File;
import java.util.ArrayList;

/**
 * Copies or converts each file in turn. The next file is started only from the listener callbacks,
 * never by a loop, so doInBackground returns as soon as the first file has been handed off, and
 * the listener reports the finish once the last file is done.
 */
public class DownloadTask extends AsyncTask<Integer, Integer, Integer> {

    private ArrayList<String> filePaths;
    private String saveDir;
    private int totalCount;
    private int completedCount;
    private ArrayList<Long> fileSizes = new ArrayList<>();
    private ConvertCallback listener;
    private VideoConverter downloader;
    private DownloadCallback callback;
    private int currentIndex;
    private double downloadedBytes;
    private double totalBytes;
    private boolean hasError = false;

    public DownloadTask(ArrayList<String> filePaths, String saveDir, DownloadCallback callback) {
        this.filePaths = filePaths;
        this.saveDir = saveDir;
        this.downloader = new VideoConverter();
        this.listener = new DownloadListener();
        this.callback = callback;
        totalCount = filePaths.size();
        completedCount = 0;
    }


    private void downloadAt(int index) {
        if (index >= filePaths.size()) return;
        String filePath = filePaths.get(index);
        // The name is the text between the last "/" and the last "."; "/a/b/clip.dav" gives
        // "clip".
        String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf("."));
        if (FileUtils.isMp4File(filePath)) {
            String title = saveDir + File.separator + name + ".mp4";
            FileUtils.copyFileWithProgress(listener, filePath, title);
        } else {
            downloader.startConvert(listener, filePath, saveDir, name);
        }
    }

    public void stopDownload() {
        cancel(true);
        downloader.stopConvert();
    }

    @Override
    protected Integer doInBackground(Integer... integers) {
        downloadedBytes = 0;
        currentIndex = 0;
        File dst = new File(saveDir);
        if (!dst.exists()) {
            dst.mkdirs();
        }
        // fileSizes gets an entry for every path (0 for a missing one), so its indices line up with
        // filePaths.
        for (String filePath : filePaths) {
            File srcFile = new File(filePath);
            if (srcFile.exists()) {
                totalBytes += srcFile.length();
                fileSizes.add(srcFile.length());
            } else {
                fileSizes.add(0L);
            }
        }
        downloadAt(currentIndex);
        return null;
    }

    @Override
    protected void onCancelled(Integer integer) {
        // The callback gets code 2 on cancel, and 0 or 3 (3 once any error 2 was seen) on a normal
        // end.
        callback.onFinished(2, totalCount, completedCount);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress that arrives after cancel is dropped.
        if (isCancelled()) {
            return;
        }
        callback.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // Only an empty list ends here; otherwise the listener reports the finish.
        if (filePaths.isEmpty()) {
            callback.onFinished(hasError ? 3 : 0, totalCount, completedCount);
        }
    }

    public interface DownloadCallback {
        void onProgress(float percent);

        void onFinished(int code, int total, int completed);
    }

    private class DownloadListener extends ConvertCallback {
        @Override
        public void onError(int errorCode) {
            switch (errorCode) {
                case 7:
                    DownloadTask.this.cancel(true);
                    if (callback != null) {
                        callback.onFinished(1, totalCount, completedCount);
                    }
                    return;
                case 2:
                    hasError = true;
                    break;
                case 5:
                case 6:
                    completedCount++;
                    if (currentIndex >= filePaths.size() - 1) {
                        if (callback != null) {
                            callback.onFinished(hasError ? 3 : 0, totalCount, completedCount);
                        }
                    }
                    break;
                default:
                    break;
            }
            // After its own handling, every error code except 7 moves on to the next file and adds
            // the current file's size.
            if (currentIndex < filePaths.size()) {
                downloadedBytes += fileSizes.get(currentIndex);
                currentIndex++;
                downloadAt(currentIndex);
            }
        }

        @Override
        public void onProgress(int i) {
            if (currentIndex >= filePaths.size()) return;
            // At 100% the current file counts as done and the next one is started before progress
            // is published; after the last one the finish is reported.
            if (i >= 100) {
                downloadedBytes += fileSizes.get(currentIndex);
                currentIndex++;
                if (currentIndex >= filePaths.size() && callback != null) {
                    callback.onFinished(hasError ? 3 : 0, totalCount, completedCount);
                }
                i = 0;
                downloadAt(currentIndex);
            }
            if (currentIndex < filePaths.size()) {
                // Overall percent is the bytes of finished files plus this file's share, over the
                // total. With sizes 100 and 300, the first finished and i = 50: (100 + 300*50/100)
                // / 400 * 100 = 62.5, published as 62.
                int progress = (int) ((downloadedBytes + (fileSizes.get(currentIndex) * i / 100)) / totalBytes * 100);
                publishProgress(progress);
            } else {
                downloader.stopConvert();
            }
        }
    }

}
