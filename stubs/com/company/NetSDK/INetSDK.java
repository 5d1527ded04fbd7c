/*
 * Stand-in for the device SDK (com.company.NetSDK): INetSDK, its static entry points. They are
 * answered by the simulated cameras of SimulatedCamera: login hands out a handle, configuration
 * set/get round-trips as JSON text kept by the camera, LAN search reports the cameras a run put on
 * the LAN, record query, download, PTZ, users, disks and push subscriptions work on the camera's
 * memory. GetLastError gives the code of the last failure.
 */
package com.company.NetSDK;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class INetSDK {
    public static final int NET_NOERROR = 0;
    public static final int NET_NETWORK_ERROR = 0x80000000 | 2;
    public static final int NET_ILLEGAL_PARAM = 0x80000000 | 7;
    public static final int NET_INVALID_HANDLE = 0x80000000 | 4;
    public static final int NET_RETURN_DATA_ERROR = 0x80000000 | 21;
    public static final int NET_NO_RECORD_FOUND = 0x80000000 | 24;
    public static final int NET_UNSUPPORTED = 0x80000000 | 79;
    public static final int NET_LOGIN_ERROR_PASSWORD = 0x80000000 | 100;
    public static final int NET_LOGIN_ERROR_USER = 0x80000000 | 101;
    public static final int NET_LOGIN_ERROR_LOCKED = 0x80000000 | 117;
    public static final int NET_ERROR_DEVICE_INITIALIZED = 0x80000000 | 1017;

    private static final Gson GSON = new Gson();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x10000);
    private static final Map<Long, SimulatedCamera> LOGINS = new ConcurrentHashMap<>();
    private static final Map<Long, CB_fSearchDevicesCB> SEARCHES = new ConcurrentHashMap<>();
    private static final Map<Long, Thread> DOWNLOADS = new ConcurrentHashMap<>();
    private static final Map<Long, Object[]> CALL_LISTENERS = new ConcurrentHashMap<>();
    private static volatile CB_fMessageCallBack messageCallBack;
    private static volatile int lastError;
    private static volatile NET_PARAM networkParam = new NET_PARAM();
    private static volatile int optimizeMode;

    static void resetState() {
        LOGINS.clear();
        SEARCHES.clear();
        DOWNLOADS.clear();
        CALL_LISTENERS.clear();
        lastError = 0;
    }

    private static boolean fail(int error) {
        lastError = error;
        return false;
    }

    private static SimulatedCamera camera(long handle) {
        SimulatedCamera camera = LOGINS.get(handle);
        if (camera == null) {
            lastError = NET_INVALID_HANDLE;
        } else if (!camera.isOnline()) {
            lastError = NET_NETWORK_ERROR;
            return null;
        }
        return camera;
    }

    /** Sets what a native "out" Integer holds (the SDK writes such values in place). */
    static void setOut(Integer out, int value) {
        if (out == null || out == Integer.valueOf(out.intValue())) {
            return; // a shared boxed constant must never be changed
        }
        try {
            Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            Field valueField = Integer.class.getDeclaredField("value");
            long offset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, valueField);
            unsafe.getClass().getMethod("putInt", Object.class, long.class, int.class).invoke(unsafe, out, offset, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the value stays as it was
        }
    }

    // ---------------------------------------------------------------- general

    public static int GetLastError() {
        return lastError;
    }

    public static void SetNetworkParam(NET_PARAM param) {
        if (param != null) {
            networkParam = param;
        }
    }

    public static NET_PARAM GetNetworkParam() {
        return networkParam;
    }

    public static boolean SetOptimizeMode(int mode, Object param) {
        optimizeMode = mode;
        return true;
    }

    public static void SetDVRMessCallBack(CB_fMessageCallBack callBack) {
        messageCallBack = callBack;
    }

    static boolean reportMessage(SimulatedCamera camera, int command, Object data) {
        CB_fMessageCallBack cb = messageCallBack;
        if (cb == null) {
            return false;
        }
        long handle = handleOf(camera);
        return cb.invoke(command, handle, data, camera.getIp(), 37777);
    }

    private static long handleOf(SimulatedCamera camera) {
        for (Map.Entry<Long, SimulatedCamera> e : LOGINS.entrySet()) {
            if (e.getValue() == camera) {
                return e.getKey();
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- login

    /** Logs in to the camera at this address; returns the login handle, or 0 (see GetLastError). */
    public static long LoginEx2(String ip, int port, String user, String password, int specCap, Object capParam,
                                NET_DEVICEINFO_Ex deviceInfo, Integer error) {
        SimulatedCamera camera = SimulatedCamera.find(ip);
        if (camera == null || !camera.isOnline()) {
            setOut(error, NET_NETWORK_ERROR);
            fail(NET_NETWORK_ERROR);
            return 0;
        }
        return login(camera, user, password, deviceInfo, error);
    }

    static long login(SimulatedCamera camera, String user, String password, NET_DEVICEINFO_Ex deviceInfo, Integer error) {
        int result = camera.checkLogin(user, password);
        if (deviceInfo != null) {
            SimulatedCamera.copy(camera.getSerialNo(), deviceInfo.sSerialNumber);
            deviceInfo.nChanNum = camera.getChannelCount();
            deviceInfo.nDiskNum = 1;
            deviceInfo.byLeftLogTimes = (byte) camera.getLeftLoginTimes();
        }
        if (result != 0) {
            setOut(error, result);
            fail(result);
            return 0;
        }
        long handle = NEXT_HANDLE.incrementAndGet();
        LOGINS.put(handle, camera);
        setOut(error, 0);
        lastError = 0;
        return handle;
    }

    public static boolean Logout(long handle) {
        return LOGINS.remove(handle) != null || fail(NET_INVALID_HANDLE);
    }

    // ---------------------------------------------------------------- search and initialisation

    /** Starts a LAN search: every camera on the LAN (now or added later) goes to the callback. */
    public static long StartSearchDevices(final CB_fSearchDevicesCB callBack) {
        if (callBack == null) {
            fail(NET_ILLEGAL_PARAM);
            return 0;
        }
        final long handle = NEXT_HANDLE.incrementAndGet();
        SEARCHES.put(handle, callBack);
        final List<SimulatedCamera> found = SimulatedCamera.all();
        Thread t = new Thread(() -> {
            for (SimulatedCamera camera : found) {
                if (SEARCHES.get(handle) != callBack) {
                    return;
                }
                if (camera.isOnline()) {
                    callBack.invoke(camera.toNetInfo());
                }
            }
        }, "NetSDK-search");
        t.setDaemon(true);
        t.start();
        return handle;
    }

    public static boolean StopSearchDevices(long handle) {
        return SEARCHES.remove(handle) != null || fail(NET_INVALID_HANDLE);
    }

    static void announce(SimulatedCamera camera) {
        for (CB_fSearchDevicesCB cb : SEARCHES.values()) {
            cb.invoke(camera.toNetInfo());
        }
    }

    /** Asks the given addresses directly; each camera found goes to the callback before this returns. */
    public static boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO info, CB_fSearchDevicesCB callBack, int waitTime) {
        if (info == null || callBack == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        for (int i = 0; i < info.nIpNum && i < info.szIP.length; i++) {
            if (info.szIP[i] == null) {
                continue;
            }
            SimulatedCamera camera = SimulatedCamera.find(text(info.szIP[i]));
            if (camera != null && camera.isOnline()) {
                callBack.invoke(camera.toNetInfo());
            }
        }
        lastError = 0;
        return true;
    }

    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int waitTime, String localIp) {
        if (in == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        SimulatedCamera camera = SimulatedCamera.findByMac(text(in.szMac));
        return initAccount(camera, in);
    }

    public static boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out, int waitTime,
                                             String localIp, String deviceIp) {
        if (in == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        SimulatedCamera camera = SimulatedCamera.find(deviceIp);
        if (camera != null && !camera.getMac().equalsIgnoreCase(text(in.szMac))) {
            camera = null;
        }
        return initAccount(camera, in);
    }

    private static boolean initAccount(SimulatedCamera camera, NET_IN_INIT_DEVICE_ACCOUNT in) {
        if (camera == null || !camera.isOnline()) {
            return fail(NET_NETWORK_ERROR);
        }
        String user = text(in.szUserName);
        String pwd = text(in.szPwd);
        if (user.isEmpty() || pwd.isEmpty()) {
            return fail(NET_ILLEGAL_PARAM);
        }
        if (!camera.initAccount(user, pwd)) {
            return fail(NET_ERROR_DEVICE_INITIALIZED);
        }
        lastError = 0;
        return true;
    }

    // ---------------------------------------------------------------- configuration

    /** Reads the camera's configuration text (JSON) of this name and channel into the buffer. */
    public static boolean GetNewDevConfig(long handle, String command, int channel, char[] buffer, int bufferSize,
                                          Integer error, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        String json = camera.getConfig(command, channel);
        return writeText(json == null ? "{}" : json, buffer, bufferSize, error);
    }

    /** Stores the configuration text (JSON) in the buffer as the camera's config of this name and channel. */
    public static boolean SetNewDevConfig(long handle, String command, int channel, char[] buffer, int bufferSize,
                                          Integer restart, Integer error, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        String json = readText(buffer, bufferSize);
        try {
            new JsonParser().parse(json);
        } catch (RuntimeException e) {
            setOut(error, NET_RETURN_DATA_ERROR);
            return fail(NET_RETURN_DATA_ERROR);
        }
        camera.putConfig(command, channel, json);
        setOut(restart, 0);
        lastError = 0;
        return true;
    }

    public static boolean QueryNewSystemInfo(long handle, String command, int channel, char[] buffer,
                                             Integer error, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        String json = camera.getConfig(command, channel);
        return writeText(json == null ? "{}" : json, buffer, buffer.length, error);
    }

    /** Turns a config structure (or an array of them) into the SDK's text form (JSON). */
    public static boolean PacketData(String command, Object data, char[] buffer, int bufferSize) {
        if (data == null || buffer == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        return writeText(GSON.toJson(data), buffer, bufferSize, null);
    }

    /** Fills the config structure (or array) from the SDK's text form; fields the text lacks keep their values. */
    public static boolean ParseData(String command, char[] buffer, Object data, Integer error) {
        if (buffer == null || data == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        try {
            JsonElement json = new JsonParser().parse(readText(buffer, buffer.length));
            if (data.getClass().isArray()) {
                JsonArray array = json.isJsonArray() ? json.getAsJsonArray() : new JsonArray();
                for (int i = 0; i < Array.getLength(data) && i < array.size(); i++) {
                    Object target = Array.get(data, i);
                    if (target != null) {
                        copyFields(GSON.fromJson(array.get(i), target.getClass()), target);
                    }
                }
            } else {
                JsonElement one = json.isJsonArray() ? (json.getAsJsonArray().size() > 0 ? json.getAsJsonArray().get(0) : null) : json;
                if (one != null && one.isJsonObject()) {
                    copyFields(GSON.fromJson(one, data.getClass()), data);
                }
            }
            lastError = 0;
            return true;
        } catch (RuntimeException | IllegalAccessException e) {
            setOut(error, NET_RETURN_DATA_ERROR);
            return fail(NET_RETURN_DATA_ERROR);
        }
    }

    private static void copyFields(Object from, Object to) throws IllegalAccessException {
        for (Class<?> c = to.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(from);
                if (value != null || !f.getType().isPrimitive()) {
                    f.set(to, value);
                }
            }
        }
    }

    /** Old-style configuration: command 88 lists the Wi-Fi networks the camera sees. */
    public static boolean GetDevConfig(long handle, int command, int channel, Object[] values, Integer error, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            setOut(error, lastError);
            return false;
        }
        if (command == 88 && values != null && values.length > 0 && values[0] instanceof SDKDEV_WLAN_DEVICE_LIST_EX) {
            SDKDEV_WLAN_DEVICE_LIST_EX list = (SDKDEV_WLAN_DEVICE_LIST_EX) values[0];
            List<SimulatedCamera.Wifi> wifis = camera.getWifis();
            int n = Math.min(wifis.size(), list.lstWlanDev.length);
            for (int i = 0; i < n; i++) {
                SimulatedCamera.Wifi w = wifis.get(i);
                SDKDEV_WLAN_DEVICE_EX dev = new SDKDEV_WLAN_DEVICE_EX();
                SimulatedCamera.copy(w.ssid, dev.szSSID);
                dev.nRSSIQuality = w.rssi;
                dev.byAuthMode = (byte) w.authMode;
                dev.byEncrAlgr = (byte) w.encrAlgr;
                list.lstWlanDev[i] = dev;
            }
            list.bWlanDevCount = (byte) n;
            lastError = 0;
            return true;
        }
        setOut(error, NET_UNSUPPORTED);
        return fail(NET_UNSUPPORTED);
    }

    private static boolean writeText(String text, char[] buffer, int bufferSize, Integer error) {
        int size = Math.min(bufferSize, buffer.length);
        if (text.length() >= size) {
            setOut(error, NET_RETURN_DATA_ERROR);
            return fail(NET_RETURN_DATA_ERROR);
        }
        text.getChars(0, text.length(), buffer, 0);
        buffer[text.length()] = '\0';
        lastError = 0;
        return true;
    }

    private static String readText(char[] buffer, int bufferSize) {
        int n = 0;
        int size = Math.min(bufferSize, buffer.length);
        while (n < size && buffer[n] != '\0') {
            n++;
        }
        return new String(buffer, 0, n);
    }

    static String text(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int n = 0;
        while (n < bytes.length && bytes[n] != 0) {
            n++;
        }
        return new String(bytes, 0, n, java.nio.charset.StandardCharsets.UTF_8).trim();
    }

    // ---------------------------------------------------------------- device state and control

    public static boolean SetDeviceMode(long handle, int mode, Object value) {
        return camera(handle) != null;
    }

    /** Type 4: disks; type 5487: intercom call state. */
    public static boolean QueryDevState(long handle, int type, Object buffer, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (type == 4 && buffer instanceof SDK_HARDDISK_STATE) {
            SDK_HARDDISK_STATE state = (SDK_HARDDISK_STATE) buffer;
            if (camera.getDiskVolumeMb() > 0) {
                state.dwDiskNum = 1;
                state.stDisks[0].dwVolume = camera.getDiskVolumeMb();
                state.stDisks[0].dwFreeSpace = camera.getDiskFreeMb();
                state.stDisks[0].dwStatus = 1;
                state.stDisks[0].bDiskNum = 0;
                state.stDisks[0].bSignal = 1;
            } else {
                state.dwDiskNum = 0;
            }
            lastError = 0;
            return true;
        }
        if (type == 5487 && buffer instanceof NET_GET_VTP_CALLSTATE) {
            ((NET_GET_VTP_CALLSTATE) buffer).emCallState = camera.getCallState();
            lastError = 0;
            return true;
        }
        return fail(NET_UNSUPPORTED);
    }

    /** Type 2 with DISKCTRL_PARAM: format the disk; type 423: hang up an intercom call. */
    public static boolean ControlDevice(long handle, int type, Object param, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (type == 2 && param instanceof DISKCTRL_PARAM) {
            if (camera.getDiskVolumeMb() <= 0) {
                return fail(NET_ILLEGAL_PARAM);
            }
            camera.formatDisk();
            lastError = 0;
            return true;
        }
        if (type == 423 && param instanceof NET_CTRL_VTP_DISCONNECT) {
            camera.setCallState(1);
            lastError = 0;
            return true;
        }
        return fail(NET_UNSUPPORTED);
    }

    public static boolean QueryIOControlState(long handle, int type, Object buffer, Integer state, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        setOut(state, camera.getIoState());
        lastError = 0;
        return true;
    }

    public static boolean SetMobileSubscribe(long handle, NET_MOBILE_PUSH_NOTIFY notify, Integer error, Integer restart, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (notify == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        camera.addPushSubscription(notify);
        lastError = 0;
        return true;
    }

    public static boolean SDKPTZControl(long handle, int channel, int command, byte param1, byte param2, byte param3, boolean stop) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (channel < 0 || channel >= camera.getChannelCount()) {
            return fail(NET_ILLEGAL_PARAM);
        }
        camera.ptz(channel, command, param2, stop);
        lastError = 0;
        return true;
    }

    /**
     * This only checks that the handle names a logged-in, online camera; no key-frame request is
     * made, unlike the SDK, which asks the device for one.
     */
    public static boolean MakeKeyFrame(long handle, int channel, int subChannel) {
        return camera(handle) != null;
    }

    /**
     * This only checks the handle, and no alarm subscription is made; device messages reach the
     * callback only when reportMessage is called.
     */
    public static boolean StartListenEx(long handle) {
        return camera(handle) != null;
    }

    public static boolean StopListen(long handle) {
        return camera(handle) != null;
    }

    // ---------------------------------------------------------------- users

    public static boolean QueryUserInfoNew(long handle, USER_MANAGE_INFO_NEW info, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        String[] rights = {"Monitor", "Replay", "Record", "PTZ", "Config", "User", "Alarm", "MPTZ", "MHardisk",
                "AuthStoreCfg", "AuthManuCtr"};
        info.rightList = new OPR_RIGHT_NEW[rights.length];
        int[] all = new int[rights.length];
        for (int i = 0; i < rights.length; i++) {
            OPR_RIGHT_NEW right = new OPR_RIGHT_NEW();
            right.dwID = i + 1;
            right.name = rights[i].toCharArray();
            info.rightList[i] = right;
            all[i] = i + 1;
        }
        info.dwRightNum = rights.length;
        USER_INFO_NEW user = new USER_INFO_NEW();
        user.dwID = 1;
        user.name = camera.getUserName().toCharArray();
        user.rights = all;
        user.dwRightNum = all.length;
        info.userList = new USER_INFO_NEW[]{user};
        info.dwUserNum = 1;
        lastError = 0;
        return true;
    }

    /** Type 6: change the password of the user named in oldUser from its passWord to newUser's passWord. */
    public static boolean OperateUserInfoNew(long handle, int type, Object newUser, Object oldUser, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (type == 6 && newUser instanceof USER_INFO_NEW && oldUser instanceof USER_INFO_NEW) {
            USER_INFO_NEW in = (USER_INFO_NEW) newUser;
            USER_INFO_NEW old = (USER_INFO_NEW) oldUser;
            String name = new String(old.name).trim();
            String newPassword = in.passWord == null ? "" : new String(in.passWord).trim();
            String oldPassword = old.passWord == null ? "" : new String(old.passWord).trim();
            if (newPassword.isEmpty()) {
                return fail(NET_ILLEGAL_PARAM);
            }
            if (!camera.changePassword(name, oldPassword, newPassword)) {
                return fail(NET_LOGIN_ERROR_PASSWORD);
            }
            lastError = 0;
            return true;
        }
        return fail(NET_UNSUPPORTED);
    }

    // ---------------------------------------------------------------- records

    /** Fills files with the camera's records of this channel that overlap [start, end]; count gets how many. */
    public static boolean QueryRecordFile(long handle, int channel, int recordType, NET_TIME start, NET_TIME end,
                                          String cardId, NET_RECORDFILE_INFO[] files, Integer count, int waitTime, boolean byTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return false;
        }
        if (start == null || end == null || files == null) {
            return fail(NET_ILLEGAL_PARAM);
        }
        List<SimulatedCamera.Record> records = camera.getRecords(channel, toMillis(start), toMillis(end));
        List<SimulatedCamera.Record> wanted = new ArrayList<>();
        for (SimulatedCamera.Record r : records) {
            if (recordType == 0 || recordType == 9 || (recordType == 1 && r.type == 1)) {
                wanted.add(r);
            }
        }
        int n = Math.min(wanted.size(), files.length);
        for (int i = 0; i < n; i++) {
            SimulatedCamera.Record r = wanted.get(i);
            NET_RECORDFILE_INFO f = files[i] == null ? (files[i] = new NET_RECORDFILE_INFO()) : files[i];
            f.ch = r.channel;
            f.size = r.sizeKb;
            f.starttime = toNetTime(r.startMs);
            f.endtime = toNetTime(r.endMs);
            f.nRecordFileType = (byte) r.type;
            f.filename = new byte[124];
            SimulatedCamera.copy(camera.getSerialNo() + "_" + r.channel + "_" + r.startMs + ".dav", f.filename);
        }
        setOut(count, n);
        if (n == 0) {
            return fail(NET_NO_RECORD_FOUND);
        }
        lastError = 0;
        return true;
    }

    /** Writes the record file to path on a worker thread and reports progress, then -1, to the callback. */
    public static long DownloadByRecordFile(long handle, final NET_RECORDFILE_INFO file, final String path,
                                            final CB_fDownLoadPosCallBack callBack) {
        final SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return 0;
        }
        if (file == null || path == null) {
            fail(NET_ILLEGAL_PARAM);
            return 0;
        }
        final long task = NEXT_HANDLE.incrementAndGet();
        Thread t = new Thread(() -> {
            int total = Math.max(1, Math.min(file.size, 64));
            File out = new File(path);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream os = new FileOutputStream(out)) {
                byte[] header = (camera.getSerialNo() + " ch" + file.ch + " " + file.starttime + " - " + file.endtime + "\n")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8);
                os.write(header);
                byte[] block = new byte[1024];
                for (int i = 0; i < total && DOWNLOADS.containsKey(task); i++) {
                    for (int j = 0; j < block.length; j++) {
                        block[j] = (byte) (i + j);
                    }
                    os.write(block);
                    if (callBack != null) {
                        callBack.invoke(task, total, i + 1);
                    }
                }
            } catch (IOException e) {
                lastError = NET_RETURN_DATA_ERROR;
            }
            DOWNLOADS.remove(task);
            if (callBack != null) {
                callBack.invoke(task, total, -1);
            }
        }, "NetSDK-download");
        t.setDaemon(true);
        DOWNLOADS.put(task, t);
        t.start();
        lastError = 0;
        return task;
    }

    public static boolean StopDownload(long task) {
        return DOWNLOADS.remove(task) != null || fail(NET_INVALID_HANDLE);
    }

    static long toMillis(NET_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((int) t.dwYear, (int) t.dwMonth - 1, (int) t.dwDay, (int) t.dwHour, (int) t.dwMinute, (int) t.dwSecond);
        return c.getTimeInMillis();
    }

    static NET_TIME toNetTime(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }

    // ---------------------------------------------------------------- intercom

    public static long AttachVTPCallState(long handle, NET_IN_VTP_CALL_STATE_ATTACH in, CB_fVTPCallStateCallBack callBack,
                                          NET_OUT_VTP_CALL_STATE_ATTACH out, int waitTime) {
        SimulatedCamera camera = camera(handle);
        if (camera == null) {
            return 0;
        }
        long token = NEXT_HANDLE.incrementAndGet();
        CALL_LISTENERS.put(token, new Object[]{camera, callBack, handle});
        lastError = 0;
        return token;
    }

    public static boolean DetachVTPCallState(long token) {
        return CALL_LISTENERS.remove(token) != null || fail(NET_INVALID_HANDLE);
    }

    static void reportCallState(SimulatedCamera camera, int state) {
        for (Object[] l : CALL_LISTENERS.values()) {
            if (l[0] == camera && l[1] != null) {
                NET_VTP_CALL_STATE_INFO info = new NET_VTP_CALL_STATE_INFO();
                info.emCallState = state;
                info.emCallType = 1;
                ((CB_fVTPCallStateCallBack) l[1]).invoke((Long) l[2], info);
            }
        }
    }
}
