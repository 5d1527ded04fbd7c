/*
 * Stand-in for the cloud component (com.mm.easy4IpApi): Easy4IpComponentApi, the app's calls to
 * the cloud platform. Each call takes the JSON its callers build and answers the JSON they parse
 * ("Result" 20000 and "Msg" "Success" when it worked, else an error code and message), computed
 * from the one in-memory cloud (Easy4IpCloud) and, for what only a device knows, from its
 * simulated camera. The account acted for is the one whose token was given with SetToken. Cloud
 * storage and purchases answer unpaid. Also the component's AES helpers (AesEncrypt/AesDecrypt:
 * AES-128-ECB keyed by the MD5 of the key text; AesEncrypt256/AesDecrypt256: AES-256-CBC keyed by
 * the SHA-256 of the key text; Base64 text). The cloud's pictures (a device's cover, alarm pictures
 * by GetPictureUrlList) are given by their http address on the picture server (Easy4IpPictures).
 */
package com.mm.easy4IpApi;

import com.company.NetSDK.SimulatedCamera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Easy4IpComponentApi {
    private static final Easy4IpComponentApi INSTANCE = new Easy4IpComponentApi();

    private final Easy4IpCloud cloud = Easy4IpCloud.get();
    private final Map<String, String> servers = new LinkedHashMap<>();
    private volatile int lastError;
    private volatile boolean useSsl;
    private volatile String caPath = "";
    private volatile String clientInfo = "{}";
    private volatile String userAgent = "{}";
    private volatile String sdkConfig = "{}";
    private volatile ISdkListener listener;

    public static Easy4IpComponentApi instance() {
        return INSTANCE;
    }

    // ================================================================== replies

    private String ok(JSONObject o) {
        lastError = 0;
        try {
            o.put("Result", Easy4IpCloud.OK);
            o.put("Msg", "Success");
        } catch (JSONException e) {
            return "{\"Result\":20000,\"Msg\":\"Success\"}";
        }
        return o.toString();
    }

    private String ok() {
        return ok(new JSONObject());
    }

    private String error(int code) {
        lastError = code;
        return "{\"Result\":" + code + ",\"Msg\":\"" + message(code) + "\"}";
    }

    private static String message(int code) {
        switch (code) {
            case Easy4IpCloud.ERROR_USER_OR_PASSWORD: return "Wrong user or password";
            case Easy4IpCloud.ERROR_NOT_LOGGED_IN: return "Invalid token";
            case Easy4IpCloud.ERROR_NO_CONTENT: return "No content";
            case Easy4IpCloud.ERROR_DEVICE_NOT_BOUND: return "Device not bound to this account";
            case Easy4IpCloud.ERROR_BOUND_BY_OTHER: return "Device bound by another account";
            case Easy4IpCloud.ERROR_BOUND_BY_YOU: return "Device already bound by you";
            case Easy4IpCloud.ERROR_SHARE_LIMIT: return "Too many shares";
            case Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT: return "No such account";
            case Easy4IpCloud.ERROR_NO_PERMISSION: return "No permission";
            case Easy4IpCloud.ERROR_WRONG_CODE: return "Code does not match";
            case Easy4IpCloud.ERROR_NOT_SUPPORTED: return "Not supported";
            case 20400: return "Device not found";
            default: return "Error";
        }
    }

    private static JSONObject parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return new JSONObject();
        }
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    private Easy4IpCloud.Account account() {
        return cloud.getCurrentAccount();
    }

    /** The device of the signed-in account (owned or shared), or null (lastError set). */
    private Easy4IpCloud.Device device(String sn) {
        Easy4IpCloud.Account a = account();
        if (a == null) {
            lastError = Easy4IpCloud.ERROR_NOT_LOGGED_IN;
            return null;
        }
        Easy4IpCloud.Device d = cloud.deviceOf(a, sn);
        if (d == null) {
            lastError = Easy4IpCloud.ERROR_DEVICE_NOT_BOUND;
        }
        return d;
    }

    /** For device calls that need the device to answer: its error, or 0. */
    private int reach(Easy4IpCloud.Device d) {
        if (d == null) {
            return lastError;
        }
        return d.isOnline() ? 0 : 40300;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    // ================================================================== set-up

    public void InitEasy4IpSDK(String config) {
        sdkConfig = config == null ? "{}" : config;
    }

    public void SetUseSSL(boolean use) {
        useSsl = use;
    }

    public void SetCaInfo(boolean enable, String path) {
        caPath = enable && path != null ? path : "";
    }

    public void SetClientInfo(String info) {
        clientInfo = info == null ? "{}" : info;
    }

    public void SetUserAgent(String agent) {
        userAgent = agent == null ? "{}" : agent;
    }

    /** Acts for the account holding this token from now on (secret: the account's user secret). */
    public void SetToken(String token, String unused, String secret) {
        if (!cloud.useToken(token)) {
            lastError = Easy4IpCloud.ERROR_NOT_LOGGED_IN;
        }
    }

    public void SetListener(ISdkListener listener) {
        this.listener = listener;
    }

    /** The cloud ends this session (the account signed in elsewhere): the listener hears status. */
    public void notifyStatus(int status) {
        ISdkListener l = listener;
        if (l != null) {
            l.onStatus(status);
        }
    }

    private void server(String name, String host, int port) {
        servers.put(name, host + ":" + port);
    }

    public void SetCfsSvrInfo(String host, int port) { server("cfs", host, port); }
    public void SetApsSvrInfo(String host, int port) { server("aps", host, port); }
    public void SetCSSvrInfo(String host, int port) { server("cs", host, port); }
    public void SetFaqSvrInfo(String host, int port) { server("faq", host, port); }
    public void SetVqsSvrInfo(String host, int port) { server("vqs", host, port); }
    public void SetUadSvrInfo(String host, int port) { server("uad", host, port); }
    public void SetWebSvrInfo(String host, int port) { server("web", host, port); }
    public void SetDusSvrInfo(String host, int port) { server("dus", host, port); }
    public void SetMssSvrInfo(String host, int port) { server("mss", host, port); }
    public void SetMtsSvrInfo(String host, int port) { server("mts", host, port); }
    public void SetUsvSvrInfo(String host, int port) { server("usv", host, port); }

    public String GetFaqSvrIp() {
        String s = servers.get("faq");
        return s == null ? "" : s.substring(0, s.lastIndexOf(':'));
    }

    public int GetFaqSvrPort() {
        String s = servers.get("faq");
        return s == null ? 0 : toInt(s.substring(s.lastIndexOf(':') + 1), 0);
    }

    /** The code of the last failed call (0 after a call that worked). */
    public int GetErrorCode() {
        return lastError;
    }

    // ================================================================== crypto

    public String AesEncrypt(String key, String text) {
        return crypt(true, false, key, text);
    }

    public String AesDecrypt(String key, String text) {
        return crypt(false, false, key, text);
    }

    public String AesEncrypt256(String key, String text) {
        return crypt(true, true, key, text);
    }

    public String AesDecrypt256(String key, String text) {
        return crypt(false, true, key, text);
    }

    private static String crypt(boolean encrypt, boolean strong, String key, String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] k = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
            Cipher c;
            if (strong) {
                byte[] sha = MessageDigest.getInstance("SHA-256").digest(k);
                byte[] iv = Arrays.copyOf(MessageDigest.getInstance("MD5").digest(k), 16);
                c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(sha, "AES"), new IvParameterSpec(iv));
            } else {
                byte[] md5 = MessageDigest.getInstance("MD5").digest(k);
                c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(md5, "AES"));
            }
            if (encrypt) {
                return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(c.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** {"nonce","timestamp","sign"}: sign = MD5 of "key:nonce:timestamp:content". */
    public String GenerateAuthorization(String key, String content) {
        JSONObject o = new JSONObject();
        try {
            String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            o.put("nonce", nonce);
            o.put("timestamp", timestamp);
            o.put("sign", Easy4IpCloud.md5(key + ":" + nonce + ":" + timestamp + ":" + content));
        } catch (JSONException e) {
            return "{}";
        }
        return o.toString();
    }

    // ================================================================== app

    /** {"Upgrade": 0 none / 1 required / 2 optional, "Version","Url","Description"}. */
    public String GetUpgradeInfo(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        JSONObject offer = cloud.getAppUpgrade();
        JSONObject o = new JSONObject();
        try {
            String current = req.optString("ClientVer");
            if (offer != null && compareVersions(offer.optString("Version"), current) > 0) {
                o.put("Upgrade", offer.optBoolean("Force") ? 1 : 2);
                o.put("Version", offer.optString("Version"));
                o.put("Url", offer.optString("Url"));
                o.put("Description", offer.optString("Description"));
            } else {
                o.put("Upgrade", 0);
                o.put("Version", current);
            }
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        return ok(o);
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\.");
        String[] y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0;
            int q = i < y.length ? toInt(y[i], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    public String UploadFeedback(String body) {
        JSONObject req = parse(body);
        Easy4IpCloud.Account a = account();
        if (a == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        if (req == null || req.optString("Content").trim().isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (a) {
            a.feedback.add(req.optString("Content") + " | " + req.optString("ContactWay"));
        }
        return ok();
    }

    /** Stores a named configuration of the account: {"Name","Content"} (Content may be text or JSON). */
    public String UploadConfig(String body) {
        JSONObject req = parse(body);
        Easy4IpCloud.Account a = account();
        if (a == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        if (req == null || req.optString("Name").isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (a) {
            a.configs.put(req.optString("Name"), String.valueOf(req.opt("Content")));
        }
        return ok();
    }

    /** {"Content": what was uploaded under {"Name"}, or [] when nothing was}. */
    public String GetConfigContent(String body) {
        JSONObject req = parse(body);
        Easy4IpCloud.Account a = account();
        if (a == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        if (req == null || req.optString("Name").isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String content = a.getConfig(req.optString("Name"));
        return ok(obj("Content", content == null ? new JSONArray() : jsonValue(content)));
    }

    /** {"ContentArray":[content of each name in "NameArray" (null when none)]}. */
    public String BatchGetConfigContent(String body) {
        JSONObject req = parse(body);
        Easy4IpCloud.Account a = account();
        if (a == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        JSONArray names = req == null ? null : req.optJSONArray("NameArray");
        JSONArray contents = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            contents.put(jsonValue(a.getConfig(names.optString(i))));
        }
        JSONObject o = new JSONObject();
        try {
            o.put("ContentArray", contents);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        return ok(o);
    }

    private static Object jsonValue(String text) {
        if (text == null) {
            return JSONObject.NULL;
        }
        try {
            String t = text.trim();
            if (t.startsWith("[")) {
                return new JSONArray(t);
            }
            if (t.startsWith("{")) {
                return new JSONObject(t);
            }
        } catch (JSONException e) {
            return text;
        }
        return text;
    }

    /** System notices of a type: {"Type","PageNum","NumsPerPage","Order"} → {"Nty":[{title,time,content,image}]}. */
    public String GetSystemNty(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        List<Easy4IpCloud.SystemMessage> all = cloud.systemMessages(req.optInt("Type", -1));
        if ("ASC".equalsIgnoreCase(req.optString("Order"))) {
            java.util.Collections.reverse(all);
        }
        int per = Math.max(1, req.optInt("NumsPerPage", 20));
        int page = Math.max(1, req.optInt("PageNum", 1));
        JSONArray nty = new JSONArray();
        try {
            for (int i = (page - 1) * per; i < all.size() && i < page * per; i++) {
                Easy4IpCloud.SystemMessage m = all.get(i);
                JSONObject j = new JSONObject();
                j.put("id", m.id);
                j.put("title", m.title);
                j.put("time", formatTime(m.timeMs));
                j.put("content", m.content);
                j.put("image", m.image);
                nty.put(j);
            }
            JSONObject o = new JSONObject();
            o.put("Nty", nty);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    static String formatTime(long ms) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return f.format(new java.util.Date(ms));
    }

    // ================================================================== device list, bind, share

    /** Page (0 = the first) of the account's devices: {"Devices":[...]} (owned first, then shared). */
    public String GetDeviceList(int page, int pageSize) {
        Easy4IpCloud.Account a = account();
        if (a == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        List<Easy4IpCloud.Device> all = cloud.devicesOf(a);
        int size = pageSize <= 0 ? all.size() : pageSize;
        int from = Math.max(0, page) * size;
        JSONArray list = new JSONArray();
        try {
            for (int i = from; i < all.size() && i < from + size; i++) {
                list.put(deviceJson(a, all.get(i)));
            }
            JSONObject o = new JSONObject();
            o.put("Devices", list);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    private JSONObject deviceJson(Easy4IpCloud.Account a, Easy4IpCloud.Device d) throws JSONException {
        JSONObject j = new JSONObject();
        synchronized (d) {
            j.put("SN", d.sn);
            j.put("Name", d.name);
            j.put("DevVer", d.version);
            j.put("DevUser", d.devUser);
            // the app sends the password under its session key and reads it under the current one
            j.put("DevPwd", d.devPwdKey == null || d.devPwdKey.equals(a.token) ? d.devPwd
                    : AesEncrypt(a.token, AesDecrypt(d.devPwdKey, d.devPwd)));
            j.put("VideoChnlNum", d.channelCount);
            j.put("Capacity", String.join(",", d.capabilities));
            j.put("Port", 37777);
            j.put("RtspPort", 554);
            JSONArray channels = new JSONArray();
            JSONArray channelsCs = new JSONArray();
            for (int i = 0; i < d.channelCount; i++) {
                JSONObject c = new JSONObject();
                c.put("ChannelID", i);
                c.put("Name", i < d.channelNames.size() ? d.channelNames.get(i) : d.name + "-" + (i + 1));
                // a channel is online (1) while its device is, else offline (0)
                c.put("Status", d.isOnline() ? 1 : 0);
                channels.put(c);
                JSONObject cs = new JSONObject();
                cs.put("ChannelID", i);
                cs.put("CS", Easy4IpCloud.toArray(d.channelCapabilities));
                channelsCs.put(cs);
            }
            j.put("Channels", channels);
            j.put("Channels-CS", channelsCs);
            j.put("Device-CS", Easy4IpCloud.toArray(d.capabilities));
            j.put("PreferStreamReal", "sub");
            j.put("PreferStreamPlayback", "sub");
            j.put("Owner", cloud.ownerName(d));
            j.put("OwnerShip", d.ownerId == a.userId ? 1 : 0);
            if (d.ownerId != a.userId) {
                j.put("ShareFromUser", cloud.ownerName(d));
            } else {
                j.put("ShareUsers", Easy4IpCloud.toArray(d.shares));
            }
            j.put("ImageUrl", d.imageUrl);
            j.put("ImageMd5", d.imageMd5);
            j.put("ImageType", d.imageType);
            j.put("On-Off-Line", d.isOnline() ? 1 : 0);
            j.put("PlatForm", d.platform);
            j.put("DevType", d.devType);
            j.put("Serial", d.model);
            j.put("Class", d.deviceClass);
            j.put("encryptMode", d.cryptKeyMd5.isEmpty() ? 0 : 1);
            if (!d.accessories.isEmpty()) {
                JSONArray aps = new JSONArray();
                for (JSONObject ap : d.accessories) {
                    aps.put(new JSONObject(ap.toString()));
                }
                j.put("ApList", aps);
            }
        }
        return j;
    }

    /**
     * What the add-device flow needs to know of a serial number before binding it; DevCodeMatch
     * tells whether {"Code"} is the MD5 of the camera's security code ("no": it has none).
     */
    public String CheckDeviceInfo(String sn, String body) {
        JSONObject req = parse(body);
        if (req == null || sn == null || sn.trim().isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        Easy4IpCloud.Device d = cloud.findDevice(sn);
        try {
            JSONObject o = new JSONObject();
            boolean exists = camera != null || d != null;
            o.put("DevExist", exists ? "true" : "false");
            String code = camera == null ? "" : camera.getSecurityCode();
            o.put("DevCodeMatch", code.isEmpty() ? "no" : Easy4IpCloud.md5(code).equalsIgnoreCase(req.optString("Code")) ? "true" : "false");
            o.put("PlatForm", d != null ? d.platform : 2);
            o.put("On-Off-Line", (d != null ? d.isOnline() : camera != null && camera.isOnline()) ? 1 : 0);
            o.put("ServerDevSerial", d != null ? d.model : camera != null ? camera.getDeviceType() : "");
            o.put("Family", d != null ? d.family : "");
            o.put("PairMode", d != null ? d.pairMode : 8);
            o.put("Class", d != null ? d.deviceClass : "");
            o.put("IsAp", cloud.isPendingAccessory(sn) ? 1 : 0);
            JSONArray users = new JSONArray();
            if (d != null) {
                users.put(cloud.ownerName(d));
            }
            o.put("Users", users);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** Binds the device to the account: {"Code","DevUser","DevPwd","gpsInfo"} → {"PlatForm","DevType","Serial","Name","Device-CS","Channels-CS"}. */
    public String BindDevice(String sn, String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        if (account() == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        if (SimulatedCamera.find(sn) == null && cloud.findDevice(sn) == null) {
            return error(20400);
        }
        int r = cloud.bindDevice(account(), sn, req.optString("DevUser"), req.optString("DevPwd"));
        if (r != Easy4IpCloud.OK && r != Easy4IpCloud.ERROR_BOUND_BY_YOU) {
            return error(r);
        }
        Easy4IpCloud.Device d = cloud.findDevice(sn);
        try {
            JSONObject o = new JSONObject();
            o.put("PlatForm", d.platform);
            o.put("DevType", d.devType);
            o.put("Serial", d.model);
            o.put("Name", d.name);
            JSONArray cs = new JSONArray();
            for (int i = 0; i < d.channelCount; i++) {
                JSONObject c = new JSONObject();
                c.put("ChannelID", i);
                c.put("CS", Easy4IpCloud.toArray(d.channelCapabilities));
                cs.put(c);
            }
            o.put("Channels-CS", cs);
            o.put("Device-CS", Easy4IpCloud.toArray(d.capabilities));
            String s = ok(o);
            if (r == Easy4IpCloud.ERROR_BOUND_BY_YOU) {
                o.put("Result", r);
                o.put("Msg", message(r));
                lastError = r;
                return o.toString();
            }
            return s;
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    public String UnBindDevice(String sn, String body) {
        int r = cloud.unbindDevice(account(), sn);
        return r == Easy4IpCloud.OK ? ok() : error(r);
    }

    /** Shares the device with each account of {"Users":[...]}. */
    public String DeviceShare(String sn, String body) {
        JSONObject req = parse(body);
        JSONArray users = req == null ? null : req.optJSONArray("Users");
        if (users == null || users.length() == 0) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        for (int i = 0; i < users.length(); i++) {
            int r = cloud.share(account(), sn, users.optString(i));
            if (r != Easy4IpCloud.OK) {
                return error(r);
            }
        }
        return ok();
    }

    /** Ends the shares of {"Users":[...]} (a sharee may end its own). */
    public String DeviceUnShare(String sn, String body) {
        JSONObject req = parse(body);
        JSONArray users = req == null ? null : req.optJSONArray("Users");
        if (users == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        for (int i = 0; i < users.length(); i++) {
            int r = cloud.unshare(account(), sn, users.optString(i));
            if (r != Easy4IpCloud.OK) {
                return error(r);
            }
        }
        return ok();
    }

    /** {"Users":[accounts the device is shared with]}. */
    public String GetDeviceShare(String sn) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        try {
            JSONObject o = new JSONObject();
            synchronized (d) {
                o.put("Users", Easy4IpCloud.toArray(d.shares));
            }
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** Device name {"devName"} and/or channel names {"channels":[{"channelId","channelName"}]}. */
    public String SetDeviceNameInfo(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            if (!req.optString("devName").isEmpty()) {
                d.name = req.optString("devName");
            }
            JSONArray ch = req.optJSONArray("channels");
            for (int i = 0; ch != null && i < ch.length(); i++) {
                JSONObject c = ch.optJSONObject(i);
                int id = c == null ? -1 : c.optInt("channelId", -1);
                if (id >= 0 && id < d.channelCount) {
                    while (d.channelNames.size() <= id) {
                        d.channelNames.add(d.name + "-" + (d.channelNames.size() + 1));
                    }
                    d.channelNames.set(id, c.optString("channelName"));
                }
            }
        }
        return ok();
    }

    /** Device info as the old list had it: {"DevName","Channels":[{"ChannelID","Name"}],"ImageType",...}. */
    public String ModifyDeviceInfo(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            if (!req.optString("DevName").isEmpty()) {
                d.name = req.optString("DevName");
            }
            if (req.has("DevPwd")) {
                d.devPwd = req.optString("DevPwd");
                d.devPwdKey = account().token;
            }
            if (req.has("DevUser")) {
                d.devUser = req.optString("DevUser");
            }
            if (req.has("ImageType")) {
                d.imageType = req.optInt("ImageType");
            }
            JSONArray ch = req.optJSONArray("Channels");
            for (int i = 0; ch != null && i < ch.length(); i++) {
                JSONObject c = ch.optJSONObject(i);
                int id = c == null ? -1 : c.optInt("ChannelID", -1);
                if (id >= 0 && id < d.channelCount) {
                    while (d.channelNames.size() <= id) {
                        d.channelNames.add(d.name + "-" + (d.channelNames.size() + 1));
                    }
                    d.channelNames.set(id, c.optString("Name"));
                }
            }
        }
        return ok();
    }

    /** A new cover picture of the device. */
    public String UpdateDeviceImage(String sn, byte[] image, int length) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        if (image == null || length <= 0) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String md5 = Easy4IpCloud.md5(new String(Arrays.copyOf(image, Math.min(length, image.length)), StandardCharsets.ISO_8859_1));
        synchronized (d) {
            d.imageMd5 = md5;
            d.imageUrl = Easy4IpPictures.http(Easy4IpPictures.keep("cover-" + d.sn + "-", Arrays.copyOf(image, Math.min(length, image.length))));
        }
        try {
            JSONObject o = new JSONObject();
            o.put("ImageUrl", d.imageUrl);
            o.put("ImageMd5", md5);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** What the platform knows of the device: family, online state, channels and capabilities. */
    public String GetDeviceInfo(String sn) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        try {
            JSONObject o = deviceJson(account(), d);
            o.put("Family", d.family);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** {"Device-CS":[...],"Channels-CS":[{"ID","CS"}]} of the device. */
    public String GetDeviceCapabilitySet(String sn, String channel, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        try {
            JSONObject o = new JSONObject();
            JSONArray cs = new JSONArray();
            synchronized (d) {
                o.put("Device-CS", Easy4IpCloud.toArray(d.capabilities));
                for (int i = 0; i < d.channelCount; i++) {
                    if (channel != null && !channel.isEmpty() && toInt(channel, i) != i) {
                        continue;
                    }
                    JSONObject c = new JSONObject();
                    c.put("ID", i);
                    c.put("CS", Easy4IpCloud.toArray(d.channelCapabilities));
                    cs.put(c);
                }
            }
            o.put("Channels-CS", cs);
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** The device's own port for direct links (37777 when not set otherwise). */
    public int GetDevicePrivatePort(String sn) {
        Easy4IpCloud.Device d = cloud.findDevice(sn);
        if (d == null) {
            lastError = Easy4IpCloud.ERROR_DEVICE_NOT_BOUND;
            return -1;
        }
        return d.setting("privatePort").optInt("port", 37777);
    }

    /** Wakes a sleeping (battery) device; fails when it is not reachable. */
    public String DeviceWakeUp(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e == 0) {
            synchronized (d) {
                d.wakeUps++;
            }
        }
        return e == 0 ? ok() : error(e);
    }

    /** The device hangs up a doorbell call; tells whether the device answered (online). */
    public String HangupRingBell(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        JSONObject req = parse(body);
        if (e == 0 && req != null) {
            synchronized (d) {
                d.doorCallActions.add(req.optString("Action"));
            }
        }
        return e == 0 ? ok() : error(e);
    }

    // ================================================================== device settings kept by the cloud

    private String storeSetting(String sn, String key, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            JSONObject s = d.setting(key);
            for (Iterator<String> it = req.keys(); it.hasNext(); ) {
                String k = it.next();
                try {
                    s.put(k, req.get(k));
                } catch (JSONException e) {
                    return error(Easy4IpCloud.ERROR_PARAM);
                }
            }
        }
        return ok();
    }

    private String readSetting(String sn, String key, JSONObject defaults) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        try {
            JSONObject o = new JSONObject(defaults.toString());
            synchronized (d) {
                JSONObject s = d.setting(key);
                for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                    String k = it.next();
                    o.put(k, s.get(k));
                }
            }
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            return o;
        }
        return o;
    }

    public String SetDeviceTimeZoneByWeek(String sn, String body) {
        return storeSetting(sn, "timezone", body);
    }

    public String GetDeviceTimeZoneByWeek(String sn, String body) {
        return readSetting(sn, "timezone", obj("areaIndex", -1, "timeZone", 0, "beginSunTime", "", "endSunTime", ""));
    }

    public String SetDevicePir(String sn, String body) {
        return storeSetting(sn, "pir", body);
    }

    public String GetDevicePir(String sn, String body) {
        JSONArray zones = new JSONArray();
        for (int i = 0; i < 3; i++) {
            zones.put(obj("index", i, "enable", "on"));
        }
        return readSetting(sn, "pir", obj("radius", 3, "shapedEnable", zones));
    }

    public String SetLocalRecordPlan(String sn, String body) {
        return storeSetting(sn, "recordPlan", body);
    }

    public String GetLocalRecordPlan(String sn, String body) {
        return readSetting(sn, "recordPlan", obj("channels", new JSONArray()));
    }

    /** The stream recorded to the device's storage: {"channels":[{"channelId","streamType"}]}. */
    public String SetLocalRecordMedia(String sn, String body) {
        return storeSetting(sn, "recordMedia", body);
    }

    public String GetLocalRecordMedia(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONArray ch = new JSONArray();
        if (d != null) {
            for (int i = 0; i < d.channelCount; i++) {
                ch.put(obj("channelId", i, "streamType", "main"));
            }
        }
        return readSetting(sn, "recordMedia", obj("channels", ch));
    }

    public String AlterStorageConf(String sn, String body) {
        return storeSetting(sn, "storage", body);
    }

    public String QueryStorageConf(String sn, String body) {
        return readSetting(sn, "storage", obj("linkageMode", "none", "durationTime", 0, "channels", new JSONArray()));
    }

    public String SetRingMusicSize(String sn, String body) {
        return storeSetting(sn, "ringSize", body);
    }

    public String GetRingMusicSize(String sn, String body) {
        return readSetting(sn, "ringSize", obj("percent", 50));
    }

    public String SetBellMusic(String sn, String body) {
        JSONObject req = parse(body);
        return storeSetting(sn, "bell", req == null ? null : obj("ringIndex", req.optInt("index")).toString());
    }

    /** {"ringIndex": chosen, "list":[{"index","name"}]} of the ring tones the device has. */
    public String GetBellMusicList(String sn, String body) {
        JSONArray list = new JSONArray();
        String[] names = {"Classic", "Chime", "Ding-dong", "Melody"};
        for (int i = 0; i < names.length; i++) {
            list.put(obj("index", i, "name", names[i]));
        }
        return readSetting(sn, "bell", obj("ringIndex", 0, "list", list));
    }

    public String ThirdRingTypeNty(String sn, String body) {
        return storeSetting(sn, "thirdRing", body);
    }

    public String SetVideoDirection(String sn, String channel, String body) {
        return storeSetting(sn, "direction#" + toInt(channel, 0), body);
    }

    public String GetVideoDirection(String sn, String channel, String body) {
        return readSetting(sn, "direction#" + toInt(channel, 0), obj("direction", "normal"));
    }

    public String SetDeviceAlarmRange(String sn, String channel, String body) {
        return storeSetting(sn, "alarmRange#" + toInt(channel, 0), body);
    }

    public String GetDeviceAlarmRange(String sn, String channel, String body) {
        return readSetting(sn, "alarmRange#" + toInt(channel, 0), obj("row", 18, "column", 22, "region", ""));
    }

    /** Keeps the device's push subscription (the body: {"deviceid",...,"channels":[{"channelid","channelalarmtype":[{"type"}]}]}). */
    public String SetAlarmPushConfig(String body, String sn) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            d.settings.put("alarmPush", req);
        }
        return ok();
    }

    /** {"Content": the push subscription kept for the device, or {"channels":[]}}. */
    public String GetAlarmPushConfig(String sn) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        JSONObject s;
        synchronized (d) {
            s = d.settings.get("alarmPush");
        }
        return ok(obj("Content", s == null ? obj("channels", new JSONArray()) : copy(s)));
    }

    /** {"ContentArray":[push configuration of each device of "deviceArray" ({} when none)]}. */
    public String BatchGetAlarmPushConfig(String body) {
        JSONObject req = parse(body);
        JSONArray sns = req == null ? null : req.optJSONArray("deviceArray");
        if (sns == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        JSONArray contents = new JSONArray();
        for (int i = 0; i < sns.length(); i++) {
            Object item = sns.opt(i);
            String sn = item instanceof JSONObject ? ((JSONObject) item).optString("deviceId", ((JSONObject) item).optString("SN")) : String.valueOf(item);
            Easy4IpCloud.Device d = device(sn);
            JSONObject s = null;
            if (d != null) {
                synchronized (d) {
                    s = d.settings.get("alarmPush");
                }
            }
            contents.put(s == null ? new JSONObject() : copy(s));
        }
        return ok(obj("ContentArray", contents));
    }

    private static JSONObject copy(JSONObject o) {
        try {
            return new JSONObject(o.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Device-level switches {"device":[{"type","enable"}]} and channel ones {"channels":[{"channleId","detail":[...]}]}. */
    public String SetDeviceAbilityStatus(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            JSONArray dev = req.optJSONArray("device");
            for (int i = 0; dev != null && i < dev.length(); i++) {
                JSONObject t = dev.optJSONObject(i);
                if (t != null) {
                    d.abilities.put(t.optString("type"), "on".equals(t.optString("enable")));
                }
            }
            JSONArray ch = req.optJSONArray("channels");
            for (int i = 0; ch != null && i < ch.length(); i++) {
                JSONObject c = ch.optJSONObject(i);
                if (c == null) {
                    continue;
                }
                int id = toInt(c.optString("channleId", c.optString("channelId")), 0);
                Map<String, Boolean> map = d.channelAbilities.get(id);
                if (map == null) {
                    map = new LinkedHashMap<>();
                    d.channelAbilities.put(id, map);
                }
                JSONArray detail = c.optJSONArray("detail");
                for (int k = 0; detail != null && k < detail.length(); k++) {
                    JSONObject t = detail.optJSONObject(k);
                    if (t != null) {
                        map.put(t.optString("type"), "on".equals(t.optString("enable")));
                    }
                }
            }
        }
        return ok();
    }

    /** The state of the switches asked: {"device":[{"type"}]} and/or {"channels":[{"channleId","type":[...]}]}. */
    public String GetDeviceAbilityStatus(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        try {
            JSONObject o = new JSONObject();
            synchronized (d) {
                JSONArray dev = req.optJSONArray("device");
                if (dev != null) {
                    JSONArray out = new JSONArray();
                    for (int i = 0; i < dev.length(); i++) {
                        JSONObject t = dev.optJSONObject(i);
                        String type = t == null ? dev.optString(i) : t.optString("type");
                        Boolean on = d.abilities.get(type);
                        out.put(obj("type", type, "enable", on == null || on ? "on" : "off"));
                    }
                    o.put("device", out);
                }
                JSONArray ch = req.optJSONArray("channels");
                if (ch != null) {
                    JSONArray out = new JSONArray();
                    for (int i = 0; i < ch.length(); i++) {
                        JSONObject c = ch.optJSONObject(i);
                        if (c == null) {
                            continue;
                        }
                        int id = toInt(c.optString("channleId", c.optString("channelId")), 0);
                        Map<String, Boolean> map = d.channelAbilities.get(id);
                        JSONArray types = c.optJSONArray("type");
                        JSONArray detail = new JSONArray();
                        for (int k = 0; types != null && k < types.length(); k++) {
                            String type = types.optString(k);
                            Boolean on = map == null ? null : map.get(type);
                            detail.put(obj("type", type, "enable", on == null || on ? "on" : "off"));
                        }
                        out.put(obj("channleId", String.valueOf(id), "channelId", id, "detail", detail));
                    }
                    o.put("channels", out);
                }
            }
            return ok(o);
        } catch (JSONException e) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
    }

    /** Alarm switch per channel: {"channels":[{"channelId","enable":"on"|"off"}]}. */
    public String SetDeviceAlarmChannelStatus(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        JSONArray ch = req == null ? null : req.optJSONArray("channels");
        if (ch == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            for (int i = 0; i < ch.length(); i++) {
                JSONObject c = ch.optJSONObject(i);
                if (c != null) {
                    d.channelAlarm.put(c.optInt("channelId"), "on".equals(c.optString("enable")));
                }
            }
        }
        return ok();
    }

    public String GetDeviceAlarmChannelStatus(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        JSONArray asked = req == null ? null : req.optJSONArray("channels");
        JSONArray out = new JSONArray();
        synchronized (d) {
            for (int i = 0; i < d.channelCount; i++) {
                if (asked != null && !contains(asked, i)) {
                    continue;
                }
                Boolean on = d.channelAlarm.get(i);
                out.put(obj("channelId", i, "enable", on == null || on ? "on" : "off"));
            }
        }
        return ok(obj("channels", out));
    }

    private static boolean contains(JSONArray a, int v) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optInt(i, -1) == v) {
                return true;
            }
        }
        return false;
    }

    /** {"AlarmInChannels": alarm inputs of the device}. */
    public String GetAlarmChannelNum(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        return ok(obj("AlarmInChannels", d.setting("alarmIn").optInt("count", 0)));
    }

    /** Sets the device's record encryption key; the serial number itself as key turns encryption off. */
    public String SetRecordCryptKey(String sn, String key) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        if (key == null || key.isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            d.cryptKeyMd5 = key.equals(d.sn) ? "" : Easy4IpCloud.md5(key);
        }
        return ok();
    }

    /** {"CloudKey": MD5 of a key}: 20000 when it is the device's key, 40216 when not, 40215 when no key is set. */
    public String CheckRecordCryptKey(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        if (d.cryptKeyMd5.isEmpty()) {
            return error(40215);
        }
        return d.cryptKeyMd5.equalsIgnoreCase(req.optString("CloudKey")) ? ok() : error(40216);
    }

    /** The key itself when its MD5 is the record's verifier, else "". */
    public String IsValidRcdKey(String key, String verifier) {
        if (key == null || key.isEmpty() || verifier == null) {
            return "";
        }
        return Easy4IpCloud.md5(key).equalsIgnoreCase(verifier.trim()) ? key : "";
    }

    /** Cloud storage of the channels: none is ever bought here, so no channel has a package. */
    public String GetCloudPackage(String sn, int channel, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        JSONArray ch = new JSONArray();
        for (int i = 0; i < d.channelCount; i++) {
            ch.put(obj("ChannelID", i, "Package", new JSONArray().put(obj("Condition", 0))));
        }
        return ok(obj("Channels", ch));
    }

    /**
     * A page of the alarm videos of a channel {"BeginTime","EndTime" (local "yyyy-MM-dd HH:mm:ss"),
     * "PageNum" (0 = the first),"NumsPerPage","Order"} → {"Videos":[...]}, newest first unless
     * "Order" is "ASC".
     */
    public String QueryRecord(String sn, int channel, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        List<Easy4IpCloud.Alarm> videos = new ArrayList<>();
        for (Easy4IpCloud.Alarm a : cloud.alarmsOf(d.sn, channel, parseTime(req.optString("BeginTime"), 0),
                parseTime(req.optString("EndTime"), Long.MAX_VALUE))) {
            if (a.hasVideo()) {
                videos.add(a);
            }
        }
        if (!"ASC".equalsIgnoreCase(req.optString("Order"))) {
            java.util.Collections.reverse(videos);
        }
        int size = req.optInt("NumsPerPage", 10) <= 0 ? videos.size() : req.optInt("NumsPerPage", 10);
        int from = Math.max(0, req.optInt("PageNum")) * size;
        String verifier = d.cryptKeyMd5.isEmpty() ? Easy4IpCloud.md5(d.sn) : d.cryptKeyMd5;
        JSONArray out = new JSONArray();
        for (int i = from; i < videos.size() && i < from + size; i++) {
            Easy4IpCloud.Alarm a = videos.get(i);
            out.put(obj("ID", String.valueOf(a.id), "BeginTime", formatTime(a.recordBeginMs), "EndTime", formatTime(a.recordEndMs),
                    "Host", "cloud.invalid", "Bucket", "", "Path", a.recordPath,
                    "ThumbPath", a.thumbUrl.replaceFirst("^https?://[^/]*/", ""), "Type", a.type,
                    "Crypt", d.cryptKeyMd5.isEmpty() ? "0" : "1", "Verifier", verifier));
        }
        return ok(obj("Videos", out));
    }

    /** {"Month": "yyyy-MM"} → {"VideoCanlender": one flag a day of the month, 1 where an alarm video of the channel begins}. */
    public String QueryRecordCalender(String sn, int channel, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        long month = parseTime(req == null ? "" : req.optString("Month") + "-01 00:00:00", -1);
        if (month < 0) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(month);
        int days = day.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        JSONArray flags = new JSONArray();
        for (int i = 0; i < days; i++) {
            long from = day.getTimeInMillis();
            day.add(java.util.Calendar.DATE, 1);
            int flag = 0;
            for (Easy4IpCloud.Alarm a : cloud.alarmsOf(d.sn, channel, from, day.getTimeInMillis() - 1)) {
                flag = a.hasVideo() ? 1 : flag;
            }
            flags.put(flag);
        }
        return ok(obj("VideoCanlender", flags));
    }

    /** A local "yyyy-MM-dd HH:mm:ss" time in ms; def when it can't be read. */
    private static long parseTime(String text, long def) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return def;
        }
    }

    /** Live sharing of a channel: operation add / get / delete → {"ShareUrl","startTime","validSeconds"}. */
    public String SetDeviceShareStream(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String op = req.optString("operation");
        String key = "shareStream#" + req.optInt("channel", 1);
        synchronized (d) {
            JSONObject s = d.settings.get(key);
            if ("add".equals(op)) {
                s = obj("ShareUrl", "https://cloud.invalid/live/" + d.sn + "/" + req.optInt("channel", 1) + "/"
                                + Long.toHexString(cloud.nextId()),
                        "startTime", System.currentTimeMillis() / 1000, "validSeconds", req.optInt("ValidSecs", 3600));
                d.settings.put(key, s);
                return ok(copy(s));
            }
            if ("get".equals(op)) {
                return s == null ? error(Easy4IpCloud.ERROR_NO_CONTENT) : ok(copy(s));
            }
            if ("delete".equals(op) || "del".equals(op) || "stop".equals(op)) {
                d.settings.remove(key);
                return ok();
            }
        }
        return error(Easy4IpCloud.ERROR_PARAM);
    }

    /** A page showing a shared video: {"video"} → {"preUrl"}. */
    public String GeneralShareShow(String body) {
        JSONObject req = parse(body);
        if (req == null || req.optString("video").isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        return ok(obj("preUrl", "https://cloud.invalid/show/" + Easy4IpCloud.md5(req.optString("video"))));
    }

    // ================================================================== device link things (bell / door)

    public String LinkThings(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        Easy4IpCloud.Device src = device(req.optString("srcDev"));
        if (src == null) {
            return error(lastError);
        }
        JSONArray dst = req.optJSONArray("dstDev");
        synchronized (src) {
            for (int i = 0; dst != null && i < dst.length(); i++) {
                if (!src.linked.contains(dst.optString(i))) {
                    src.linked.add(dst.optString(i));
                }
            }
        }
        return ok();
    }

    public String unLinkThings(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        Easy4IpCloud.Device src = device(req.optString("srcDev"));
        if (src == null) {
            return error(lastError);
        }
        JSONArray dst = req.optJSONArray("dstDev");
        synchronized (src) {
            for (int i = 0; dst != null && i < dst.length(); i++) {
                src.linked.remove(dst.optString(i));
            }
        }
        return ok();
    }

    /** {"bellDev": sn} → {"doorDev":[linked]} and {"doorDev": sn} → {"bellDev":[linked]}. */
    public String QueryLinkThings(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String key = req.has("bellDev") ? "bellDev" : req.has("doorDev") ? "doorDev" : null;
        if (key == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String sn = req.optString(key);
        JSONArray out = new JSONArray();
        Easy4IpCloud.Account a = account();
        for (Easy4IpCloud.Device d : cloud.devicesOf(a)) {
            synchronized (d) {
                if (d.sn.equalsIgnoreCase(sn)) {
                    for (String l : d.linked) {
                        out.put(l);
                    }
                } else if (d.linked.contains(sn)) {
                    out.put(d.sn);
                }
            }
        }
        return ok(obj("bellDev".equals(key) ? "doorDev" : "bellDev", out));
    }

    /** Rings the bells {"bellDev":[...]} with tone {"index"}: they must be bound and online. */
    public String UserTestBellRing(String body) {
        JSONObject req = parse(body);
        JSONArray bells = req == null ? null : req.optJSONArray("bellDev");
        if (bells == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        for (int i = 0; i < bells.length(); i++) {
            int e = reach(device(bells.optString(i)));
            if (e != 0) {
                return error(e);
            }
        }
        return ok();
    }

    // ================================================================== device actions that reach the device

    /** Formats the device's storage (its simulated camera's disk). */
    public String FormatDeviceStorage(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera == null || camera.getDiskVolumeMb() <= 0) {
            lastError = Easy4IpCloud.ERROR_NOT_SUPPORTED;
            return "{\"Result\":" + Easy4IpCloud.ERROR_NOT_SUPPORTED + ",\"Msg\":\"no such medium\"}";
        }
        long handle = camera.login(camera.getUserName(), camera.getPassword());
        com.company.NetSDK.DISKCTRL_PARAM p = new com.company.NetSDK.DISKCTRL_PARAM();
        boolean done = handle != 0 && com.company.NetSDK.INetSDK.ControlDevice(handle, 2, p, 5000);
        com.company.NetSDK.INetSDK.Logout(handle);
        return done ? ok(obj("status", "formated")) : error(60005);
    }

    /**
     * Changes the device user's password: each field AES-encrypted with the first 16 characters of MD5(SN) in upper-case hex.
     * A wrong user or old password answers 40035.
     */
    public String ModifyDevicePasswd(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        String key = Easy4IpCloud.md5(sn.toUpperCase(Locale.US)).toUpperCase(Locale.US).substring(0, 16);
        String user = AesDecrypt(key, req.optString("userName"));
        String oldPwd = AesDecrypt(key, req.optString("oldPassword"));
        String newPwd = AesDecrypt(key, req.optString("newPassword"));
        if (newPwd.isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera == null) {
            return error(Easy4IpCloud.ERROR_NOT_SUPPORTED);
        }
        if (!user.equals(camera.getUserName()) || !oldPwd.equals(camera.getPassword())) {
            return error(40035);
        }
        camera.setAccount(user, newPwd);
        return ok();
    }

    /** Moves the PTZ of a channel towards a direction ("up","down","left","right",...). */
    public String MoveDevicePTZLocation(String sn, int channel, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera == null) {
            return error(Easy4IpCloud.ERROR_NOT_SUPPORTED);
        }
        JSONObject req = parse(body);
        String dir = req == null ? String.valueOf(body) : req.optString("direction", req.optString("operation", body));
        int cmd = Arrays.asList("up", "down", "left", "right", "zoomin", "zoomout").indexOf(dir.toLowerCase(Locale.US));
        if (cmd < 0) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        long handle = camera.login(camera.getUserName(), camera.getPassword());
        boolean done = handle != 0 && com.company.NetSDK.INetSDK.SDKPTZControl(handle, channel, cmd, (byte) 0, (byte) 1, (byte) 0, false);
        com.company.NetSDK.INetSDK.Logout(handle);
        return done ? ok() : error(60005);
    }

    /** Real-time heat map of a channel: the device counts motion; needs the device online. */
    public String HeatMapRealtime(String sn, int channel, String begin, String end) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        if (!d.capabilities.contains("HeatMap")) {
            return error(Easy4IpCloud.ERROR_NOT_SUPPORTED);
        }
        return ok(obj("heatMap", new JSONArray()));
    }

    // ================================================================== Wi-Fi of the device

    /** {"enable","infos":[{"SSID","BSSID","status","auth","intensity"}]} of the networks the device sees. */
    public String GetWifiList(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        JSONArray infos = new JSONArray();
        if (camera != null) {
            for (SimulatedCamera.Wifi w : camera.getWifis()) {
                infos.put(obj("SSID", w.ssid, "BSSID", Easy4IpCloud.md5(w.ssid).substring(0, 12),
                        "status", w.ssid.equals(d.wifiSsid) ? "connected" : "disconnected",
                        "auth", w.authMode == 0 ? "OPEN" : "WPA2-PSK",
                        "intensity", Math.max(0, Math.min(5, (w.rssi + 100) / 10))));
            }
        }
        return ok(obj("enable", d.wifiEnabled, "infos", infos));
    }

    public String SetDeviceWifiEnable(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            d.wifiEnabled = req.optBoolean("enable");
        }
        return ok();
    }

    /** {"ssid","action":"connect","password"}: the device joins that network (one it can see). */
    public String ControlDeviceWifi(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        if (req == null || req.optString("ssid").isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        SimulatedCamera camera = SimulatedCamera.find(sn);
        boolean visible = camera == null;
        if (camera != null) {
            for (SimulatedCamera.Wifi w : camera.getWifis()) {
                visible |= w.ssid.equals(req.optString("ssid"));
            }
        }
        if (!visible) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            if ("connect".equals(req.optString("action", "connect"))) {
                d.wifiSsid = req.optString("ssid");
                d.wifiEnabled = true;
            } else if (d.wifiSsid.equals(req.optString("ssid"))) {
                d.wifiSsid = "";
            }
        }
        return ok();
    }

    /** {"linkEnable","SSID","intensity"} of the network the device is on. */
    public String GetCurrentWifiInfo(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        int intensity = 0;
        SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera != null) {
            for (SimulatedCamera.Wifi w : camera.getWifis()) {
                if (w.ssid.equals(d.wifiSsid)) {
                    intensity = Math.max(0, Math.min(5, (w.rssi + 100) / 10));
                }
            }
        }
        return ok(obj("linkEnable", d.wifiEnabled && !d.wifiSsid.isEmpty(), "SSID", d.wifiSsid, "intensity", intensity));
    }

    // ================================================================== hub accessories

    /** Test hook: an accessory (apId, type, battery %) under a hub device. */
    public JSONObject addAccessory(String hubSn, String apId, String apType, int electric) {
        Easy4IpCloud.Device d = cloud.findDevice(hubSn);
        if (d == null) {
            return null;
        }
        JSONObject ap = obj("apId", apId, "apName", apId, "apType", apType, "apModel", apType, "ioType", 0,
                "apVersion", "1.0.0", "apStatus", 1, "apEnable", "on", "apCapacity", new JSONArray(),
                "channelId", d.accessories.size(), "electric", electric, "intensity", 4, "linkEnable", true);
        synchronized (d) {
            d.accessories.add(ap);
        }
        return ap;
    }

    private JSONObject accessory(Easy4IpCloud.Device d, int channelId) {
        for (JSONObject ap : d.accessories) {
            if (ap.optInt("channelId") == channelId) {
                return ap;
            }
        }
        return null;
    }

    /** {"accessDevices":[{"sn","channelId","SWVersion","build"}]} under the hub. */
    public String GetAccessDeviceList(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        JSONArray out = new JSONArray();
        synchronized (d) {
            for (JSONObject ap : d.accessories) {
                out.put(obj("sn", ap.optString("apId"), "channelId", ap.optInt("channelId"),
                        "SWVersion", ap.optString("apVersion"), "build", "2021-01-01 00:00:00"));
            }
        }
        return ok(obj("accessDevices", out));
    }

    /** {"electricitys":[{"channelId","electric","type"}]} for the asked channels. */
    public String GetHubAccessDevElectricInfo(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        JSONObject req = parse(body);
        JSONArray asked = req == null ? null : req.optJSONArray("channels");
        if (asked == null && req != null && req.has("channelId")) {
            asked = new JSONArray().put(req.optInt("channelId"));
        }
        JSONArray out = new JSONArray();
        synchronized (d) {
            for (JSONObject ap : d.accessories) {
                if (asked == null || contains(asked, ap.optInt("channelId"))) {
                    out.put(obj("channelId", ap.optInt("channelId"), "electric", ap.optInt("electric"), "type", "battery"));
                }
            }
        }
        return ok(obj("electricitys", out));
    }

    /** {"channels":[{"channelId","linkEnable","intensity","SSID"}]} for the asked channels. */
    public String GetHubAccessDevWifiInfo(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        JSONObject req = parse(body);
        JSONArray asked = req == null ? null : req.optJSONArray("channels");
        JSONArray out = new JSONArray();
        synchronized (d) {
            for (JSONObject ap : d.accessories) {
                if (asked == null || contains(asked, ap.optInt("channelId"))) {
                    out.put(obj("channelId", ap.optInt("channelId"), "linkEnable", ap.optBoolean("linkEnable"),
                            "intensity", ap.optInt("intensity"), "SSID", d.wifiSsid));
                }
            }
        }
        return ok(obj("channels", out));
    }

    public String HubAccessDevUnbind(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            JSONObject ap = accessory(d, req.optInt("channelId", -1));
            if (ap == null) {
                return error(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
            }
            d.accessories.remove(ap);
        }
        return ok();
    }

    /** Starts upgrading an accessory {"sn","packageUrl"}: it reaches 100% over the next progress queries. */
    public String HubAccessDevUpgradeExecute(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null || req.optString("packageUrl").isEmpty()) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            d.settings.put("apUpgrade#" + req.optString("sn"), obj("percent", 0, "url", req.optString("packageUrl")));
        }
        return ok();
    }

    /** {"status","percent","version"} of an accessory upgrade {"sn"}: at "upgrading 100" it has the new version. */
    public String HubAccessDevUpgradeProcess(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        JSONObject req = parse(body);
        if (d == null) {
            return error(lastError);
        }
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (d) {
            String key = "apUpgrade#" + req.optString("sn");
            JSONObject up = d.settings.get(key);
            JSONObject ap = null;
            for (JSONObject a : d.accessories) {
                if (a.optString("apId").equalsIgnoreCase(req.optString("sn"))) {
                    ap = a;
                }
            }
            String version = ap == null ? "" : ap.optString("apVersion");
            if (up == null) {
                return ok(obj("status", "idle", "percent", "0", "version", version));
            }
            int step = up.optInt("percent") + 25;
            try {
                up.put("percent", step);
                if (step >= 200) {
                    d.settings.remove(key);
                    if (ap != null) {
                        ap.put("apVersion", bump(version));
                    }
                    return ok(obj("status", "upgrading", "percent", "100", "version", ap == null ? "" : ap.optString("apVersion")));
                }
            } catch (JSONException e) {
                return error(Easy4IpCloud.ERROR_PARAM);
            }
            return ok(obj("status", step <= 100 ? "downloading" : "upgrading",
                    "percent", String.valueOf(step <= 100 ? step : step - 100), "version", version));
        }
    }

    private static String bump(String version) {
        int dot = version.lastIndexOf('.');
        return dot < 0 ? version + ".1" : version.substring(0, dot + 1) + (toInt(version.substring(dot + 1), 0) + 1);
    }

    // ================================================================== firmware upgrade

    /** Test hook: the cloud offers this firmware for the device. */
    public void offerFirmware(String sn, String version, String url, String description) {
        Easy4IpCloud.Device d = cloud.findDevice(sn);
        if (d != null) {
            synchronized (d) {
                d.upgradeVersion = version;
                d.upgradeBuild = Easy4IpSaas.local(System.currentTimeMillis());
                d.upgradeUrl = url;
                d.upgradeDescription = description;
            }
        }
    }

    /** {"DeviceSN":[sn]} → {"Devices":[{"SN","Status","SWVersion","SoftBuild","UpgradeVersion","UpgradeBuild","UpgradeDescription","UpgradeUrl"}]}. */
    public String getDeviceVersion(String body) {
        JSONObject req = parse(body);
        List<String> sns = new ArrayList<>();
        JSONArray arr = req == null ? null : req.optJSONArray("DeviceSN");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                Object o = arr.opt(i);
                sns.add(o instanceof JSONObject ? ((JSONObject) o).optString("SN") : String.valueOf(o));
            }
        } else if (req != null && req.has("SN")) {
            sns.add(req.optString("SN"));
        } else {
            for (Easy4IpCloud.Device d : cloud.devicesOf(account())) {
                sns.add(d.sn);
            }
        }
        JSONArray out = new JSONArray();
        for (String sn : sns) {
            Easy4IpCloud.Device d = device(sn);
            if (d == null) {
                continue;
            }
            synchronized (d) {
                boolean offer = !d.upgradeVersion.isEmpty() && compareVersions(d.upgradeVersion, d.version) > 0;
                out.put(obj("SN", d.sn, "Status", d.upgradePercent >= 0 && d.upgradePercent < 100 ? "upgrading" : offer ? "canUpgrade" : "latest",
                        "SWVersion", d.version, "SoftBuild", d.build,
                        "UpgradeVersion", offer ? d.upgradeVersion : "", "UpgradeBuild", offer ? d.upgradeBuild : "",
                        "UpgradeDescription", offer ? d.upgradeDescription : "", "UpgradeUrl", offer ? d.upgradeUrl : ""));
            }
        }
        return ok(obj("Devices", out));
    }

    /** Starts the device's upgrade to the offered firmware {"packageUrl"}. */
    public String UpgradeDevice(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        int e = reach(d);
        if (e != 0) {
            return error(e);
        }
        synchronized (d) {
            if (d.upgradeVersion.isEmpty()) {
                return error(Easy4IpCloud.ERROR_NO_CONTENT);
            }
            d.upgradePercent = 0;
        }
        return ok();
    }

    /** {"status","percent","version"} of the device upgrade: each query moves it on; at "upgrading 100" the device has the new version. */
    public String QueryUpgradeProcess(String sn, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        synchronized (d) {
            if (d.upgradePercent < 0) {
                return ok(obj("status", "idle", "percent", "0", "version", d.version));
            }
            d.upgradePercent += 25;
            if (d.upgradePercent >= 200) {
                d.version = d.upgradeVersion.isEmpty() ? d.version : d.upgradeVersion;
                d.build = d.upgradeVersion.isEmpty() ? d.build : d.upgradeBuild;
                d.upgradeVersion = "";
                d.upgradePercent = -1;
                return ok(obj("status", "upgrading", "percent", "100", "version", d.version));
            }
            return ok(obj("status", d.upgradePercent <= 100 ? "downloading" : "upgrading",
                    "percent", String.valueOf(d.upgradePercent <= 100 ? d.upgradePercent : d.upgradePercent - 100), "version", d.version));
        }
    }

    /**
     * Upgrades the device from packageUrl itself (it must accept user/password); the listener hears
     * download (which 1) then upgrade (which 2) progress in percent, then the end.
     */
    public String startUpgradeEX(String user, String password, String sn, String token, String packageUrl, final IAppListener listener) {
        final SimulatedCamera camera = SimulatedCamera.find(sn);
        if (camera == null || !camera.isOnline()) {
            if (listener != null) {
                listener.onError(0, 40300);
            }
            return error(40300);
        }
        if (!camera.getUserName().equals(user) || !camera.getPassword().equals(password)) {
            if (listener != null) {
                listener.onError(0, Easy4IpCloud.ERROR_USER_OR_PASSWORD);
            }
            return error(Easy4IpCloud.ERROR_USER_OR_PASSWORD);
        }
        final Easy4IpCloud.Device d = cloud.findDevice(sn);
        Thread t = new Thread(() -> {
            for (int which = 1; which <= 2; which++) {
                for (int p = 25; p <= 100; p += 25) {
                    if (listener != null) {
                        listener.onPrgress(which, p);
                    }
                }
            }
            if (d != null) {
                synchronized (d) {
                    if (!d.upgradeVersion.isEmpty()) {
                        d.version = d.upgradeVersion;
                        d.build = d.upgradeBuild;
                        d.upgradeVersion = "";
                    }
                }
            }
            if (listener != null) {
                listener.onUpgradeFinshed();
            }
        }, "Easy4Ip-upgrade");
        t.setDaemon(true);
        t.start();
        return ok();
    }

    /** {"Upgrade":{"Status","Progress"}} of the device upgrade. */
    public String QueryDeviceUpgradeProgressEX(String user, String password, String sn, String token) {
        Easy4IpCloud.Device d = cloud.findDevice(sn);
        if (d == null) {
            return error(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
        }
        synchronized (d) {
            if (d.upgradePercent < 0) {
                return ok(obj("Upgrade", obj("Status", "Idle", "Progress", 0)));
            }
            d.upgradePercent = Math.min(100, d.upgradePercent + 25);
            String status = d.upgradePercent >= 100 ? "Succeeded" : "Upgrading";
            int progress = d.upgradePercent;
            if (progress >= 100) {
                d.version = d.upgradeVersion.isEmpty() ? d.version : d.upgradeVersion;
                d.build = d.upgradeVersion.isEmpty() ? d.build : d.upgradeBuild;
                d.upgradeVersion = "";
                d.upgradePercent = -1;
            }
            return ok(obj("Upgrade", obj("Status", status, "Progress", progress)));
        }
    }

    // ================================================================== alarm messages

    /** {"deviceId","id","count","beginTime","endTime" (s),"order"} → {"alarms":[{"id","alarmId","type","time","deviceId","name","channelId"}]}. */
    public String GetRangeAlarm(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        Easy4IpCloud.Device d = device(req.optString("deviceId"));
        if (d == null) {
            return error(lastError);
        }
        long from = req.optLong("beginTime", 0) * 1000;
        long to = req.has("endTime") ? req.optLong("endTime") * 1000 + 999 : Long.MAX_VALUE;
        List<Easy4IpCloud.Alarm> list = cloud.alarmsOf(d.sn, req.has("channelId") ? req.optInt("channelId") : -1, from, to);
        boolean desc = !"ASC".equalsIgnoreCase(req.optString("order", "DESC"));
        if (desc) {
            java.util.Collections.reverse(list);
        }
        long after = req.optLong("id", -1);
        int count = req.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.Alarm a : list) {
            if (after > 0 && (desc ? a.id >= after : a.id <= after)) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(obj("id", a.id, "alarmId", String.valueOf(a.id), "type", a.type, "time", a.timeMs,
                    "deviceId", a.sn, "name", d.name, "channelId", String.valueOf(a.channel),
                    "thumbUrl", a.thumbUrl, "token", a.token, "picUrl", Easy4IpCloud.toArray(a.pictures)));
        }
        return ok(obj("alarms", out));
    }

    /** Deletes the alarms {"IDArray":[ids]}. */
    public String RemoveAlarm(String body) {
        JSONObject req = parse(body);
        JSONArray ids = req == null ? null : req.optJSONArray("IDArray");
        if (ids == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        if (account() == null) {
            return error(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        for (int i = 0; i < ids.length(); i++) {
            Easy4IpCloud.Alarm a = cloud.findAlarm(ids.optLong(i));
            if (a != null && device(a.sn) != null) {
                cloud.removeAlarm(a.id);
            }
        }
        return ok();
    }

    /** Where an alarm's pictures and video are: {"Verifier","Crypt","Type","ID","Thumbs","Pictures","Videos"}. */
    public String QueryPicRecordInfo(String sn, String channel, String alarmId, String body) {
        Easy4IpCloud.Device d = device(sn);
        if (d == null) {
            return error(lastError);
        }
        Easy4IpCloud.Alarm a = cloud.findAlarm(toInt(alarmId, -1));
        if (a == null || !a.sn.equalsIgnoreCase(sn)) {
            return error(Easy4IpCloud.ERROR_NO_CONTENT);
        }
        JSONArray thumbs = new JSONArray();
        JSONArray pictures = new JSONArray();
        for (String url : a.pictures) {
            JSONObject p = location(url);
            thumbs.put(p);
            JSONObject q = copy(p);
            try {
                q.put("BeginTime", formatTime(a.timeMs));
            } catch (JSONException e) {
                return error(Easy4IpCloud.ERROR_PARAM);
            }
            pictures.put(q);
        }
        JSONArray videos = new JSONArray();
        if (a.hasVideo()) {
            JSONObject v = location("https://cloud.invalid/" + a.recordPath);
            try {
                v.put("BeginTime", formatTime(a.recordBeginMs));
                v.put("EndTime", formatTime(a.recordEndMs));
            } catch (JSONException e) {
                return error(Easy4IpCloud.ERROR_PARAM);
            }
            videos.put(v);
        }
        return ok(obj("Verifier", d.cryptKeyMd5, "Crypt", d.cryptKeyMd5.isEmpty() ? "0" : "1", "Type", a.type,
                "ID", String.valueOf(a.id), "Thumbs", thumbs, "Pictures", pictures, "Videos", videos));
    }

    private static JSONObject location(String url) {
        String rest = url.replaceFirst("^(https?|file)://", "");
        int slash = rest.indexOf('/');
        String host = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        int second = path.indexOf('/');
        String bucket = second < 0 ? "" : path.substring(0, second);
        return obj("Host", host, "Bucket", bucket, "Path", second < 0 ? path : path.substring(second + 1));
    }

    /** Addresses of stored pictures {"PathS":[{"ID","Host","Bucket","Path"}]} → {"UrlS":[{"Url"}]}: the cloud's own on its picture server. */
    public String GetPictureUrlList(String body) {
        JSONObject req = parse(body);
        JSONArray paths = req == null ? null : req.optJSONArray("PathS");
        if (paths == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        JSONArray urls = new JSONArray();
        for (int i = 0; i < paths.length(); i++) {
            JSONObject p = paths.optJSONObject(i);
            if (p == null) {
                continue;
            }
            String bucket = p.optString("Bucket");
            urls.put(obj("ID", p.optString("ID"), "Url", Easy4IpPictures.http((p.optString("Host").isEmpty() ? "file://" : "https://" + p.optString("Host")) + "/"
                    + (bucket.isEmpty() ? "" : bucket + "/") + p.optString("Path"))));
        }
        return ok(obj("UrlS", urls));
    }

    // ================================================================== account helpers of the component

    /** Sends a code to the mail address {"Email","Type","Lang"} (the cloud keeps it). */
    public String UserEmailCheck(String body) {
        JSONObject req = parse(body);
        if (req == null || !req.optString("Email").contains("@")) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        cloud.sendCode(req.optString("Email"));
        return ok();
    }

    /** Checks the code sent to {"Email"}: {"Code","Email","Type"}; 40220 for a code that doesn't match. */
    public String EmailCodeCheck(String body) {
        JSONObject req = parse(body);
        if (req == null) {
            return error(Easy4IpCloud.ERROR_PARAM);
        }
        return cloud.checkCode(req.optString("Email"), req.optString("Code")) ? ok() : error(40220);
    }

    /**
     * Asks for a reset of the device's security code (the scanned serial number): the owner gets
     * the reset mail. {"Success":true,"Data": the owner's mail address}, or {"Success":false,
     * "ErrorCode": "E101" unknown device, "E104" too many resets (three a day), "E901" the owner
     * has no mail address}.
     */
    public String ResetSecurityCode(String sn, String secret, int type, String appKey, int version) {
        Easy4IpCloud.Device d = cloud.findDevice(sn == null ? "" : sn.trim());
        String code = null;
        String mail = "";
        if (d == null) {
            code = "E101";
        } else {
            Easy4IpCloud.Account owner = cloud.findAccountById(d.ownerId);
            mail = owner == null ? "" : owner.email;
            synchronized (d) {
                if (mail.isEmpty()) {
                    code = "E901";
                } else if (d.securityResets >= 3) {
                    code = "E104";
                } else {
                    d.securityResets++;
                }
            }
        }
        lastError = code == null ? 0 : Easy4IpCloud.ERROR_PARAM;
        return code == null ? obj("Success", true, "Data", mail).toString()
                : obj("Success", false, "ErrorCode", code, "Data", "").toString();
    }
}
