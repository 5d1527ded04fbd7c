package com.mm.android.playmodule.download;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.calendar.ChannelHolder;
import com.mm.android.playmodule.eventbus.event.RecordDownloadStateEvent;
import com.mm.android.playmodule.utils.RecordFileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queue of cloud record downloads. Tasks wait (status 2) until a worker is free, then download
 * (0) through a {@link ProcessDownloadWorker}; they end done (1) or failed (3). Tasks are stored
 * through the download store, and every change is posted as a {@link RecordDownloadStateEvent}.
 * <p>
 * Listeners hear: onStarted when the download starts, onProgress with the bytes so far, onDone
 * when it is done, onStopped when it stops or fails, onFailed with an error code, and onDeleted when the
 * task is deleted.
 */
public class DownloadManager implements ProcessDownloadWorker.DownloadCallback<AlarmEvent> {
    private static final String TAG = "DownloadManager";
    /**
     * Downloads that run at the same time; the others wait.
     */
    private static final int MAX_RUNNING = 1;

    private static DownloadManager instance;

    private final Handler handler;
    private final List<AlarmEvent> tasks = new ArrayList<>();
    private final Map<AlarmEvent, ProcessDownloadWorker> workers = new HashMap<>();
    private final Map<AlarmEvent, List<PlaybackListener>> listeners = new HashMap<>();

    private DownloadManager() {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
    }

    public static synchronized DownloadManager getInstance() {
        init(null);
        return instance;
    }

    public static synchronized DownloadManager getInstance(Context context) {
        init(context);
        return instance;
    }

    /**
     * Queues one download per record, stored under the device serial; password is the key the
     * record is decrypted with. Records already queued are skipped.
     */
    public synchronized List<AlarmEvent> addDownloadTasks(ArrayList<RecordInfo> records, String deviceSn, String password) {
        List<AlarmEvent> added = new ArrayList<>();
        if (records == null) {
            return added;
        }
        for (RecordInfo record : records) {
            if (record == null || findTask(record) != null) {
                continue;
            }
            added.add(createTask(record, deviceSn, password));
        }
        UnifiedApiProviders.getDownloadDbProvider().addEntities(added);
        for (AlarmEvent task : added) {
            enqueue(task);
            EventBus.getDefault().post(new ChannelHolder(task));
        }
        return added;
    }

    private AlarmEvent createTask(RecordInfo record, String deviceSn, String password) {
        AlarmEvent task = new AlarmEvent();
        task.setId(record.getId());
        task.setRecordId(record.getId());
        task.setDeviceId(deviceSn);
        task.setChannelId(record.getChannelIndex());
        task.setTime(record.getStartTime());
        task.setCoverUrl(record.getBackgroudThumbUrl());
        // The cloud keeps the record under its path in the record's region; the password is the
        // key it is decrypted with.
        task.setGroup(record.getRegion());
        task.setDownloadKey(record.getCloudUrl());
        task.setSecretKey(password);
        task.setPassword(password);
        // The cover is decrypted like the record: with the password, else the device serial.
        task.setSourcePath(password);
        task.setCoverKey(deviceSn);
        task.setEncryptType(record.getEncryptMode());
        task.setTotalSize(record.getSize());
        String[] names = RecordFileUtils.buildFileNames(deviceSn, "C", record.getStartTime());
        task.setFilePath(names[0]);
        task.setName(RecordFileUtils.getFileName(names[0]));
        task.setStatus(2);
        return task;
    }

