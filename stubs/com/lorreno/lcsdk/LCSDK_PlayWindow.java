/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_PlayWindow, the renderer/decoder
 * window. A play call checks that the source can be reached (a simulated camera on the network, a
 * record the cloud keeps, a local file) and, for a live stream handed a user, that the camera
 * accepts the user and password (a device login through the link layer; refused: "101" for RTSP,
 * "-1" and the link's login error for the device SDK), and then, on the main thread, reports the
 * result, play began, the record's time span, the time of each second played, and play finished at
 * the end of a record. Snapshot and recording write small files where the caller asks. The last
 * request (kind and arguments), seek time, snapshot and record paths can be read back.
 */
package com.lorreno.lcsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SimulatedCamera;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.lcsdk.login.Login;
import com.mm.easy4IpApi.Easy4IpCloud;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class LCSDK_PlayWindow extends PlayWindow {

    /** A play request as the window received it. */
    public static final class Request {
        public final String kind;
        public final List<Object> args;

        Request(String kind, Object... args) {
            this.kind = kind;
            this.args = Arrays.asList(args);
        }

        @Override
        public String toString() {
            return kind + args;
        }
    }

    private static final int STOPPED = 0;
    private static final int PLAYING = 1;
    private static final int PAUSED = 2;
    private static final int TYPE_RTSP = 0;
    private static final int TYPE_HLS = 1;
    private static final int TYPE_NETSDK = 3;
    private static final int BYTES_PER_SECOND = 64 * 1024;
    /** Bytes per second of a record file after its header line, as recordings and downloads write it. */
    static final int RECORD_BYTES_PER_SECOND = 1024;
    private static final String RECORD_MAGIC = "LCREC";

    private static final List<java.lang.ref.WeakReference<LCSDK_PlayWindow>> CREATED = new java.util.ArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LCSDK_PlayListener listener;
    private int index;
    private int state = STOPPED;
    private int session;
    private Request lastRequest;
    private String source = "";
    private boolean isRecordPlay;
    private long beginTime;
    private long endTime;
    private long currentTime;
    private float speed = 1.0f;
    private int streamMode = 1;
    private boolean useReportServer;
    private boolean audioOn;
    private float scale = 1.0f;
    private float translateX;
    private float translateY;
    private boolean zooming;
    private boolean translating;
    private long lastSeekTime = -1;
    private String lastSnapshotPath;
    private String recordPath;
    private OutputStream recordStream;

    public LCSDK_PlayWindow(Context context, boolean hardwareDecode) {
        super(context);
        created(this);
    }

    public LCSDK_PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        created(this);
    }

    private static void created(LCSDK_PlayWindow window) {
        synchronized (CREATED) {
            CREATED.add(new java.lang.ref.WeakReference<>(window));
        }
    }

    /** The play windows made so far that are still alive, oldest first. */
    public static List<LCSDK_PlayWindow> getCreated() {
        List<LCSDK_PlayWindow> out = new java.util.ArrayList<>();
        synchronized (CREATED) {
            for (java.lang.ref.WeakReference<LCSDK_PlayWindow> r : CREATED) {
                if (r.get() != null) {
                    out.add(r.get());
                }
            }
        }
        return out;
    }

    public void setListener(LCSDK_PlayListener listener) {
        this.listener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void isUseReportSvr(boolean use) {
        this.useReportServer = use;
    }

    public boolean getUseReportSvr() {
        return useReportServer;
    }

    // ------------------------------------------------------------ play calls

    public String playRTStream(String deviceSn, int channel, String user, String password, LCSDK_StatusCode.STREAMMODE mode,
                               int encrypt, String encryptKey, int playReqTag, boolean forceMts, int isOpt,
                               boolean isShare, boolean isTls, boolean isAssist, Object proxy, String requestId) {
        record("playRTStream", deviceSn, channel, user, password, mode, encrypt, encryptKey, playReqTag, forceMts,
                isOpt, isShare, isTls, isAssist, proxy, requestId);
        streamMode = mode == null ? 1 : mode.getValue();
        return startLive(deviceSn, channel, TYPE_RTSP, "4", user, password);
    }

    public String playDHRTStream(String deviceSn, int channel, LCSDK_StatusCode.STREAMMODE mode, String user, String password) {
        record("playDHRTStream", deviceSn, channel, mode, user, password);
        streamMode = mode == null ? 1 : mode.getValue();
        return startLive(deviceSn, channel, TYPE_NETSDK, "0", user, password);
    }

    public String playDevRecordStream(String deviceSn, int channel, String subType, String user, String password,
                                      long begin, long end, int encrypt, String encryptKey, String recordId, int playReqTag,
                                      boolean forceMts, boolean isOpt, boolean isTls, int speed, Object proxy, String requestId) {
        record("playDevRecordStream", deviceSn, channel, subType, user, password, begin, end, encrypt, encryptKey,
                recordId, playReqTag, forceMts, isOpt, isTls, speed, proxy, requestId);
        return startDeviceRecord(deviceSn, channel, begin, end, TYPE_RTSP, "4");
    }

    public String playDevRecordStream(String deviceSn, int channel, String reportUrl, String password, String secretKey,
                                      long begin, long duration, int encrypt, String sign, int playReqTag, int isOpt,
                                      boolean forceMts, boolean isUseRep, boolean isTls, int speed, Object proxy, String requestId) {
        record("playDevRecordStream", deviceSn, channel, reportUrl, password, secretKey, begin, duration, encrypt, sign,
                playReqTag, isOpt, forceMts, isUseRep, isTls, speed, proxy, requestId);
        return startDeviceRecord(deviceSn, channel, begin, duration, TYPE_RTSP, "4");
    }

    public String playDevRecordStreamEx(String deviceSn, int channel, String sessionToken, String password, String secretKey,
                                        int encrypt, String sign, int streamIndex, int playReqTag, boolean forceMts,
                                        long offset, boolean isUseRep, boolean isTls, int speed, Object proxy, String requestId) {
        record("playDevRecordStreamEx", deviceSn, channel, sessionToken, password, secretKey, encrypt, sign, streamIndex,
                playReqTag, forceMts, offset, isUseRep, isTls, speed, proxy, requestId);
        long begin = System.currentTimeMillis() / 1000 - 3600 + offset;
        return startDeviceRecord(deviceSn, channel, begin, 3600 - offset, TYPE_RTSP, "4");
    }

    public String playDHDevRecordStream(String deviceSn, int channel, LCSDK_StatusCode.STREAMMODE mode, long begin,
                                        long end, int recordType, String user, String password) {
        record("playDHDevRecordStream", deviceSn, channel, mode, begin, end, recordType, user, password);
        streamMode = mode == null ? 1 : mode.getValue();
        return startDeviceRecord(deviceSn, channel, begin, end, TYPE_NETSDK, "0");
    }

    /** A cloud record named by its token/path (the form the cell window uses). */
    public String playCloudRecordStream(String token, int type, String deviceId, int channel, String regionId,
                                        String encryptKey, int recordType, long offset, int encrypt, String recordPath,
                                        int timeout, int speed, String proxy, String requestId) {
        record("playCloudRecordStream", token, type, deviceId, channel, regionId, encryptKey, recordType, offset,
                encrypt, recordPath, timeout, speed, proxy, requestId);
        return startCloudRecord(deviceId, channel, recordPath, token, offset);
    }

    /**
     * A cloud record of device and channel named by its storagePath (else by fileName), played from
     * offset seconds into it: the form the video view uses.
     */
    public String playCloudRecordStream(String deviceId, int channel, long beginTime, String fileName, String thumbnail,
                                        String storagePath, int streamIndex, int offset, int encrypt, String token,
                                        int quality, int playReqTag, String proxy, String requestId) {
        record("playCloudRecordStream", deviceId, channel, beginTime, fileName, thumbnail, storagePath, streamIndex,
                offset, encrypt, token, quality, playReqTag, proxy, requestId);
        boolean byPath = Easy4IpCloud.get().findRecordSpan(deviceId, channel, storagePath, token) != null;
        return startCloudRecord(deviceId, channel, byPath ? storagePath : fileName, token, offset);
    }

    /** A file written by startRecord (or any file: one second per 64 KB). */
    public String playLocalFile(String path, int offsetOrType) {
        record("playLocalFile", path, offsetOrType);
        stopInternal();
        File file = path == null ? null : new File(path);
        final int s = ++session;
        if (file == null || !file.isFile()) {
            post(s, () -> listener.onBadFile(index));
            return "-1";
        }
        long seconds = Math.max(1, localDuration(file));
        source = path;
        beginPlayback(s, 0, seconds, true, -1, null);
        return "0";
    }

    private void record(String kind, Object... args) {
        lastRequest = new Request(kind, args);
    }

    private String startLive(String deviceSn, int channel, int type, String okCode, String user, String password) {
        stopInternal();
        final int s = ++session;
        if (!reachable(deviceSn)) {
            post(s, () -> listener.onPlayerResult(index, failure(type), type));
            return "-1";
        }
        if (user != null && !user.isEmpty() && !signsIn(deviceSn, user, password)) {
            post(s, () -> listener.onPlayerResult(index, type == TYPE_RTSP ? "101" : failure(type), type));
            return "-1";
        }
        source = deviceSn + "#" + channel;
        beginPlayback(s, System.currentTimeMillis() / 1000, 0, false, type, okCode);
        return "0";
    }

    private String startDeviceRecord(String deviceSn, int channel, long begin, long endOrDuration, int type, String okCode) {
        stopInternal();
        final int s = ++session;
        if (!reachable(deviceSn)) {
            post(s, () -> listener.onPlayerResult(index, failure(type), type));
            return "-1";
        }
        long b = toSeconds(begin);
        long e = toSeconds(endOrDuration);
        if (e < b) {
            e = b + e; // a duration, not an end time
        }
        source = deviceSn + "#" + channel;
        beginPlayback(s, b, e, true, type, okCode);
        return "0";
    }

    private String startCloudRecord(String deviceId, int channel, String recordName, String token, long offset) {
        stopInternal();
        final int s = ++session;
        long[] span = Easy4IpCloud.get().findRecordSpan(deviceId, channel, recordName, token);
        if (span == null) {
            post(s, () -> listener.onPlayerResult(index, failure(TYPE_HLS), TYPE_HLS));
            return "-1";
        }
        source = deviceId + "#" + channel;
        long begin = span[0] / 1000 + Math.max(0, offset);
        beginPlayback(s, begin, Math.max(begin + 1, span[1] / 1000), true, TYPE_HLS, "1");
        return "0";
    }

    /** The code a failed stream reports in its result group: "0" for RTSP and HLS, "-1" for the device SDK. */
    private static String failure(int type) {
        return type == TYPE_NETSDK ? "-1" : "0";
    }

    private static boolean reachable(String deviceSn) {
        SimulatedCamera camera = SimulatedCamera.find(deviceSn);
        return camera != null && camera.isOnline();
    }

    /** Logs in to the camera through the link layer with the user and password handed; false when it refuses them. */
    private static boolean signsIn(String deviceSn, String user, String password) {
        long handle = Login.getInstance().getNetSDKHandler(deviceSn, user, password, "", 0, 0);
        return handle != 0 && INetSDK.Logout(handle);
    }

    private static long toSeconds(long t) {
        return t > 100000000000L ? t / 1000 : t;
    }

    private void beginPlayback(final int s, long begin, long end, boolean recordPlay, final int type, final String okCode) {
        state = PLAYING;
        isRecordPlay = recordPlay;
        beginTime = begin;
        endTime = end;
        currentTime = begin;
        final long b = begin;
        final long e = end;
        post(s, () -> {
            if (okCode != null) {
                listener.onPlayerResult(index, okCode, type);
            }
            listener.onResolutionChanged(index, 1280, 720);
            listener.onPlayBegan(index);
            if (isRecordPlay) {
                listener.onFileTime(index, b, e);
            }
        });
        scheduleTick(s);
        invalidate();
    }

    private void scheduleTick(final int s) {
        handler.postDelayed(() -> tick(s), 1000);
    }

    private void tick(int s) {
        if (s != session || state != PLAYING) {
            return;
        }
        if (isRecordPlay) {
            currentTime += Math.max(1, Math.round(speed));
            if (currentTime >= endTime) {
                currentTime = endTime;
                state = STOPPED;
                closeRecording();
                if (listener != null) {
                    listener.onPlayerTime(index, currentTime);
                    listener.onPlayFinished(index);
                }
                return;
            }
        } else {
            currentTime = System.currentTimeMillis() / 1000;
        }
        writeRecordSecond();
        if (listener != null) {
            listener.onReceiveData(index, BYTES_PER_SECOND);
            listener.onPlayerTime(index, currentTime);
        }
        scheduleTick(s);
    }

    private void post(final int s, final Runnable r) {
        handler.post(() -> {
            if (s == session && listener != null) {
                r.run();
            }
        });
    }

    // ------------------------------------------------------------ control

    public int stop() {
        if (state == STOPPED && recordStream == null) {
            return -1;
        }
        stopInternal();
        return 0;
    }

    private void stopInternal() {
        session++;
        state = STOPPED;
        audioOn = false;
        closeRecording();
        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    public void uninit() {
        stopInternal();
        listener = null;
    }

    public int pause() {
        if (state != PLAYING) {
            return -1;
        }
        state = PAUSED;
        return 0;
    }

    public int pauseAsync() {
        return pause();
    }

    public int resume() {
        if (state != PAUSED) {
            return -1;
        }
        state = PLAYING;
        scheduleTick(session);
        return 0;
    }

    public int resumeAsync() {
        return resume();
    }

    /** Moves a record playback to time (seconds since the epoch, or seconds from the record's begin). */
    public int seek(long time) {
        lastSeekTime = time;
        if (state == STOPPED || !isRecordPlay) {
            return -1;
        }
        long t = toSeconds(time);
        if (t < beginTime) {
            t = beginTime + t;
        }
        if (t > endTime) {
            return -1;
        }
        currentTime = t;
        final long reported = t;
        post(session, () -> listener.onPlayerTime(index, reported));
        return 0;
    }

    @Override
    public int seekAsync(long time) {
        return seek(time);
    }

    public float getPlaySpeed() {
        return speed;
    }

    public void setPlaySpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public int getCurStreamMode() {
        return streamMode;
    }

    public int playAudio() {
        if (state == STOPPED) {
            return -1;
        }
        audioOn = true;
        return 0;
    }

    public int stopAudio() {
        if (!audioOn) {
            return -1;
        }
        audioOn = false;
        return 0;
    }

    public boolean isAudioOn() {
        return audioOn;
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    // ------------------------------------------------------------ snapshot and recording

    @Override
    public int snapPic(String path) {
        lastSnapshotPath = path;
        if (state == STOPPED || path == null) {
            return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Bitmap frame = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(Color.rgb(32, 48, 64));
        try (FileOutputStream os = new FileOutputStream(file)) {
            boolean ok = frame.compress(Bitmap.CompressFormat.JPEG, 80, os);
            if (!ok || file.length() == 0) {
                os.write(("frame " + source + " " + currentTime).getBytes(StandardCharsets.UTF_8));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        } finally {
            frame.recycle();
        }
    }

    /** Starts writing the stream to path (a small file: a header line, then 1 KB per second played). */
    public int startRecord(String path, int type) {
        if (state == STOPPED || path == null || recordStream != null) {
            return -1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            recordStream = new FileOutputStream(file);
            recordStream.write((RECORD_MAGIC + " " + source + " " + currentTime + "\n").getBytes(StandardCharsets.UTF_8));
            recordPath = path;
            writeRecordSecond();
            return 0;
        } catch (IOException e) {
            recordStream = null;
            return -1;
        }
    }

    private void writeRecordSecond() {
        if (recordStream == null) {
            return;
        }
        byte[] second = new byte[RECORD_BYTES_PER_SECOND];
        for (int i = 0; i < second.length; i++) {
            second[i] = (byte) (currentTime + i);
        }
        second[second.length - 1] = '\n';
        try {
            recordStream.write(second);
        } catch (IOException e) {
            closeRecording();
            if (listener != null) {
                listener.onRecordStop(index, -1);
            }
        }
    }

    private void closeRecording() {
        if (recordStream != null) {
            try {
                recordStream.close();
            } catch (IOException ignored) {
                // already closed
            }
            recordStream = null;
        }
    }

    @Override
    public int stopRecord() {
        if (recordStream == null) {
            return -1;
        }
        closeRecording();
        return 0;
    }

    @Override
    public boolean isRecording() {
        return recordStream != null;
    }

    private static long localDuration(File file) {
        try (BufferedReader r = new BufferedReader(new FileReader(file))) {
            String first = r.readLine();
            if (first != null && first.startsWith(RECORD_MAGIC)) {
                return (file.length() - first.length() - 1) / RECORD_BYTES_PER_SECOND;
            }
        } catch (IOException e) {
            return 0;
        }
        return file.length() / BYTES_PER_SECOND;
    }

    // ------------------------------------------------------------ digital zoom and pan

    public void doEZoomBegin() {
        zooming = true;
    }

    public void doEZooming(float scale) {
        this.scale = Math.max(1.0f, Math.min(8.0f, scale));
        clampTranslate();
        invalidate();
    }

    public void doEZoomEnd() {
        zooming = false;
    }

    public float getScale() {
        return scale;
    }

    public boolean doTranslateBegin() {
        translating = scale > 1.0f;
        return translating;
    }

    public void doTranslating(float x, float y) {
        translateX = x;
        translateY = y;
        clampTranslate();
        invalidate();
    }

    public boolean doTranslateEnd() {
        boolean was = translating;
        translating = false;
        return was;
    }

    public float getTranslateX() {
        return translateX;
    }

    public float getTranslateY() {
        return translateY;
    }

    public void setIdentity() {
        scale = 1.0f;
        translateX = 0;
        translateY = 0;
        invalidate();
    }

    private void clampTranslate() {
        float limit = scale - 1.0f;
        translateX = Math.max(-limit, Math.min(limit, translateX));
        translateY = Math.max(-limit, Math.min(limit, translateY));
    }

    // ------------------------------------------------------------ what was asked

    public Request getLastRequest() {
        return lastRequest;
    }

    public long getLastSeekTime() {
        return lastSeekTime;
    }

    public String getLastSnapshotPath() {
        return lastSnapshotPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(state == STOPPED ? Color.BLACK : Color.rgb(32, 48, 64));
        if (state != STOPPED) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(getResources().getDisplayMetrics().density * 12);
            canvas.drawText(source, 8 * getResources().getDisplayMetrics().density, getHeight() / 2f, paint);
        }
    }
}
