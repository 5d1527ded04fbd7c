/*
 * Downloads a device's recordings around an alarm time. doInBackground turns the alarm time into a
 * window from 30 s before to 30 s after, connects over P2P and queries the record files in that
 * window, then downloadLoop passes them one by one to downloadFile. The listener is called from
 * the background thread: onFilesReady with the planned paths, then onFileDownloaded or
 * onFileFailed for each file, or onError if setup fails. The SDK callback invoke() wakes the
 * waiting downloadFile through downloadWaiter, and release() sets stopped so the loop ends before
 * the next file.
 */
package com.mm.android.logic.media;

import android.os.AsyncTask;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.p2p.P2pCallback;
import com.mm.android.logic.runtime.BooleanFlag;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventDispatcher;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RecordDownloadTask extends AsyncTask<String, Integer, Integer> implements CB_fDownLoadPosCallBack, P2pCallback {
    private byte[] lock = new byte[0];
    /**
     * Shared by all files of the task: invoke() enables it and notifies, and downloadFile waits on
     * it and disables it after a successful wait.
     */
    private BooleanFlag downloadWaiter= new BooleanFlag(false);
    /**
     * Number of record files the query reported; it is also the length of files and the stop bound
     * for currentIndex.
     */
    private int fileCount;
    /**
     * One slot per second of the query window, filled by QueryRecordFile; downloads use only the
     * first fileCount entries.
     */
    private NET_RECORDFILE_INFO[] recordInfos;
    private DownloadListener listener;
    private String[] files;
    private Device device;
    private int channel;
    private boolean stopped;
    private int currentIndex;

    public RecordDownloadTask(Device device, int channel, DownloadListener listener) {
        this.listener = listener;
        this.device = device;
        this.channel = channel;
    }

    /**
     * Downloads files[i] with recordInfos[i] from currentIndex up to fileCount, pausing 100 ms
     * before each file and between files. stopped is checked once per round, so a file in progress
     * finishes or times out first.
     */
    private void downloadLoop() {
        if (fileCount <= 0) {
            return;
        }

        while (true) {
            try {
                Thread.sleep(1*100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (stopped) {
                return;
            }

            synchronized (lock) {
                String file = files[currentIndex];
                NET_RECORDFILE_INFO recordfileInfo = recordInfos[currentIndex];
                downloadFile(file, recordfileInfo);
                LoginEventDispatcher.getInstance().setToken(String.valueOf(device.getId()));
                currentIndex++;
                if (currentIndex >= fileCount) {
                    return;
                }
            }
            try {
                Thread.yield();
                Thread.sleep(1*100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads one record file to filePath. It returns false with no listener call when stopped,
     * when the P2P connection fails, or when an old file at filePath can't be deleted. It returns
     * false after onFileFailed when the SDK won't start the download. Otherwise it waits for
     * invoke(), reports success or failure, and returns true in both cases.
     */
    private boolean downloadFile(String filePath, NET_RECORDFILE_INFO recordfile) {
        if (stopped) {
            return false;
        }

        if (device.getDeviceType() == AppConstant.DEVICE_TYPE_LOW_POWER) {
            Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }

        LoginResult result = DeviceP2pManager.getInstance().connectDevice(device);
        if (result == null) {
            return false;
        }
        long handle = result.handle;
        if (handle == 0l) {
            return false;
        }

        // A file left at the same path is removed first; if it can't be deleted, this file is
        // skipped without any listener call.
        File file = new File(filePath);
        if (file.exists()) {
            if (!file.delete()) {
                return false;
            }
        }

        long taskId = INetSDK.DownloadByRecordFile(handle, recordfile, filePath, this);
        if (0L != taskId) {
            // wait until invoke() reports the end of the download, at most 10 s
            try {
                synchronized (downloadWaiter) {
                    downloadWaiter.wait(10000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // enabled is true only if invoke() signalled within the 10 s wait; it is reset here so
            // the next file starts its wait fresh.
            if (downloadWaiter.enabled) {
                downloadWaiter.disable();
                DownloadListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onFileDownloaded(filePath);
                }
            } else {
                File file1 = new File(filePath);
                if (file1.exists()) {
                    file1.delete();
                }

                DownloadListener currentListener = listener;
                if (currentListener != null){
                    currentListener.onFileFailed(filePath, recordfile);
                }
            }
            INetSDK.StopDownload(taskId);
        } else {
            DownloadListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onFileFailed(filePath, recordfile);
            }
            return false;
        }
        return true;
    }

    /**
     * Expects params[0] to be the alarm time as yyyy-MM-dd HH:mm:ss. Returns 0 after the downloads
     * or when the query fails, -1111 if the download folder can't be made, or an error number if
     * the connect fails.
     */
    @Override
    protected Integer doInBackground(String... params) {
        Integer result = 0;

        Date date = TimeUtils.parseDate(params[0], "yyyy-MM-dd HH:mm:ss");
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        // For an alarm at 12:00:00 the window runs from 11:59:30 to 12:00:30.
        instance.add(Calendar.SECOND, -30);
        Date beginTime = instance.getTime();
        Calendar instance1 = Calendar.getInstance();
        instance1.setTime(date);
        instance1.add(Calendar.SECOND, 30);
        Date endTime = instance1.getTime();
        NET_TIME netBeginTime = TimeUtils.toNetTime(beginTime);
        NET_TIME netEndTime = TimeUtils.toNetTime(endTime);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String dateTag = dateFormat.format(date);

        String dirPath = PathUtils.getDownloadDir();
        // The task registers with the P2P manager here; only release() removes it, including after
        // the early returns below.
        DeviceP2pManager.getInstance().addListener(this);

        File dir = new File(dirPath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                DownloadListener currentListener = listener;
                if (currentListener != null)
                    currentListener.onError(2, -1111);
                return -1111;
            }
        }

        fileCount = 0;

        if (device.getDeviceType() == AppConstant.DEVICE_TYPE_LOW_POWER) {
            Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }

        // A null result reports error category 3 with the SDK's last error; a zero handle reports
        // category 3 with the login's own errNo.
        LoginResult result1 = DeviceP2pManager.getInstance().connectDevice(device);
        if (result1 == null) {
            int errNo = INetSDK.GetLastError();
            DownloadListener currentListener = listener;
            if (currentListener != null)
                currentListener.onError(3, errNo);
            return errNo;
        }
        long handle = result1.handle;
        if (handle == 0L) {
            DownloadListener currentListener = listener;
            if (currentListener != null)
                currentListener.onError(3, result1.errNo);

            result = result1.errNo;
            return result;
        }

        INetSDK.SetDeviceMode(handle, 8, 0);
        INetSDK.SetDeviceMode(handle, 6, 1);

        boolean success = false;
        // The 60 s window gives 60 record slots for the query to fill.
        int count = (int) (TimeUtils.toSeconds(netEndTime) - TimeUtils.toSeconds(netBeginTime));
        recordInfos = new NET_RECORDFILE_INFO[count];

        for (int i = 0; i < recordInfos.length; i++) {
            recordInfos[i] = new NET_RECORDFILE_INFO();
        }

        Integer number = new Integer(-1);
        success = INetSDK.QueryRecordFile(handle, channel, 9, netBeginTime, netEndTime, null, recordInfos, number, 20000, false);
        LoginEventDispatcher.getInstance().setToken(String.valueOf(device.getId()));

        if (success) {
            fileCount = number;
            files = new String[fileCount];
            for (int i = 0; i < fileCount; i++) {
                // Names run dateTag_0.jpg, dateTag_1.jpg and so on, appended directly to dirPath
                // with no separator added.
                String fileName = dateTag + "_" + i +".jpg";
                files[i] = dirPath + fileName;
            }

            DownloadListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onFilesReady(files, recordInfos);
            }

            // Downloads run synchronously inside doInBackground, so the task ends only after the
            // last file or a stop.
            downloadLoop();
        } else {
            fileCount = 0;
            DownloadListener currentListener = listener;
            if (currentListener != null) {
                currentListener.onError(2, INetSDK.GetLastError());
            }

            result = 0;
        }

        return result;
    }

    /**
     * Stops further downloads and callbacks: unregisters from the P2P manager, sets stopped so the
     * loop ends before the next file, and drops the listener. A download already waiting in
     * downloadFile still runs until it ends or the 10 s wait expires, and its report goes nowhere.
     */
    public void release() {
        DeviceP2pManager.getInstance().removeListener(this);
        stopped = true;
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Download progress callback from the SDK; only the third argument is read, and the value -1
     * there wakes downloadFile.
     */
    @Override
    public void invoke(long l, int i, int i1) {
        if (-1 == i1) {
            synchronized (downloadWaiter) {
                downloadWaiter.enable();
                downloadWaiter.notify();
            }
        }
    }

    public interface DownloadListener {

        void onFileDownloaded(String filePath);

        /**
         * errorCode is 2 for a folder or query failure and 3 for a connect failure; netError holds
         * the matching error number.
         */
        void onError(int errorCode, int netError);

        void onFileFailed(String filePath, NET_RECORDFILE_INFO recordfile);

        void onFilesReady(String[] files, NET_RECORDFILE_INFO[] recordInfos);
    }
}