    /**
     * Registers a listener for the task; a task the manager does not hold yet is queued.
     */
    public synchronized void addTask(AlarmEvent task, PlaybackListener listener) {
        List<PlaybackListener> list = listeners.get(task);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(task, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
        if (!tasks.contains(task)) {
            enqueue(task);
        }
    }

    public synchronized void removeListener(AlarmEvent task, PlaybackListener listener) {
        List<PlaybackListener> list = listeners.get(task);
        if (list != null) {
            list.remove(listener);
        }
    }

    /**
     * Stores the task as it is now.
     */
    public void saveTask(AlarmEvent task) {
        UnifiedApiProviders.getDownloadDbProvider().updateEntity(task);
    }

    /**
     * Stores the task and queues it again from its start position.
     */
    public synchronized void restartTask(AlarmEvent task) {
        saveTask(task);
        if (!tasks.contains(task)) {
            enqueue(task);
        }
    }

    private void enqueue(AlarmEvent task) {
        task.setStatus(2);
        tasks.add(task);
        notifyStateChanged(task);
        startNext();
    }

    private void startNext() {
        for (AlarmEvent task : new ArrayList<>(tasks)) {
            if (workers.size() >= MAX_RUNNING) {
                return;
            }
            if (task.getStatus() == 2 && !workers.containsKey(task)) {
                ProcessDownloadWorker worker = new ProcessDownloadWorker(this, task, handler);
                workers.put(task, worker);
                worker.start();
            }
        }
    }

    /**
     * Stops the task; its listeners hear onStopped and it stays stored as failed.
     */
    public synchronized void stopTask(AlarmEvent task) {
        AlarmEvent held = find(task);
        if (held == null) {
            return;
        }
        ProcessDownloadWorker worker = workers.get(held);
        if (worker != null) {
            worker.stop();
        } else {
            held.setStatus(3);
            onStopped(held);
        }
    }

    /**
     * Stops the task if it runs, removes it from the store and deletes its partial file.
     */
    public synchronized void deleteTask(AlarmEvent task) {
        AlarmEvent held = find(task);
        if (held != null) {
            ProcessDownloadWorker worker = workers.get(held);
            if (worker != null) {
                worker.delete();
                return;
            }
            onDeleted(held);
            return;
        }
        UnifiedApiProviders.getDownloadDbProvider().removeEntities(Collections.singletonList(task));
        deleteFile(task);
    }

    /**
     * Stops every download and empties the store.
     */
    public synchronized void clearAllTasks() {
        stopAllDownloads();
        tasks.clear();
        listeners.clear();
        UnifiedApiProviders.getDownloadDbProvider().clearEntities();
    }

    public synchronized void stopAllDownloads() {
        for (AlarmEvent task : new ArrayList<>(tasks)) {
            stopTask(task);
        }
    }

    public synchronized List<AlarmEvent> getTasks() {
        return new ArrayList<>(tasks);
    }

    /**
     * The tasks held for any of the records.
     */
    public synchronized List<AlarmEvent> getRunningTasks(List<RecordInfo> records) {
        List<AlarmEvent> result = new ArrayList<>();
        if (records == null) {
            return result;
        }
        for (RecordInfo record : records) {
            AlarmEvent task = findTask(record);
            if (task != null) {
                result.add(task);
            }
        }
        return result;
    }

    /**
     * The task held for the record, waiting or downloading, or null.
     */
    public synchronized AlarmEvent findTask(RecordInfo record) {
        if (record == null) {
            return null;
        }
        for (AlarmEvent task : tasks) {
            if (task.getRecordId() == record.getId()) {
                return task;
            }
        }
        return null;
    }

    private AlarmEvent find(AlarmEvent task) {
        int index = tasks.indexOf(task);
        return index < 0 ? null : tasks.get(index);
    }

    public synchronized boolean hasRunningTask() {
        return !tasks.isEmpty();
    }

    public synchronized boolean isDownloading(RecordInfo record) {
        return findTask(record) != null;
    }

    public synchronized boolean isDownloading(AlarmEvent task) {
        AlarmEvent held = find(task);
        return held != null && workers.containsKey(held);
    }

    public synchronized boolean isWaiting(AlarmEvent task) {
        AlarmEvent held = find(task);
        return held != null && !workers.containsKey(held) && held.getStatus() == 2;
    }

    @Override
    public void onStarted(AlarmEvent task) {
        task.setStatus(0);
        saveTask(task);
        notifyStateChanged(task);
        for (PlaybackListener listener : listenersOf(task)) {
            listener.onStarted();
        }
    }

    @Override
    public void onProgress(AlarmEvent task, long downloadSize, long total, int speed) {
        int percent = total > 0 ? (int) (downloadSize * 100 / total) : 0;
        for (PlaybackListener listener : listenersOf(task)) {
            listener.onProgress(downloadSize, total, percent);
        }
    }

    @Override
    public void onDone(AlarmEvent task) {
        LogUtils.debug(TAG, "done " + task.getFilePath());
        task.setStatus(1);
        task.setFileState(1);
        task.setProgress(1.0f);
        List<PlaybackListener> current = listenersOf(task);
        finish(task);
        for (PlaybackListener listener : current) {
            listener.onDone();
        }
    }

    @Override
    public void onFailed(AlarmEvent task, int errorCode) {
        task.setErrorCode(errorCode);
        saveTask(task);
        for (PlaybackListener listener : listenersOf(task)) {
            listener.onFailed(errorCode);
        }
    }

    @Override
    public void onStopped(AlarmEvent task) {
        if (task.getStatus() != 1) {
            task.setStatus(3);
        }
        List<PlaybackListener> current = listenersOf(task);
        finish(task);
        for (PlaybackListener listener : current) {
            listener.onStopped();
        }
    }

    @Override
    public void onDeleted(AlarmEvent task) {
        List<PlaybackListener> current = listenersOf(task);
        synchronized (this) {
            tasks.remove(task);
            workers.remove(task);
            listeners.remove(task);
        }
        UnifiedApiProviders.getDownloadDbProvider().removeEntities(Collections.singletonList(task));
        deleteFile(task);
        notifyStateChanged(task);
        for (PlaybackListener listener : current) {
            listener.onDeleted();
        }
        synchronized (this) {
            startNext();
        }
    }

    /**
     * The task leaves the queue, its state is stored and the next waiting task starts.
     */
    private void finish(AlarmEvent task) {
        synchronized (this) {
            tasks.remove(task);
            workers.remove(task);
            listeners.remove(task);
        }
        saveTask(task);
        notifyStateChanged(task);
        synchronized (this) {
            startNext();
        }
    }

    private synchronized List<PlaybackListener> listenersOf(AlarmEvent task) {
        List<PlaybackListener> list = listeners.get(task);
        return list == null ? new ArrayList<PlaybackListener>() : new ArrayList<>(list);
    }

    private void notifyStateChanged(AlarmEvent task) {
        EventBus.getDefault().post(new RecordDownloadStateEvent(task));
    }

    private void deleteFile(AlarmEvent task) {
        if (task.getFilePath() != null) {
            new java.io.File(task.getFilePath()).delete();
        }
    }
}
