package com.mm.android.playmodule.download;

import android.os.Handler;

import com.lorreno.lcsdk.LCSDK_Download;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.utils.RecordFileUtils;

import java.lang.ref.WeakReference;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Drives one AlarmEvent download. start() starts it and arms a progress watchdog. stop() stops it
 * on the handler thread and reports onStopped. delete() stops it and reports onDeleted.
 */
public class ProcessDownloadWorker implements PlaybackControl {
    /**
     * Pool size is twice the core count plus one; for example, 4 cores gives 9 threads.
     */
    private static final int threadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static ScheduledExecutorService executor;
    private DownloadCallback<AlarmEvent> callback;
    private AlarmEvent task;
    private Handler handler;
    private LCSDK_Download downloader;
    private boolean progressReceived = false, stopRequested = false;

    public ProcessDownloadWorker(DownloadCallback<AlarmEvent> mCallback, AlarmEvent mTask, Handler handler) {
        callback = mCallback;
        task = mTask;
        this.handler = handler;
        // One executor is shared by every worker. It is created by the first constructor and again
        // after shutdownExecutor() has nulled it.
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(threadCount);
        }
    }

    private LCSDK_Download getDownloader() {
        if (downloader == null) {
            downloader = new LCSDK_Download();
        }
        // setTimeOut and setListener are static, so they are applied again each time the
        // downloader is fetched.
        LCSDK_Download.setTimeOut(60);
        LCSDK_Download.setListener(new DownloadListener());
        return downloader;
    }

    private void startDownload(long startPos, String file) {
        RecordFileUtils.prepareFile(null, file);
        getDownloader().startDownload(task.getDeviceId(), task.getGroup(), 0, startPos, file, task.getPassword(),task.getSessionToken(), 5, task.getChannelId(), 1, task.getDownloadKey(), "",
                "");

        if (callback != null) {
            callback.onStarted(task);
        }
    }

    public static void shutdownExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void stop() {
        // The flag is set first so that a later start() will not start the download again.
        // onStopped is reported at once, before the posted stop has run.
        stopRequested = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                getDownloader().stopDownload(task.getDeviceId());
            }
        });
        notifyStopped();
    }

    @Override
    public void start() {
        // stopRequested is never cleared, so a worker that has been stopped cannot be started
        // again.
        if (!stopRequested) {
            ProgressTimerTask task = new ProgressTimerTask(this);
            // Watchdog: checks every 30 s that download progress has arrived
            task.future = executor.scheduleAtFixedRate(task, 30000, 30000, TimeUnit.MILLISECONDS);
            startDownload(this.task.getStartPosition(), this.task.filePath);
        }
    }

    @Override
    public void delete() {
        stopRequested = true;
        // State 3 makes onProgress ignore any chunks that still arrive.
        task.setStatus(3);
        getDownloader().stopDownload(task.getDeviceId());
        if (callback != null) {
            LogUtils.debug("LCProcessDownloadWorker", "CallBack To manager delete");
            callback.onDeleted(task);
        }
    }

    protected void notifyStopped() {
        if (callback != null) {
            callback.onStopped(task);
        }
    }

    protected void onDownloadDone() {
        LogUtils.debug("LCProcessDownloadWorker", "downloadDone:" + task.getName());
        if (callback != null) {
            // The state changes to 1 only when a callback exists.
            task.setStatus(1);
            callback.onDone(task);
        }
    }

    public interface DownloadCallback<T> {
        void onFailed(T task, int errorCode);

        void onProgress(T task, long downloadSize, long total, int speed);

        void onStopped(T task);

        void onDone(T task);

        void onStarted(T task);

        void onDeleted(T task);
    }

    static class ProgressTimerTask extends TimerTask {
        WeakReference<ProcessDownloadWorker> owner;
        ScheduledFuture<?> future;

        public ProgressTimerTask(ProcessDownloadWorker owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            // The worker is held weakly so a pending tick does not keep it alive. If it has been
            // collected, the task cancels itself.
            ProcessDownloadWorker worker = owner.get();
            if (worker != null) {
                int state = worker.task.getStatus();
                if (state == 2 || state == 0) { //等待或者下载的状态。此时需要进行保活查询
                    // The flag is cleared on each tick, so every 30 s window needs fresh progress.
                    // Otherwise the worker is stopped through stop().
                    if (worker.progressReceived) {//如果以及接收到过值了
                        worker.progressReceived = false;//重新置为false
                        return;
                    } else {
                        worker.stop();  //如果任务在下载或者等待状态，但自上次运行期间，一直没有收取到数据，则视为异常，走暂停流程
                    }
                }
            }
            // This is reached when the worker is gone, the state is neither 0 nor 2, or stop() has
            // just run. In each case the repetition ends.
            this.cancel();
        }

        @Override
        public boolean cancel() {
            // The executor ignores TimerTask.cancel(), so stop the scheduled repetition too
            if (future != null) {
                // false lets a tick that is already running finish.
                future.cancel(false);
            }
            return super.cancel();
        }
    }

    class DownloadListener extends com.mm.android.playmodule.download.DownloadCallback {
        @Override
        public void onProgress(long downloadSize) {
            if (downloadSize > 0) {
                progressReceived = true;
                if (callback != null && task.getStatus() != 3) {
                    long lastNum = task.getDownloadedSize();
                    // Each downloadSize is added to the running total; for example, 1000 + 500
                    // gives 1500.
                    task.setDownloadedSize(lastNum + downloadSize);
                    task.setStatus(0);
                    task.setProgress((float) ((double) downloadSize / task.getTotalSize()));
                    callback.onProgress(task, task.getDownloadedSize(), task.getTotalSize(), -1);
                    LogUtils.debug("LCProcessDownloadWorker", "CallBack To Manager");
                }
            }
        }

        @Override
        public void onDone() {
            onDownloadDone();
        }

        @Override
        public void onFailure() {
            LogUtils.debug("LCProcessDownloadWorker", "DownloadFail:" + task.getName());
            if (callback != null) {
                // A failure is reported through onStopped via stop(), not through onFailed.
                task.setStatus(3);
                stop();
            }
        }

        @Override
        public void onKeyError() {
            if (callback != null) {
                LogUtils.debug("LCProcessDownloadWorker", "DownLoadKeyError:" + task.getName());
                task.setStatus(3);
                // Code 11 goes through onFailed, and then the download is stopped.
                task.setErrorCode(11);
                callback.onFailed(task, 11);
                stop();
            }
        }
    }
}
