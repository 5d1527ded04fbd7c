/*
 * Lazily creates one shared instance that builds and at once executes the three media AsyncTasks:
 * picture URL lookup, thumbnail loading and record download. Each call makes a fresh task, so
 * tasks never share state through the factory. The returned thumbnail and record tasks can later
 * be ended with stop() and release().
 */
package com.mm.android.logic.media;

import android.os.Handler;
import android.widget.ImageView;

import com.mm.android.logic.db.BaseAlarmMessage;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class MediaTaskFactory {
    private static MediaTaskFactory instance;

    public static MediaTaskFactory getInstance() {
        if (instance == null) {
            instance = new MediaTaskFactory();
        }
        return instance;
    }

    public void startPictureUrlTask(GeneralAlarmMessage alarmMessage, PictureUrlTask.UrlListener listener) {
        PictureUrlTask urlTask = new PictureUrlTask(alarmMessage, listener);
        urlTask.execute();
    }

    public ThumbLoadTask startThumbTask(GeneralAlarmMessage alarmMessage, DisplayImageOptions options, ImageView imageView, Handler handler,
                                     int position) {
        ThumbLoadTask thumbLoadTask = new ThumbLoadTask(alarmMessage, options, imageView, handler, position);
        thumbLoadTask.execute();
        return thumbLoadTask;
    }

    public RecordDownloadTask startRecordTask(BaseAlarmMessage message, Device device, int channel, RecordDownloadTask.DownloadListener listener) {
        RecordDownloadTask task = new RecordDownloadTask(device, channel, listener);
        // The alarm time string is the only execute parameter, and RecordDownloadTask parses it as
        // yyyy-MM-dd HH:mm:ss.
        task.execute(message.getAlarmTime());
        return task;
    }
}
