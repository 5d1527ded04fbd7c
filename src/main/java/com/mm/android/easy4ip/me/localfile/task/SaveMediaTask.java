/*
 * Refreshes the media library off the UI thread and reports on the UI thread when it is done.
 * doInBackground ignores its Integer arguments and picks the MediaSaver call from mediaType. Once
 * that call returns, onPostExecute calls the listener, if one was given.
 */
package com.mm.android.easy4ip.me.localfile.task;

import android.os.AsyncTask;

import com.mm.android.logic.media.MediaSaver;

public class SaveMediaTask extends AsyncTask<Integer, Integer, Integer> {

    public interface SaveMediaListener {
        void onFinished();
    }

    private SaveMediaListener listener;
    private MediaSaver manager;
    private String mediaType;

    public SaveMediaTask(MediaSaver manager, String mediaType, SaveMediaListener listener) {
        this.manager = manager;
        this.listener = listener;
        this.mediaType = mediaType;
    }

    @Override
    protected Integer doInBackground(Integer... resId) {
        // Any mediaType other than exactly "photo" or "video" runs sync.
        if (mediaType.equals("photo")) {
            manager.syncPhotos();
        } else if (mediaType.equals("video")) {
            manager.loadVideos();
        } else {
            manager.sync();
        }
        // The result carries no data; onPostExecute only needs to know that the work finished.
        return null;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (listener != null) {
            listener.onFinished();
        }
    }
}
