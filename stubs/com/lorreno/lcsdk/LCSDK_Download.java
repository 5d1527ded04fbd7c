/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_Download, record download. A
 * download of a record the cloud keeps for the device writes the file at the given path on a
 * worker thread, a chunk every CHUNK_MS as a network gives it, reporting the bytes written and then
 * "2" (done); a record of a device whose
 * records are encrypted under another key than the one given is reported as "11" (key error), a
 * record it cannot find as failed (error 99).
 */
package com.lorreno.lcsdk;

import com.mm.easy4IpApi.Easy4IpCloud;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LCSDK_Download {
    private static final int CHUNK = 16 * 1024;
    private static final long CHUNK_MS = 50;
    private static volatile LCSDK_DownloadListener listener;
    private static volatile int timeOutSeconds = 30;
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final Map<String, Integer> RUNNING = new ConcurrentHashMap<>();
    private static volatile String lastFile;

    public static void setListener(LCSDK_DownloadListener l) {
        listener = l;
    }

    public static void setTimeOut(int seconds) {
        timeOutSeconds = seconds;
    }

    public static int getTimeOut() {
        return timeOutSeconds;
    }

    /** Downloads a cloud record of the device to filePath, from startPos bytes on. Returns the download index. */
    public int startDownload(final String deviceId, String group, int type, final long startPos, final String filePath,
                             String secretKey, final String token, int speed, final String channelId, int encrypt,
                             final String recordKey, String proxy, String requestId) {
        final int index = NEXT.incrementAndGet();
        RUNNING.put(deviceId, index);
        lastFile = filePath;
        Thread t = new Thread(() -> run(index, deviceId, channelId, recordKey, token, secretKey, startPos, filePath), "LCSDK-download");
        t.setDaemon(true);
        t.start();
        return index;
    }

    private static void run(int index, String deviceId, String channelId, String recordKey, String token, String secretKey,
                            long startPos, String filePath) {
        int channel;
        try {
            channel = Integer.parseInt(channelId);
        } catch (NumberFormatException e) {
            channel = 0;
        }
        long[] span = Easy4IpCloud.get().findRecordSpan(deviceId, channel, recordKey, token);
        LCSDK_DownloadListener l = listener;
        if (span == null || filePath == null) {
            RUNNING.remove(deviceId, index);
            if (l != null) {
                l.onDownloadState(index, "1", 99);
            }
            return;
        }
        Easy4IpCloud.Device device = Easy4IpCloud.get().findDevice(deviceId);
        String cryptKeyMd5 = device == null ? "" : device.cryptKeyMd5;
        if (!cryptKeyMd5.isEmpty() && !cryptKeyMd5.equalsIgnoreCase(Easy4IpCloud.md5(secretKey))) {
            RUNNING.remove(deviceId, index);
            if (l != null) {
                l.onDownloadState(index, "11", 1);
            }
            return;
        }
        long seconds = Math.max(1, (span[1] - span[0]) / 1000);
        long total = seconds * LCSDK_PlayWindow.RECORD_BYTES_PER_SECOND;
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        long written = Math.max(0, Math.min(startPos, total));
        try (FileOutputStream os = new FileOutputStream(file, written > 0)) {
            if (written == 0) {
                byte[] header = ("LCREC " + deviceId + "#" + channel + " " + span[0] / 1000 + "\n").getBytes(StandardCharsets.UTF_8);
                os.write(header);
            }
            byte[] chunk = new byte[CHUNK];
            while (written < total) {
                Integer current = RUNNING.get(deviceId);
                if (current == null || current != index) {
                    return; // stopped
                }
                int n = (int) Math.min(chunk.length, total - written);
                for (int i = 0; i < n; i++) {
                    chunk[i] = (byte) (written + i);
                }
                os.write(chunk, 0, n);
                written += n;
                if (l != null) {
                    l.onDownloadReceiveData(index, (int) written);
                }
                Thread.sleep(CHUNK_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            RUNNING.remove(deviceId, index);
            return;
        } catch (IOException e) {
            RUNNING.remove(deviceId, index);
            if (l != null) {
                l.onDownloadState(index, "1", 99);
            }
            return;
        }
        RUNNING.remove(deviceId, index);
        if (l != null) {
            l.onDownloadState(index, "2", 1);
        }
    }

    /** The file the last download was asked to write. */
    public static String getLastFile() {
        return lastFile;
    }

    public boolean stopDownload(String deviceId) {
        return deviceId != null && RUNNING.remove(deviceId) != null;
    }
}
