/*
 * Stand-in for the cloud platform behind the cloud component (com.mm.easy4IpApi) and the REST
 * transport (com.telberen.client): ONE in-memory cloud. It keeps accounts (with password, token
 * and session), the devices bound to each account with their channels, settings and shares,
 * alarm messages (with their pictures, kept as small JPEG files given by their file:// address,
 * and alarm videos), system messages, push configuration and the app upgrade offer. Everything
 * it answers comes from what the run put there. Cloud storage and purchases are never paid here.
 * For the live view it keeps each bound device's favourites, live shares, siren, switches and panorama.
 * A test sets the cloud up through the public methods (registerAccount, bindDevice, addAlarm,
 * addSystemMessage, setAppUpgrade, ...).
 */
package com.mm.easy4IpApi;

import com.company.NetSDK.SimulatedCamera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class Easy4IpCloud {
    public static final int OK = 20000;
    public static final int ERROR_PARAM = 40002;
    public static final int ERROR_USER_OR_PASSWORD = 40001;
    public static final int ERROR_ACCOUNT_EXISTS = 40003;
    public static final int ERROR_NOT_LOGGED_IN = 40112;
    public static final int ERROR_NO_CONTENT = 40114;
    public static final int ERROR_DEVICE_NOT_BOUND = 40101;
    public static final int ERROR_BOUND_BY_OTHER = 40108;
    public static final int ERROR_BOUND_BY_YOU = 40116;
    public static final int ERROR_SHARE_LIMIT = 40206;
    public static final int ERROR_NO_SUCH_ACCOUNT = 40207;
    public static final int ERROR_OLD_PASSWORD = 40213;
    public static final int ERROR_NO_PERMISSION = 40301;
    public static final int ERROR_WRONG_CODE = 40222;
    /** The account flows' codes (register, reset, bind, change, unbind), as the app's screens read them. */
    public static final int ERROR_PHONE_EXISTS = 23002;
    public static final int ERROR_EMAIL_EXISTS = 23003;
    public static final int ERROR_WRONG_ACCOUNT_CODE = 23020;
    public static final int ERROR_NOT_SUPPORTED = 60003;
    public static final int MAX_SHARES = 6;

    private static final Easy4IpCloud INSTANCE = new Easy4IpCloud();
    private static final String PASSWORD_SALT = "KEY_SALT_PLACEHOLDER";
    private static final String PASSWORD_IV = "0102030405060708";

    /** An account of the cloud. */
    public static final class Account {
        public final long userId;
        public final String username;
        String password;
        public String nickname = "";
        public String country = "";
        public String phone = "";
        public String email = "";
        public String avatarUrl = "";
        public String avatarMd5 = "";
        /** The account allows cloud decoding of its devices' records (account & security). */
        public volatile boolean cloudDecode;
        String token;
        String sessionId;
        final Map<String, String> configs = new LinkedHashMap<>();
        final List<String> feedback = new ArrayList<>();
        String pushToken = "";
        boolean pushEnabled = true;
        String pushPeriod = "00:00-23:59";
        int failedLogins;
        final List<JSONObject> pushMessages = new ArrayList<>();
        final List<JSONObject> videoMessages = new ArrayList<>();
        final Map<String, JSONObject> pushConfigs = new LinkedHashMap<>();

        Account(long userId, String username, String password) {
            this.userId = userId;
            this.username = username;
            this.password = password;
        }

        public String getToken() {
            return token;
        }

        public String getSessionId() {
            return sessionId;
        }

        public boolean checkPassword(String password) {
            return this.password.equals(password);
        }

        public synchronized String getConfig(String name) {
            return configs.get(name);
        }

        /** The push token this phone registered for the account ("" when none). */
        public synchronized String getPushToken() {
            return pushToken;
        }

        public synchronized boolean isPushEnabled() {
            return pushEnabled;
        }

        public synchronized String getPushPeriod() {
            return pushPeriod;
        }

        public synchronized List<String> getFeedback() {
            return new ArrayList<>(feedback);
        }
    }

    /** A device bound to an account. */
    public static final class Device {
        public final String sn;
        public long ownerId;
        public long bindId;
        public String name;
        public String devType = "IPC";
        public String model = "IPC-C22";
        public String family = "";
        public String deviceClass = "";
        public int platform = 2;
        public int pairMode = 8;
        public int channelCount = 1;
        public String devUser = "admin";
        public String devPwd = "";
        /** The session token devPwd is encrypted under (null: sent as it is). */
        public String devPwdKey;
        public String version = "2.840.0000000.1.R";
        public String build = "2021-06-01 00:00:00";
        public String upgradeVersion = "";
        public String upgradeBuild = "";
        public String upgradeUrl = "";
        public String upgradeDescription = "";
        public int upgradePercent = -1;
        public boolean online = true;
        public String cryptKeyMd5 = "";
        public String imageUrl = "";
        public String imageMd5 = "";
        public int imageType;
        public final List<String> channelNames = new ArrayList<>();
        public final List<String> capabilities = new ArrayList<>();
        public final List<String> channelCapabilities = new ArrayList<>();
        public final List<String> shares = new ArrayList<>();
        public final Map<String, Boolean> abilities = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Boolean>> channelAbilities = new LinkedHashMap<>();
        public final Map<Integer, Boolean> channelAlarm = new LinkedHashMap<>();
        public final Map<String, JSONObject> settings = new LinkedHashMap<>();
        public final List<JSONObject> accessories = new ArrayList<>();
        public boolean wifiEnabled = true;
        public String wifiSsid = "";
        public final List<String> linked = new ArrayList<>();
        /** Security code resets asked for the device (ResetSecurityCode). */
        public int securityResets;
        /** How often the device was woken (DeviceWakeUp). */
        public int wakeUps;
        /** Accessories waiting in pairing mode near this hub: serial → type (test hook: pendingAccessory). */
        public final Map<String, String> pendingAccessories = new LinkedHashMap<>();
        /** Door-call actions the device received ("answer", "refuse", "hangup"; HangupRingBell). */
        public final List<String> doorCallActions = new ArrayList<>();

        Device(String sn) {
            this.sn = sn;
            this.name = sn;
        }

        /** Online as its simulated camera is, when there is one; else as set. */
        public boolean isOnline() {
            SimulatedCamera camera = SimulatedCamera.find(sn);
            return camera != null ? camera.isOnline() : online;
        }

        /** Test hook: an accessory of this type waits in pairing mode near this hub (app.startApAddDevice pairs it). */
        public synchronized void pendingAccessory(String apSn, String type) {
            pendingAccessories.put(apSn, type);
        }

        public synchronized JSONObject setting(String key) {
            JSONObject o = settings.get(key);
            if (o == null) {
                o = new JSONObject();
                settings.put(key, o);
            }
            return o;
        }
    }

    /** An alarm message of a device channel (with pictures and, optionally, an alarm video). */
    public static final class Alarm {
        public final long id;
        public final String sn;
        public final int channel;
        public final String type;
        public final long timeMs;
        public final List<String> pictures = new ArrayList<>();
        public String thumbUrl = "";
        public String token = UUID.randomUUID().toString().replace("-", "");
        public long recordBeginMs;
        public long recordEndMs;
        public String recordPath = "";
        public boolean read;
        /** The accessory (AP) of a hub that raised it; "" for a channel alarm. */
        public String apId = "";
        /** The camera alarms linked to an accessory alarm (recorded when it went off). */
        public final List<Alarm> linked = new ArrayList<>();

        Alarm(long id, String sn, int channel, String type, long timeMs) {
            this.id = id;
            this.sn = sn;
            this.channel = channel;
            this.type = type;
            this.timeMs = timeMs;
        }

        public boolean hasVideo() {
            return recordEndMs > recordBeginMs;
        }
    }

    /** A system (notice) message for all users. */
    public static final class SystemMessage {
        public final long id;
        public final int type;
        public final String title;
        public final String content;
        public final long timeMs;
        public String image = "";
        public String url = "";

        SystemMessage(long id, int type, String title, String content, long timeMs) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
            this.timeMs = timeMs;
        }
    }

    private final AtomicLong ids = new AtomicLong(1000);
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<Alarm> alarms = new ArrayList<>();
    private final List<SystemMessage> systemMessages = new ArrayList<>();
    private final Map<String, String> verificationCodes = new LinkedHashMap<>();
    private final Set<String> captchaRequired = new HashSet<>();
    private final Map<String, String> captchaOwners = new LinkedHashMap<>();
    private String captchaWaiting;
    private volatile Account current;
    private volatile JSONObject appUpgrade;

    private Easy4IpCloud() {
    }

    public static Easy4IpCloud get() {
        return INSTANCE;
    }

    /** Empties the cloud. */
    public synchronized void reset() {
        accounts.clear();
        devices.clear();
        alarms.clear();
        systemMessages.clear();
        verificationCodes.clear();
        captchaRequired.clear();
        captchaOwners.clear();
        captchaWaiting = null;
        current = null;
        appUpgrade = null;
    }

    /** Lower-case hex MD5 of the text. */
    public static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The password hash (MD5 hex) that register, reset and change send wrapped: base64 of
     * AES/CBC/PKCS5 under the lower-case MD5 hex of the protocol salt, with the protocol IV. Null
     * when the text is no such wrapping.
     */
    static String unwrapPassword(String wire) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(PASSWORD_SALT).getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(PASSWORD_IV.getBytes(StandardCharsets.UTF_8)));
            String hash = new String(cipher.doFinal(Base64.getMimeDecoder().decode(wire == null ? "" : wire)), StandardCharsets.UTF_8);
            return hash.matches("[0-9A-Fa-f]{32}") ? hash : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    // ------------------------------------------------------------------ accounts

    /** Creates an account; null when the name is taken or empty. */
    public synchronized Account registerAccount(String username, String password) {
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            return null;
        }
        String key = username.trim().toLowerCase();
        if (accounts.containsKey(key)) {
            return null;
        }
        Account a = new Account(nextId(), username.trim(), password);
        a.nickname = username.trim();
        if (username.contains("@")) {
            a.email = username.trim();
        } else {
            a.phone = username.trim();
        }
        accounts.put(key, a);
        return a;
    }

    /** An account made by a code check (registration), without a password until one is set. */
    synchronized Account createPending(String username) {
        String key = username.trim().toLowerCase();
        Account a = accounts.get(key);
        if (a != null) {
            return null;
        }
        a = new Account(nextId(), username.trim(), "");
        a.nickname = username.trim();
        if (username.contains("@")) {
            a.email = username.trim();
        } else {
            a.phone = username.trim();
        }
        accounts.put(key, a);
        return a;
    }

    synchronized void setPassword(Account a, String password) {
        a.password = password == null ? "" : password;
    }

    public synchronized int getFailedLogins(String username) {
        Account a = findAccount(username);
        return a == null ? 0 : a.failedLogins;
    }

    /** Test hook: a personal (push centre) message for the account. */
    public synchronized JSONObject addPushMessage(String username, String type, String title, String content,
                                                  String deviceId, int channelId, long timeMs) {
        Account a = findAccount(username);
        if (a == null) {
            return null;
        }
        JSONObject m = new JSONObject();
        try {
            m.put("msgId", nextId());
            m.put("msgType", type);
            m.put("title", title);
            m.put("content", content);
            m.put("deviceId", deviceId == null ? "" : deviceId);
            m.put("channelId", String.valueOf(channelId));
            m.put("timeMs", timeMs);
        } catch (JSONException e) {
            return null;
        }
        a.pushMessages.add(m);
        return m;
    }

    /** Test hook: a video message (a clip a device sent) for the account. */
    public synchronized JSONObject addVideoMessage(String username, String deviceId, int channelId, String name, long timeMs) {
        Account a = findAccount(username);
        if (a == null) {
            return null;
        }
        JSONObject m = new JSONObject();
        try {
            long id = nextId();
            m.put("msgId", id);
            m.put("deviceId", deviceId);
            m.put("channelId", String.valueOf(channelId));
            m.put("name", name);
            m.put("picUrl", picture(deviceId, id));
            m.put("recordId", id);
            m.put("recordToken", UUID.randomUUID().toString().replace("-", ""));
            m.put("region", "");
            m.put("timeMs", timeMs);
        } catch (JSONException e) {
            return null;
        }
        a.videoMessages.add(m);
        return m;
    }

    synchronized List<JSONObject> pushMessagesOf(Account a) {
        return new ArrayList<>(a.pushMessages);
    }

    synchronized List<JSONObject> videoMessagesOf(Account a) {
        return new ArrayList<>(a.videoMessages);
    }

    public synchronized Account findAccount(String username) {
        return username == null ? null : accounts.get(username.trim().toLowerCase());
    }

    public synchronized Account findAccountByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account findAccountById(long userId) {
        for (Account a : accounts.values()) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /**
     * Signs in: OK with a fresh token and session for the right password, ERROR_USER_OR_PASSWORD
     * otherwise (unknown account or wrong password). The signed-in account becomes current.
     */
    public synchronized int login(String username, String password) {
        Account a = findAccount(username);
        if (a == null || password == null || a.password.isEmpty() || !a.checkPassword(password)) {
            if (a != null) {
                a.failedLogins++;
            }
            return ERROR_USER_OR_PASSWORD;
        }
        a.failedLogins = 0;
        a.token = "token/" + UUID.randomUUID().toString().replace("-", "");
        a.sessionId = UUID.randomUUID().toString();
        current = a;
        return OK;
    }

    /** Signs in with a token handed out before; false when no account holds it. */
    public synchronized boolean useToken(String token) {
        Account a = findAccountByToken(token);
        if (a != null) {
            current = a;
        }
        return a != null;
    }

    public synchronized void logout() {
        if (current != null) {
            current.token = null;
            current.sessionId = null;
        }
        current = null;
    }

    public Account getCurrentAccount() {
        return current;
    }

    public synchronized int changePassword(Account a, String oldPassword, String newPassword) {
        if (a == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (!a.checkPassword(oldPassword)) {
            return ERROR_OLD_PASSWORD;
        }
        if (newPassword == null || newPassword.isEmpty()) {
            return ERROR_PARAM;
        }
        a.password = newPassword;
        return OK;
    }

    /** Sets a new password with a verification code sent to the account before (sendCode). */
    public synchronized int resetPassword(String username, String code, String newPassword) {
        Account a = findAccount(username);
        if (a == null) {
            return ERROR_NO_SUCH_ACCOUNT;
        }
        if (code == null || !code.equals(verificationCodes.get(a.username.toLowerCase()))) {
            return ERROR_WRONG_ACCOUNT_CODE;
        }
        verificationCodes.remove(a.username.toLowerCase());
        a.password = newPassword;
        return OK;
    }

    /** Makes (and keeps) a six-digit code for this address, as if mailed or texted to it. */
    public synchronized String sendCode(String address) {
        String code = String.format("%06d", (int) (Math.abs(UUID.randomUUID().getLeastSignificantBits()) % 1000000));
        verificationCodes.put(address.trim().toLowerCase(), code);
        return code;
    }

    public synchronized boolean checkCode(String address, String code) {
        return code != null && address != null && code.equals(verificationCodes.get(address.trim().toLowerCase()));
    }

    /** Test hook: the cloud asks for the picture captcha before it signs in this account or sends it a code. */
    public synchronized void requireCaptcha(String account) {
        captchaRequired.add(account.trim().toLowerCase());
    }

    /** True when the account must pass the captcha first; the pictures asked for next are then its. */
    synchronized boolean captchaDue(String account) {
        String key = account == null ? "" : account.trim().toLowerCase();
        if (!captchaRequired.contains(key)) {
            return false;
        }
        captchaWaiting = key;
        return true;
    }

    /** The characters of a new captcha picture (codeId), for the account last refused for want of one. */
    synchronized String newCaptcha(String codeId) {
        captchaOwners.put(codeId, captchaWaiting == null ? "" : captchaWaiting);
        return sendCode("img:" + codeId);
    }

    /** Checks the characters typed for a captcha picture; right ones lift the account's captcha. */
    synchronized boolean passCaptcha(String codeId, String code) {
        if (!checkCode("img:" + codeId, code)) {
            return false;
        }
        verificationCodes.remove("img:" + codeId.trim().toLowerCase());
        captchaRequired.remove(captchaOwners.remove(codeId));
        return true;
    }

    /** What the last captcha picture made for this account shows (null when none). */
    public synchronized String getCaptchaText(String account) {
        String text = null;
        for (Map.Entry<String, String> e : captchaOwners.entrySet()) {
            if (e.getValue().equalsIgnoreCase(account == null ? "" : account.trim())) {
                text = getSentCode("img:" + e.getKey());
            }
        }
        return text;
    }

    /** The last code made for this address (what the user would read in the mail or text). */
    public synchronized String getSentCode(String address) {
        return address == null ? null : verificationCodes.get(address.trim().toLowerCase());
    }

    // ------------------------------------------------------------------ devices

    /**
     * Binds the device to the account (as the add-device flow does): OK, ERROR_BOUND_BY_YOU or
     * ERROR_BOUND_BY_OTHER. Channel count and online state follow its simulated camera when there
     * is one.
     */
    public synchronized int bindDevice(Account owner, String sn, String devUser, String devPwd) {
        if (owner == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (sn == null || sn.trim().isEmpty()) {
            return ERROR_PARAM;
        }
        Device d = devices.get(sn.toUpperCase());
        if (d != null) {
            return d.ownerId == owner.userId ? ERROR_BOUND_BY_YOU : ERROR_BOUND_BY_OTHER;
        }
        d = new Device(sn.trim());
        d.ownerId = owner.userId;
        d.bindId = nextId();
        d.devUser = devUser == null || devUser.isEmpty() ? "admin" : devUser;
        d.devPwd = devPwd == null ? "" : devPwd;
        d.devPwdKey = owner.token;
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera != null) {
            d.channelCount = Math.max(1, camera.getChannelCount());
            d.devType = camera.getDeviceType();
        }
        for (int i = 0; i < d.channelCount; i++) {
            d.channelNames.add(d.name + "-" + (i + 1));
            d.channelAlarm.put(i, true);
        }
        d.capabilities.add("WLAN");
        d.capabilities.add("AlarmMD");
        d.channelCapabilities.add("PTZ");
        d.channelCapabilities.add("AudioTalk");
        d.channelCapabilities.add("MotionDetect");
        devices.put(d.sn.toUpperCase(), d);
        return OK;
    }

    /** Test hook: binds a device to the signed-in account. */
    public Device bindDevice(String sn) {
        int r = bindDevice(current, sn, "admin", "");
        return r == OK || r == ERROR_BOUND_BY_YOU ? findDevice(sn) : null;
    }

    public synchronized Device findDevice(String sn) {
        return sn == null ? null : devices.get(sn.trim().toUpperCase());
    }

    /** Whether the serial is an accessory waiting in pairing mode near one of the hubs. */
    public boolean isPendingAccessory(String sn) {
        List<Device> hubs;
        synchronized (this) {
            hubs = new ArrayList<>(devices.values());
        }
        for (Device d : hubs) {
            synchronized (d) {
                if (d.pendingAccessories.containsKey(sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized int unbindDevice(Account a, String sn) {
        Device d = findDevice(sn);
        if (a == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (d == null) {
            return ERROR_DEVICE_NOT_BOUND;
        }
        if (d.ownerId != a.userId) {
            if (d.shares.remove(a.username)) {
                return OK;
            }
            return ERROR_NO_PERMISSION;
        }
        devices.remove(d.sn.toUpperCase());
        List<Alarm> gone = new ArrayList<>();
        for (Alarm al : alarms) {
            if (al.sn.equalsIgnoreCase(sn)) {
                gone.add(al);
            }
        }
        alarms.removeAll(gone);
        return OK;
    }

    /** Devices the account owns, then those shared with it. */
    public synchronized List<Device> devicesOf(Account a) {
        List<Device> out = new ArrayList<>();
        if (a == null) {
            return out;
        }
        for (Device d : devices.values()) {
            if (d.ownerId == a.userId) {
                out.add(d);
            }
        }
        for (Device d : devices.values()) {
            if (d.ownerId != a.userId && d.shares.contains(a.username)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The device if the account owns it or has it shared; else null. */
    public synchronized Device deviceOf(Account a, String sn) {
        Device d = findDevice(sn);
        if (d == null || a == null) {
            return null;
        }
        return d.ownerId == a.userId || d.shares.contains(a.username) ? d : null;
    }

    public synchronized int share(Account a, String sn, String toUser) {
        Device d = findDevice(sn);
        if (a == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (d == null || d.ownerId != a.userId) {
            return ERROR_DEVICE_NOT_BOUND;
        }
        Account to = findAccount(toUser);
        if (to == null || to.userId == a.userId) {
            return ERROR_NO_SUCH_ACCOUNT;
        }
        if (d.shares.contains(to.username)) {
            return OK;
        }
        if (d.shares.size() >= MAX_SHARES) {
            return ERROR_SHARE_LIMIT;
        }
        d.shares.add(to.username);
        return OK;
    }

    public synchronized int unshare(Account a, String sn, String user) {
        Device d = findDevice(sn);
        if (a == null) {
            return ERROR_NOT_LOGGED_IN;
        }
        if (d == null) {
            return ERROR_DEVICE_NOT_BOUND;
        }
        if (d.ownerId != a.userId && !a.username.equalsIgnoreCase(user)) {
            return ERROR_NO_PERMISSION;
        }
        for (String s : new ArrayList<>(d.shares)) {
            if (s.equalsIgnoreCase(user)) {
                d.shares.remove(s);
                return OK;
            }
        }
        return ERROR_NO_SUCH_ACCOUNT;
    }

    public String ownerName(Device d) {
        Account a = findAccountById(d.ownerId);
        return a == null ? "" : a.username;
    }

    // ------------------------------------------------------------------ alarms

    /** Test hook: an alarm of a device channel at this time, with one picture. */
    public synchronized Alarm addAlarm(String sn, int channel, String type, long timeMs) {
        Alarm a = new Alarm(nextId(), sn, channel, type, timeMs);
        a.pictures.add(picture(sn, a.id));
        a.thumbUrl = a.pictures.get(0);
        a.recordPath = sn + "/" + channel + "/" + a.id + ".mp4";
        alarms.add(a);
        Collections.sort(alarms, (x, y) -> Long.compare(x.timeMs, y.timeMs));
        return a;
    }

    /** The picture taken at an alarm or for a video message, kept as a small JPEG file: its file:// address. */
    private static String picture(String sn, long id) {
        try {
            File file = File.createTempFile("alarm-" + sn + "-" + id + "-", ".jpg");
            file.deleteOnExit();
            ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", file);
            return Easy4IpPictures.keep(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Test hook: an alarm of an accessory (apId) of a hub device at this time (type: the alarm
     * type code as text, e.g. "8" door), with the camera alarms (addAlarm) linked to it.
     */
    public synchronized Alarm addApAlarm(String sn, String apId, String type, long timeMs, Alarm... linkedCameraAlarms) {
        Alarm a = new Alarm(nextId(), sn, -1, type, timeMs);
        a.apId = apId;
        Collections.addAll(a.linked, linkedCameraAlarms);
        alarms.add(a);
        Collections.sort(alarms, (x, y) -> Long.compare(x.timeMs, y.timeMs));
        return a;
    }

    /** The channel alarms (channel < 0: of every channel) of a device in a time span, oldest first. */
    public synchronized List<Alarm> alarmsOf(String sn, int channel, long fromMs, long toMs) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : alarms) {
            if ((sn == null || a.sn.equalsIgnoreCase(sn)) && (channel < 0 || a.channel == channel) && a.apId.isEmpty()
                    && a.timeMs >= fromMs && a.timeMs <= toMs) {
                out.add(a);
            }
        }
        return out;
    }

    /** The alarms of a hub's accessory (apId null: of every accessory) in a time span, oldest first. */
    public synchronized List<Alarm> apAlarmsOf(String sn, String apId, long fromMs, long toMs) {
        List<Alarm> out = new ArrayList<>();
        for (Alarm a : alarms) {
            if (a.sn.equalsIgnoreCase(sn) && !a.apId.isEmpty() && (apId == null || a.apId.equalsIgnoreCase(apId))
                    && a.timeMs >= fromMs && a.timeMs <= toMs) {
                out.add(a);
            }
        }
        return out;
    }

    public synchronized Alarm findAlarm(long id) {
        for (Alarm a : alarms) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized boolean removeAlarm(long id) {
        Alarm a = findAlarm(id);
        return a != null && alarms.remove(a);
    }

    /** The [begin, end] (ms) of the alarm video of this device channel named by path/key/token; null when none. */
    public synchronized long[] findRecordSpan(String sn, int channel, String nameOrPath, String token) {
        for (Alarm a : alarms) {
            if (!a.hasVideo() || sn == null || !a.sn.equalsIgnoreCase(sn)) {
                continue;
            }
            boolean named = (nameOrPath != null && !nameOrPath.isEmpty()
                    && (nameOrPath.equals(a.recordPath) || nameOrPath.equals(String.valueOf(a.id))))
                    || (token != null && !token.isEmpty() && token.equals(a.token));
            if (named) {
                return new long[]{a.recordBeginMs, a.recordEndMs};
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ system messages, app upgrade

    public synchronized SystemMessage addSystemMessage(int type, String title, String content, long timeMs) {
        SystemMessage m = new SystemMessage(nextId(), type, title, content, timeMs);
        systemMessages.add(m);
        return m;
    }

    public synchronized List<SystemMessage> systemMessages(int type) {
        List<SystemMessage> out = new ArrayList<>();
        for (SystemMessage m : systemMessages) {
            if (type < 0 || m.type == type) {
                out.add(m);
            }
        }
        Collections.sort(out, (x, y) -> Long.compare(y.timeMs, x.timeMs));
        return out;
    }

    /** Offers this app version (force = a required update); null removes the offer. */
    public void setAppUpgrade(String version, String url, String description, boolean force) {
        if (version == null) {
            appUpgrade = null;
            return;
        }
        JSONObject o = new JSONObject();
        try {
            o.put("Version", version);
            o.put("Url", url == null ? "" : url);
            o.put("Description", description == null ? "" : description);
            o.put("Force", force);
        } catch (JSONException e) {
            return;
        }
        appUpgrade = o;
    }

    JSONObject getAppUpgrade() {
        return appUpgrade;
    }

    static JSONArray toArray(List<?> list) {
        JSONArray a = new JSONArray();
        for (Object o : list) {
            a.put(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ live view: favourites, siren, live shares, panorama

    /** Seconds the siren of a sound camera sounds once started. */
    public static final int SIREN_SECONDS = 60;
    /** The panorama picture a camera builds: a full turn wide and from the horizon straight down high, a pixel a degree. */
    public static final int PANORAMA_WIDTH = 360;
    public static final int PANORAMA_HEIGHT = 90;

    /** A favourite of a device channel: a PTZ position kept with its name and the picture taken there. */
    public static final class Favourite {
        public String name;
        /** The picture's address ("" when none was sent). */
        public final String picUrl;
        /** Pan, tilt and zoom of the channel there. */
        public final int[] position;

        Favourite(String name, String picUrl, int[] position) {
            this.name = name;
            this.picUrl = picUrl;
            this.position = position;
        }
    }

    /** A channel's live share: the page it is watched on, its token and when it ends (seconds since the epoch; 0 closed). */
    public static final class LiveShare {
        public final String token = UUID.randomUUID().toString().replace("-", "");
        public final String page = "https://cloud.invalid/live/" + token;
        public long expire;
    }

    /** What a bound device keeps for the live view (guarded by the device). */
    public static final class LiveState {
        /** The favourites of each channel, in the order they were added. */
        public final Map<Integer, List<Favourite>> favourites = new LinkedHashMap<>();
        public final Map<Integer, LiveShare> liveShares = new LinkedHashMap<>();
        /** Switches by type and channel ("alarm#": a hub's alarm sound): "on" or "off". */
        public final Map<String, String> switches = new LinkedHashMap<>();
        /** When the siren falls silent (ms since the epoch; 0: silent). */
        public long sirenEndsMs;
        /** The address of the panorama picture ("" until one is built). */
        public String panoramaUrl = "";
        /** Percent of the panorama built; -1 when no build was started or it was stopped. */
        public int panoramaProgress = -1;
    }

    /** Live view state of the bound devices; a device unbound (or the cloud emptied) takes its state along. */
    private final Map<Device, LiveState> liveStates = new java.util.WeakHashMap<>();

    public synchronized LiveState liveState(Device d) {
        return liveStates.computeIfAbsent(d, k -> new LiveState());
    }

    /** The panorama a camera built, kept as a JPEG file: its file:// address. */
    public static String panoramaPicture(String sn) {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(PANORAMA_WIDTH, PANORAMA_HEIGHT, BufferedImage.TYPE_INT_RGB), "jpg", out);
            return Easy4IpPictures.keep("panorama-" + sn + "-", out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
