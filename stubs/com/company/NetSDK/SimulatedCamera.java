/*
 * Stand-in for the device SDK (com.company.NetSDK): the simulated cameras behind INetSDK. A run
 * (a test) puts cameras on the simulated LAN with add(); INetSDK finds them by search, logs in to
 * them, keeps their configuration, users, record files, disk, Wi-Fi, PTZ position and push
 * subscriptions in memory. The P2P/player and cloud stand-ins find the same cameras by serial
 * number.
 */
package com.company.NetSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimulatedCamera {

    /** One record file kept by the camera (times in ms since the epoch, size in KB). */
    public static final class Record {
        public final int channel;
        public final long startMs;
        public final long endMs;
        /** 0 ordinary, 1 motion. */
        public final int type;
        public final int sizeKb;

        Record(int channel, long startMs, long endMs, int type, int sizeKb) {
            this.channel = channel;
            this.startMs = startMs;
            this.endMs = endMs;
            this.type = type;
            this.sizeKb = sizeKb;
        }
    }

    /** One Wi-Fi network the camera can see. */
    public static final class Wifi {
        public final String ssid;
        public final int rssi;
        public final int authMode;
        public final int encrAlgr;

        Wifi(String ssid, int rssi, int authMode, int encrAlgr) {
            this.ssid = ssid;
            this.rssi = rssi;
            this.authMode = authMode;
            this.encrAlgr = encrAlgr;
        }
    }

    static final int MAX_LOGIN_ATTEMPTS = 5;

    private static final List<SimulatedCamera> LAN = new CopyOnWriteArrayList<>();

    private final String serialNo;
    private final String ip;
    private final String mac;
    private String deviceType = "IPC";
    private String userName = "admin";
    private String password = "";
    private boolean initialized;
    private boolean online = true;
    private int pwdResetWay = 3;
    private String securityCode = "";
    private int channelCount = 1;
    private int leftLoginTimes = MAX_LOGIN_ATTEMPTS;
    private int diskVolumeMb = 30 * 1024;
    private int diskFreeMb = 30 * 1024;
    private int ioState;
    private final Map<String, String> configs = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Wifi> wifis = new ArrayList<>();
    private final Map<Integer, int[]> ptzPositions = new LinkedHashMap<>();
    private final List<String> ptzCommands = new ArrayList<>();
    private final List<NET_MOBILE_PUSH_NOTIFY> pushSubscriptions = new ArrayList<>();
    private int callState;
    private String joinedSsid;
    private String joinedPassword;

    private SimulatedCamera(String serialNo, String ip, String mac) {
        this.serialNo = serialNo;
        this.ip = ip;
        this.mac = mac;
    }

    /**
     * Puts a camera with this serial number at this address on the simulated LAN (uninitialised,
     * no password) and reports it to every search running now.
     */
    public static SimulatedCamera add(String serialNo, String ip) {
        SimulatedCamera camera = create(serialNo, ip);
        camera.joinedSsid = "";
        LAN.add(camera);
        INetSDK.announce(camera);
        return camera;
    }

    /**
     * A camera with this serial number that is switched on but has no network yet: it joins the
     * network (and answers searches at this address) once Wi-Fi credentials reach it (smart
     * config), see joinWifi.
     */
    public static SimulatedCamera addWaitingForWifi(String serialNo, String ip) {
        SimulatedCamera camera = create(serialNo, ip);
        camera.online = false;
        LAN.add(camera);
        return camera;
    }

    private static SimulatedCamera create(String serialNo, String ip) {
        SimulatedCamera old = find(serialNo);
        if (old != null) {
            LAN.remove(old);
        }
        int n = LAN.size() + 1;
        String mac = String.format(Locale.US, "3c:ef:8c:%02x:%02x:%02x", (serialNo.hashCode() >> 16) & 0xff,
                (serialNo.hashCode() >> 8) & 0xff, (serialNo.hashCode() + n) & 0xff);
        return new SimulatedCamera(serialNo, ip, mac);
    }

    /** The camera with this serial number (case-insensitive) or address, or null. */
    public static SimulatedCamera find(String serialNoOrIp) {
        if (serialNoOrIp == null) {
            return null;
        }
        String key = serialNoOrIp.trim();
        for (SimulatedCamera camera : LAN) {
            if (camera.serialNo.equalsIgnoreCase(key) || camera.ip.equals(key)) {
                return camera;
            }
        }
        return null;
    }

    static SimulatedCamera findByMac(String mac) {
        for (SimulatedCamera camera : LAN) {
            if (camera.mac.equalsIgnoreCase(mac.trim())) {
                return camera;
            }
        }
        return null;
    }

    public static List<SimulatedCamera> all() {
        return Collections.unmodifiableList(new ArrayList<>(LAN));
    }

    /** Takes every camera off the LAN and drops all logins and searches. */
    public static void reset() {
        LAN.clear();
        INetSDK.resetState();
    }

    public void remove() {
        LAN.remove(this);
    }

    // ---- identity ----

    public String getSerialNo() {
        return serialNo;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public synchronized String getDeviceType() {
        return deviceType;
    }

    public synchronized SimulatedCamera setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public synchronized int getChannelCount() {
        return channelCount;
    }

    public synchronized SimulatedCamera setChannelCount(int channelCount) {
        this.channelCount = channelCount;
        return this;
    }

    public synchronized boolean isOnline() {
        return online;
    }

    public SimulatedCamera setOnline(boolean online) {
        boolean cameUp;
        synchronized (this) {
            cameUp = online && !this.online;
            this.online = online;
        }
        if (cameUp) {
            INetSDK.announce(this);
        }
        return this;
    }

    /** The Wi-Fi the camera joined ("" when it was on the network from the start), or null while it waits. */
    public synchronized String getJoinedWifi() {
        return joinedSsid;
    }

    public synchronized String getJoinedWifiPassword() {
        return joinedPassword;
    }

    /** Joins this Wi-Fi and comes onto the network. */
    public void joinWifi(String ssid, String password) {
        synchronized (this) {
            joinedSsid = ssid;
            joinedPassword = password;
        }
        setOnline(true);
    }

    // ---- account ----

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Makes the camera initialised with this account (as if set up before). */
    public synchronized SimulatedCamera setAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
        this.initialized = true;
        this.leftLoginTimes = MAX_LOGIN_ATTEMPTS;
        return this;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getPassword() {
        return password;
    }

    public synchronized int getLeftLoginTimes() {
        return leftLoginTimes;
    }

    public synchronized int getPwdResetWay() {
        return pwdResetWay;
    }

    public synchronized SimulatedCamera setPwdResetWay(int pwdResetWay) {
        this.pwdResetWay = pwdResetWay;
        return this;
    }

    /** The security code printed on the camera ("" = it has none). */
    public synchronized String getSecurityCode() {
        return securityCode;
    }

    public synchronized SimulatedCamera setSecurityCode(String securityCode) {
        this.securityCode = securityCode == null ? "" : securityCode;
        return this;
    }

    /** Logs in to this camera as the device SDK does; returns the login handle or 0 (INetSDK.GetLastError). */
    public long login(String user, String password) {
        if (!isOnline()) {
            return 0;
        }
        return INetSDK.login(this, user, password, null, null);
    }

    synchronized boolean initAccount(String userName, String password) {
        if (initialized) {
            return false;
        }
        this.userName = userName;
        this.password = password;
        this.initialized = true;
        this.leftLoginTimes = MAX_LOGIN_ATTEMPTS;
        return true;
    }

    /** 0 when the account matches, else the SDK error code (wrong password, locked, unknown user). */
    synchronized int checkLogin(String user, String pwd) {
        if (leftLoginTimes <= 0) {
            return INetSDK.NET_LOGIN_ERROR_LOCKED;
        }
        if (!initialized || user == null || !user.equals(userName)) {
            return INetSDK.NET_LOGIN_ERROR_USER;
        }
        if (pwd == null || !pwd.equals(password)) {
            leftLoginTimes--;
            return leftLoginTimes <= 0 ? INetSDK.NET_LOGIN_ERROR_LOCKED : INetSDK.NET_LOGIN_ERROR_PASSWORD;
        }
        leftLoginTimes = MAX_LOGIN_ATTEMPTS;
        return 0;
    }

    synchronized boolean changePassword(String user, String oldPassword, String newPassword) {
        if (!user.equals(userName) || !oldPassword.equals(password)) {
            return false;
        }
        password = newPassword;
        return true;
    }

    // ---- configuration (JSON text per name and channel) ----

    public synchronized String getConfig(String name, int channel) {
        return configs.get(name + "#" + channel);
    }

    public synchronized SimulatedCamera putConfig(String name, int channel, String json) {
        configs.put(name + "#" + channel, json);
        return this;
    }

    // ---- records ----

    public synchronized SimulatedCamera addRecord(int channel, long startMs, long endMs, int type) {
        int sizeKb = (int) Math.max(1, (endMs - startMs) / 1000 * 64);
        records.add(new Record(channel, startMs, endMs, type, sizeKb));
        Collections.sort(records, (a, b) -> Long.compare(a.startMs, b.startMs));
        return this;
    }

    public synchronized List<Record> getRecords(int channel, long fromMs, long toMs) {
        List<Record> out = new ArrayList<>();
        for (Record r : records) {
            if (r.channel == channel && r.endMs > fromMs && r.startMs < toMs) {
                out.add(r);
            }
        }
        return out;
    }

    // ---- disk ----

    public synchronized SimulatedCamera setDisk(int volumeMb, int freeMb) {
        this.diskVolumeMb = volumeMb;
        this.diskFreeMb = freeMb;
        return this;
    }

    public synchronized int getDiskVolumeMb() {
        return diskVolumeMb;
    }

    public synchronized int getDiskFreeMb() {
        return diskFreeMb;
    }

    synchronized void formatDisk() {
        diskFreeMb = diskVolumeMb;
        records.clear();
    }

    // ---- Wi-Fi ----

    public synchronized SimulatedCamera addWifi(String ssid, int rssi, int authMode, int encrAlgr) {
        wifis.add(new Wifi(ssid, rssi, authMode, encrAlgr));
        return this;
    }

    public synchronized List<Wifi> getWifis() {
        return new ArrayList<>(wifis);
    }

    // ---- PTZ ----

    synchronized void ptz(int channel, int command, int step, boolean stop) {
        ptzCommands.add(channel + ":" + command + (stop ? ":stop" : ":start"));
        if (stop) {
            return;
        }
        int[] pos = ptzPositions.get(channel);
        if (pos == null) {
            pos = new int[3];
            ptzPositions.put(channel, pos);
        }
        int d = Math.max(1, step);
        switch (command) {
            case 0: pos[1] += d; break;          // up
            case 1: pos[1] -= d; break;          // down
            case 2: pos[0] -= d; break;          // left
            case 3: pos[0] += d; break;          // right
            case 4: pos[2] += d; break;          // zoom in
            case 5: pos[2] -= d; break;          // zoom out
            case 32: pos[0] -= d; pos[1] += d; break; // left up
            case 33: pos[0] += d; pos[1] += d; break; // right up
            case 34: pos[0] -= d; pos[1] -= d; break; // left down
            case 35: pos[0] += d; pos[1] -= d; break; // right down
            default: break;
        }
    }

    /** Turns a channel straight to a pan, tilt and zoom (a favourite, or a point of its panorama). */
    public synchronized void turnTo(int channel, int[] position) {
        ptzPositions.put(channel, position.clone());
    }

    /** Pan, tilt and zoom of a channel after the PTZ commands so far. */
    public synchronized int[] getPtzPosition(int channel) {
        int[] pos = ptzPositions.get(channel);
        return pos == null ? new int[3] : pos.clone();
    }

    /** The PTZ commands received, as "channel:command:start|stop". */
    public synchronized List<String> getPtzCommands() {
        return new ArrayList<>(ptzCommands);
    }

    // ---- push, IO, intercom ----

    synchronized void addPushSubscription(NET_MOBILE_PUSH_NOTIFY notify) {
        pushSubscriptions.add(notify);
    }

    public synchronized List<NET_MOBILE_PUSH_NOTIFY> getPushSubscriptions() {
        return new ArrayList<>(pushSubscriptions);
    }

    public synchronized int getIoState() {
        return ioState;
    }

    public synchronized SimulatedCamera setIoState(int ioState) {
        this.ioState = ioState;
        return this;
    }

    public synchronized int getCallState() {
        return callState;
    }

    /** Sets the intercom call state (2 = ringing/talking) and tells the attached listeners. */
    public void setCallState(int callState) {
        synchronized (this) {
            this.callState = callState;
        }
        INetSDK.reportCallState(this, callState);
    }

    /** Sends a device message (alarm, disconnect, ...) to the message callback of the SDK. */
    public boolean raiseMessage(int command, Object data) {
        return INetSDK.reportMessage(this, command, data);
    }

    DEVICE_NET_INFO_EX toNetInfo() {
        DEVICE_NET_INFO_EX info = new DEVICE_NET_INFO_EX();
        info.iIPVersion = 4;
        copy(ip, info.szIP);
        copy(mac, info.szMac);
        copy(serialNo, info.szSerialNo);
        copy(getDeviceType(), info.szDeviceType);
        copy(getDeviceType(), info.szDetailType);
        copy("255.255.255.0", info.szSubmask);
        copy(ip.substring(0, Math.max(0, ip.lastIndexOf('.'))) + ".1", info.szGateway);
        info.nPort = 37777;
        info.nHttpPort = 80;
        info.wVideoInputCh = getChannelCount();
        synchronized (this) {
            info.byInitStatus = (byte) (initialized ? 2 : 1);
            info.byPwdResetWay = (byte) pwdResetWay;
        }
        return info;
    }

    static void copy(String text, byte[] target) {
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, target, 0, Math.min(bytes.length, target.length - 1));
    }
}
