/*
 * Stand-in for the cloud platform's SaaS API (what com.telberen.client requests reach): it answers
 * each call by its API name from the one in-memory cloud (Easy4IpCloud) and, for what a device
 * holds or does (card records and their days, storage, Wi-Fi signal, PTZ, turning to a favourite or
 * a point of its panorama), from its simulated camera, as
 * {"result":{"code":"0" or the error code as text,"msg","data":{...}}}. The caller is known by the
 * request's credentials: "username\<account>" with the account's (hashed) password, "token/<account>"
 * with the session token, or the app's own key. Calls the cloud does not serve answer 60003.
 */
package com.mm.easy4IpApi;

import com.company.NetSDK.SimulatedCamera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class Easy4IpSaas {
    private static final Easy4IpSaas INSTANCE = new Easy4IpSaas();
    private static final String ACCOUNT_PREFIX = "username\\";
    private static final String TOKEN_PREFIX = "token/";
    /** The picture captcha must be passed first (Easy4IpCloud.requireCaptcha). */
    private static final int ERROR_CAPTCHA = 2026;

    private final Easy4IpCloud cloud = Easy4IpCloud.get();

    /** Thrown by a handler to answer an error code. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code) {
            super(String.valueOf(code));
            this.code = code;
        }
    }

    public static Easy4IpSaas get() {
        return INSTANCE;
    }

    /** Answers one call: api name (e.g. "user.account.GetToken"), the caller's credentials and the request data. */
    public String handle(String api, String username, String password, JSONObject data) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            JSONObject out = dispatch(api == null ? "" : api, username == null ? "" : username,
                    password == null ? "" : password, data);
            return reply("0", "Success", out);
        } catch (Refused r) {
            return reply(String.valueOf(r.code), "Error", new JSONObject());
        } catch (JSONException e) {
            return reply(String.valueOf(Easy4IpCloud.ERROR_PARAM), "Bad request", new JSONObject());
        }
    }

    private static String reply(String code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        JSONObject root = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            result.put("data", data);
            root.put("result", result);
        } catch (JSONException e) {
            return "{\"result\":{\"code\":\"-1\",\"msg\":\"\",\"data\":{}}}";
        }
        return root.toString();
    }

    /** The account the credentials stand for, or null (app credentials). */
    private Easy4IpCloud.Account caller(String username, String password) throws Refused {
        if (username.startsWith(TOKEN_PREFIX)) {
            Easy4IpCloud.Account a = cloud.findAccountByToken(password);
            if (a == null || !a.username.equalsIgnoreCase(username.substring(TOKEN_PREFIX.length()))) {
                throw new Refused(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
            }
            cloud.useToken(password);
            return a;
        }
        if (username.startsWith(ACCOUNT_PREFIX)) {
            Easy4IpCloud.Account a = cloud.findAccount(username.substring(ACCOUNT_PREFIX.length()));
            if (a == null || a.password.isEmpty() || !a.checkPassword(password)) {
                throw new Refused(Easy4IpCloud.ERROR_USER_OR_PASSWORD);
            }
            return a;
        }
        return null;
    }

    private Easy4IpCloud.Account user(String username, String password) throws Refused {
        Easy4IpCloud.Account a = caller(username, password);
        if (a == null) {
            throw new Refused(Easy4IpCloud.ERROR_NOT_LOGGED_IN);
        }
        return a;
    }

    private JSONObject dispatch(String api, String username, String password, JSONObject d) throws Refused, JSONException {
        switch (api) {
            // ---------------------------------------------------------- sign-in
            case "user.account.GetToken":
                return getToken(d.optString("username", username), d.optString("password", password));
            case "user.account.Login":
            case "user.info.GetUserInfo":
            case "app.getAccountUserInfo":
                return userInfo(user(username, password));
            // ---------------------------------------------------------- account
            case "common.validcode.GetImageValidCode":
                return imageCode();
            case "app.checkValidCode":
                if (!cloud.passCaptcha(d.optString("codeId"), d.optString("code"))) {
                    throw new Refused(Easy4IpCloud.ERROR_WRONG_CODE);
                }
                return new JSONObject();
            case "app.checkAccountSecurity":
                return sendAccountCode(d.optJSONObject("info"), signedIn(username, password));
            case "app.getAccountToken": {
                // the code sent to the account's own address, for a one-time token that lets it change that address
                Easy4IpCloud.Account a = user(username, password);
                JSONObject acc = d.optJSONObject("account");
                String address = acc == null ? "" : acc.optString("account").trim();
                if (!isOwnAddress(a, address)) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT);
                }
                if (!cloud.checkCode(address, acc.optString("valideCode"))) {
                    throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
                }
                return obj("value", cloud.sendCode("token:" + address));
            }
            case "app.verifyPhoneNumber":
                cloud.sendCode(d.optString("phone"));
                return new JSONObject();
            case "user.account.ThirdAccountBindEmailOrPhone":
                return createAccount(d.optString("account"), d.optString("validCode"));
            case "app.syncAccount":
                return syncAccount(d.optJSONObject("info"));
            case "app.resetPassword":
                return resetPassword(d.optJSONObject("info"), d.optString("password"));
            case "app.modifyPassword": {
                int r = cloud.changePassword(user(username, password), Easy4IpCloud.unwrapPassword(d.optString("oldPassword")),
                        Easy4IpCloud.unwrapPassword(d.optString("newPassword")));
                if (r != Easy4IpCloud.OK) {
                    throw new Refused(r);
                }
                return new JSONObject();
            }
            case "app.modifyNickName": {
                Easy4IpCloud.Account a = user(username, password);
                a.nickname = d.optString("nickName");
                return new JSONObject();
            }
            case "app.modifyCountry": {
                Easy4IpCloud.Account a = user(username, password);
                a.country = d.optString("country");
                return new JSONObject();
            }
            case "app.updateUserProfile": {
                Easy4IpCloud.Account a = user(username, password);
                if (!d.optString("nickName").isEmpty()) {
                    a.nickname = d.optString("nickName");
                }
                if (!d.optString("email").isEmpty()) {
                    a.email = d.optString("email");
                }
                if (!d.optString("phone").isEmpty()) {
                    a.phone = d.optString("phone");
                }
                return new JSONObject();
            }
            case "app.isAccountBound": {
                JSONObject acc = d.optJSONObject("account");
                if (acc == null || cloud.findAccount(acc.optString("account")) == null) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT);
                }
                return new JSONObject();
            }
            case "app.bindAccount":
            case "app.changeAccountInfo":
                return bindAddress(user(username, password), d.optJSONObject("account"));
            case "app.switchAccountBinding": {
                // the old (own) address with its token from app.getAccountToken, the new one with its code
                Easy4IpCloud.Account a = user(username, password);
                JSONObject old = d.optJSONObject("oldAccount");
                String oldAddress = old == null ? "" : old.optString("account").trim();
                if (!isOwnAddress(a, oldAddress)) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT);
                }
                if (!cloud.checkCode("token:" + oldAddress, old.optString("valideCode"))) {
                    throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
                }
                String email = a.email;
                String phone = a.phone;
                if (oldAddress.equalsIgnoreCase(a.email)) {
                    a.email = "";
                } else {
                    a.phone = "";
                }
                try {
                    bindAddress(a, d.optJSONObject("newAccount"));
                } catch (Refused r) {
                    a.email = email;
                    a.phone = phone;
                    throw r;
                }
                return new JSONObject();
            }
            case "app.unbindAccount": {
                // the own address with the code sent to it
                Easy4IpCloud.Account a = user(username, password);
                JSONObject acc = d.optJSONObject("account");
                String address = acc == null ? "" : acc.optString("account");
                if (isOwnAddress(a, address) && !cloud.checkCode(address, acc.optString("valideCode"))) {
                    throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
                }
                if (address.equalsIgnoreCase(a.email)) {
                    a.email = "";
                } else if (address.equalsIgnoreCase(a.phone)) {
                    a.phone = "";
                } else {
                    throw new Refused(Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT);
                }
                return new JSONObject();
            }
            case "user.info.UpdateUserIcon": {
                Easy4IpCloud.Account a = user(username, password);
                String avatar = d.optString("avatar");
                if (avatar.isEmpty()) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                byte[] picture;
                try {
                    picture = Base64.getMimeDecoder().decode(avatar);
                } catch (IllegalArgumentException e) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                a.avatarMd5 = Easy4IpCloud.md5(avatar);
                a.avatarUrl = Easy4IpPictures.http(Easy4IpPictures.keep("avatar-" + a.userId + "-", picture));
                return obj("avatarUrl", a.avatarUrl, "avatarMD5", a.avatarMd5);
            }
            case "app.getUserIcon": {
                Easy4IpCloud.Account a = user(username, password);
                return obj("avatarUrl", a.avatarUrl, "avatarMD5", a.avatarMd5, "lastMD5", a.avatarMd5);
            }
            case "common.service.GetServerConfig":
                return obj("services", new JSONArray(), "pushType", 1);
            case "app.getCloudDecodeStatus": {
                Easy4IpCloud.Account a = user(username, password);
                return obj("value", a.cloudDecode);
            }
            case "app.setCloudDecodeEnabled": {
                Easy4IpCloud.Account a = user(username, password);
                a.cloudDecode = d.optBoolean("enable");
                return obj("value", true);
            }
            // ---------------------------------------------------------- devices
            case "app.isDeviceBound": {
                Easy4IpCloud.Account a = user(username, password);
                if (cloud.deviceOf(a, d.optString("deviceId")) == null) {
                    throw new Refused(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
                }
                return new JSONObject();
            }
            case "app.removeDevice": {
                int r = cloud.unbindDevice(user(username, password), d.optString("deviceId"));
                if (r != Easy4IpCloud.OK) {
                    throw new Refused(r);
                }
                return new JSONObject();
            }
            case "app.shareDevice": {
                int r = cloud.share(user(username, password), d.optString("deviceId"), d.optString("account"));
                if (r != Easy4IpCloud.OK) {
                    throw new Refused(r);
                }
                return new JSONObject();
            }
            case "app.removeDeviceShare": {
                Easy4IpCloud.Account a = user(username, password);
                int r = cloud.unshare(a, d.optString("deviceId"), a.username);
                if (r != Easy4IpCloud.OK) {
                    throw new Refused(r);
                }
                return new JSONObject();
            }
            case "app.isDeviceShared": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                if (dev.shares.isEmpty()) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_CONTENT);
                }
                return new JSONObject();
            }
            case "app.modifyDeviceName": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    String ch = d.optString("channelId");
                    if (ch.isEmpty() || "-1".equals(ch)) {
                        dev.name = d.optString("name");
                    } else {
                        int i = toInt(ch);
                        if (i < 0 || i >= dev.channelCount) {
                            throw new Refused(Easy4IpCloud.ERROR_PARAM);
                        }
                        while (dev.channelNames.size() <= i) {
                            dev.channelNames.add(dev.name + "-" + (dev.channelNames.size() + 1));
                        }
                        dev.channelNames.set(i, d.optString("name"));
                    }
                }
                return new JSONObject();
            }
            case "app.getDeviceChannelCount":
                return obj("value", device(user(username, password), d.optString("deviceId")).channelCount);
            case "app.getDeviceModel":
                return obj("value", device(user(username, password), d.optString("deviceId")).model);
            case "app.checkDeviceOnline":
                if (!device(user(username, password), d.optString("deviceId")).isOnline()) {
                    throw new Refused(40300);
                }
                return new JSONObject();
            case "app.getPushConfig":
                return pushConfig(user(username, password));
            case "app.setDevicePassword": {
                // registers this phone's push token (in "account") for the signed-in account
                Easy4IpCloud.Account a = user(username, password);
                if (d.optString("account").isEmpty()) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (a) {
                    a.pushToken = d.optString("account");
                }
                return new JSONObject();
            }
            case "app.setDeviceCapabilities": {
                // push on/off ("mode" 1/0) and the period ("capabilities"[0], "HH:mm-HH:mm") of the account
                Easy4IpCloud.Account a = user(username, password);
                JSONArray periods = d.optJSONArray("capabilities");
                synchronized (a) {
                    a.pushEnabled = d.optInt("mode", 1) == 1;
                    if (periods != null && periods.length() > 0) {
                        a.pushPeriod = periods.optString(0);
                    }
                }
                return new JSONObject();
            }
            case "app.resetDevicePassword": {
                // reads a channel's push switch of a type: {"value": on}
                Easy4IpCloud.Account a = user(username, password);
                synchronized (a) {
                    JSONObject sw = a.pushConfigs.get(d.optString("deviceId") + "#" + d.optString("channelId") + "#" + d.optString("password"));
                    return obj("value", sw == null || sw.optBoolean("enabled", true));
                }
            }
            case "app.setDeviceAuthMode": {
                // sets a channel's push switch of a type ("mode")
                Easy4IpCloud.Account a = user(username, password);
                synchronized (a) {
                    a.pushConfigs.put(d.optString("deviceId") + "#" + d.optString("channelId") + "#" + d.optString("mode"),
                            obj("enabled", d.optBoolean("enabled")));
                }
                return new JSONObject();
            }
            // ---------------------------------------------------------- messages
            case "cloud.message.GetSystemMessageList":
                return systemMessages(d.optLong("beginMsgId", -1), d.optInt("count", 20));
            case "cloud.message.GetSystemMessagePop":
                return systemMessages(-1, 1);
            case "cloud.message.GetUserPushMessageList":
                return pushMessages(user(username, password), d.optLong("beginMsgId", -1), d.optInt("count", 20));
            case "cloud.message.GetUserLatestMessage":
                return latestPushMessages(user(username, password));
            case "app.clearPushMessages":
                return clearPushMessages(user(username, password), d.optJSONArray("messageIds"));
            case "cloud.message.GetVideoMessageList":
                return videoMessages(user(username, password), d);
            case "cloud.message.GetDeviceAlarmMessage":
                return deviceAlarms(user(username, password), d);
            case "cloud.message.GetDeviceLatestAlarmMessage":
                return latestAlarms(user(username, password), d.optJSONArray("deviceIds"));
            case "cloud.message.GetApAlarmMessage":
                return apAlarms(user(username, password), d);
            case "cloud.message.GetApLinkageMessage": {
                // the camera alarms linked to an accessory alarm
                Easy4IpCloud.Account a = user(username, password);
                Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
                Easy4IpCloud.Alarm al = cloud.findAlarm(d.optLong("alarmId"));
                JSONArray out = new JSONArray();
                if (al != null && al.sn.equalsIgnoreCase(dev.sn) && al.apId.equalsIgnoreCase(d.optString("apId"))) {
                    for (Easy4IpCloud.Alarm l : al.linked) {
                        Easy4IpCloud.Device camera = cloud.findDevice(l.sn);
                        JSONObject o = alarmJson(l);
                        o.put("deviceId", l.sn);
                        o.put("name", camera == null ? l.sn : l.channel < camera.channelNames.size() ? camera.channelNames.get(l.channel) : camera.name);
                        out.put(o);
                    }
                }
                return obj("alarms", out);
            }
            case "app.queryAlarmRecordInfo": {
                // the cloud record (clip) of an alarm, as the alarm's detail asks for it
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                Easy4IpCloud.Alarm al = cloud.findAlarm(d.optLong("alarmId"));
                if (al == null || !al.sn.equalsIgnoreCase(dev.sn) || !al.hasVideo()) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_CONTENT);
                }
                return obj("id", al.id, "deviceSnCode", al.sn, "channelIndex", String.valueOf(al.channel),
                        "startTime", al.recordBeginMs, "endTime", al.recordEndMs, "recordPath", al.recordPath,
                        "cloudUrl", "https://cloud.invalid/" + al.recordPath, "region", "");
            }
            case "app.getApAlarmMessages":
                return apAlarmList(user(username, password), d);
            case "app.deleteApAlarmMessages":
                return deleteAlarms(user(username, password), d.optString("gatewayId"), d.optJSONArray("ids"));
            case "app.deleteAlarmMessages":
            case "app.deleteApMessages":
                return deleteAlarms(user(username, password), d.optString("deviceId"), d.optJSONArray("messageIds"));
            case "app.getRecordsForDevice":
                return cloudRecords(user(username, password), d.optJSONObject("query"));
            case "app.checkDeviceRecordExist":
                return deviceRecordDays(user(username, password), d);
            case "app.queryRecords":
                return cardRecords(user(username, password), d.optJSONObject("query"), "DeviceLocal");
            case "app.getRecordList":
                return cardRecords(user(username, password), d.optJSONObject("query"), "PrivateCloud");
            case "app.controlPtz":
                return controlPtz(user(username, password), d);
            case "app.queryRecordsInRange": {
                // what the record list's delete of a whole day asks: the channel's alarm videos in the span go
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                List<Easy4IpCloud.Alarm> videos = new ArrayList<>();
                for (Easy4IpCloud.Alarm al : cloud.alarmsOf(dev.sn, toInt(d.optString("channelId")), d.optLong("beginTime"), d.optLong("endTime"))) {
                    if (al.hasVideo()) {
                        videos.add(al);
                    }
                }
                return deleteAll(videos);
            }
            case "app.deleteRecords": {
                // cloud records are the alarms' records: the record's id is its alarm's
                JSONArray records = d.optJSONArray("records");
                JSONArray ids = new JSONArray();
                for (int i = 0; records != null && i < records.length(); i++) {
                    ids.put(records.getJSONObject(i).optLong("id"));
                }
                return deleteAlarms(user(username, password), d.optString("deviceId"), records == null ? null : ids);
            }
            case "app.deleteAlarmMessagesByTime": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                int channel = d.optString("channelId").isEmpty() ? -1 : toInt(d.optString("channelId"));
                return deleteAll(cloud.alarmsOf(dev.sn, channel, parseLocal(d.optString("beginTime"), 0),
                        parseLocal(d.optString("endTime"), Long.MAX_VALUE)));
            }
            case "app.deleteApMessagesByTime": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                return deleteAll(cloud.apAlarmsOf(dev.sn, d.optString("apId").isEmpty() ? null : d.optString("apId"),
                        parseLocal(d.optString("beginTime"), 0), parseLocal(d.optString("endTime"), Long.MAX_VALUE)));
            }
            // ---------------------------------------------------------- record calendar, Wi-Fi, alarm sound, live view
            case "app.checkRecordExistByType": {
                // the month's days with records on the device's card: of the channel, or ("") of every channel
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                SimulatedCamera camera = SimulatedCamera.find(dev.sn);
                if (camera == null || !camera.isOnline()) {
                    throw new Refused(ERROR_OFFLINE);
                }
                String channel = d.optString("channelId");
                return monthMask(d, (from, to) -> {
                    for (int c = 0; c < camera.getChannelCount(); c++) {
                        if ((channel.isEmpty() || c == toInt(channel)) && !camera.getRecords(c, from, to).isEmpty()) {
                            return true;
                        }
                    }
                    return false;
                });
            }
            case "app.checkRecordExist": {
                // the month's days with cloud records (the alarms' videos) of the channel
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                int channel = toInt(d.optString("channelId"));
                return monthMask(d, (from, to) -> {
                    for (Easy4IpCloud.Alarm al : cloud.alarmsOf(dev.sn, channel, from, to - 1)) {
                        if (al.hasVideo()) {
                            return true;
                        }
                    }
                    return false;
                });
            }
            case "app.getDeviceWifiState": {
                // the Wi-Fi the device is on, its signal (0..5) as its camera sees that network
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                if (!dev.isOnline()) {
                    throw new Refused(ERROR_OFFLINE);
                }
                SimulatedCamera camera = SimulatedCamera.find(dev.sn);
                synchronized (dev) {
                    int intensity = 0;
                    for (SimulatedCamera.Wifi w : camera == null ? new ArrayList<SimulatedCamera.Wifi>() : camera.getWifis()) {
                        if (w.ssid.equals(dev.wifiSsid)) {
                            intensity = Math.max(0, Math.min(5, (w.rssi + 100) / 10));
                        }
                    }
                    return obj("linkEnable", dev.wifiEnabled && !dev.wifiSsid.isEmpty(), "SSID", dev.wifiSsid, "intensity", intensity);
                }
            }
            case "app.setDeviceSwitch": {
                // a switch ("type", e.g. "alarm": a hub's alarm sound) of the device or a channel, "on" or "off"
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                String state = d.optString("state");
                if (d.optString("type").isEmpty() || !("on".equals(state) || "off".equals(state))) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                if (!dev.isOnline()) {
                    throw new Refused(ERROR_OFFLINE);
                }
                synchronized (dev) {
                    cloud.liveState(dev).switches.put(d.optString("type") + "#" + d.optString("channelId"), state);
                }
                return new JSONObject();
            }
            case "app.getCollectionPoints": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONArray list = new JSONArray();
                synchronized (dev) {
                    for (Easy4IpCloud.Favourite f : favourites(dev, d.optString("channelId"))) {
                        list.put(obj("name", f.name, "picUrl", f.picUrl, "deviceSnCode", dev.sn));
                    }
                }
                return obj("list", list);
            }
            case "app.setCollectionPoint":
                return setFavourite(user(username, password), d);
            case "app.setDeviceTags": {
                // deletes the favourites named (tagNames) of the channel (tag)
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONArray names = d.optJSONArray("tagNames");
                if (names == null) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (dev) {
                    for (int i = 0; i < names.length(); i++) {
                        favourites(dev, d.optString("tag")).remove(favourite(dev, d.optString("tag"), names.optString(i)));
                    }
                }
                return new JSONObject();
            }
            case "app.setDeviceStream": {
                // turns the channel (streamType) to the favourite named (resolution)
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                Easy4IpCloud.Favourite f;
                synchronized (dev) {
                    f = favourite(dev, d.optString("streamType"), d.optString("resolution"));
                }
                if (f == null) {
                    throw new Refused(Easy4IpCloud.ERROR_NO_CONTENT);
                }
                onlineCamera(dev).turnTo(toInt(d.optString("streamType")), f.position);
                return new JSONObject();
            }
            case "app.getSoundCameraStatus": {
                // "channelId" carries the phone's local time of asking
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                return soundCameraStatus(dev, d.optString("channelId"));
            }
            case "app.setSoundCameraStatus": {
                // "time": the phone's local time to sound the siren, "0" to silence it
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                onlineCamera(dev);
                synchronized (dev) {
                    cloud.liveState(dev).sirenEndsMs = "0".equals(d.optString("time")) ? 0
                            : System.currentTimeMillis() + Easy4IpCloud.SIREN_SECONDS * 1000L;
                }
                return soundCameraStatus(dev, d.optString("time"));
            }
            case "app.syncChannel": {
                // the white light: "Light" while on (the light switch of the live view), else "Off"
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    return obj("value", Boolean.TRUE.equals(dev.abilities.get("whiteLight")) ? "Light" : "Off");
                }
            }
            case "app.getPublicLive":
            case "app.openPublicLive":
            case "app.modifyPublicLive":
            case "app.closePublicLive":
                return liveShare(api, user(username, password), d);
            case "app.getPanoUrl": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    return obj("value", cloud.liveState(dev).panoramaUrl);
                }
            }
            case "app.bindChannel": {
                // starts building the panorama of the device's camera
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                onlineCamera(dev);
                synchronized (dev) {
                    cloud.liveState(dev).panoramaProgress = 0;
                }
                return new JSONObject();
            }
            case "app.enableChannel": {
                // the build's progress: a quarter further each time it is asked; done, the picture is kept
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    Easy4IpCloud.LiveState state = cloud.liveState(dev);
                    if (state.panoramaProgress >= 0 && state.panoramaProgress < 100) {
                        state.panoramaProgress = Math.min(100, state.panoramaProgress + 25);
                        if (state.panoramaProgress == 100) {
                            state.panoramaUrl = Easy4IpCloud.panoramaPicture(dev.sn);
                        }
                    }
                    return obj("value", state.panoramaProgress);
                }
            }
            case "app.disableChannel": {
                // stops a running build; the panorama built before stays
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    Easy4IpCloud.LiveState state = cloud.liveState(dev);
                    if (state.panoramaProgress < 100) {
                        state.panoramaProgress = -1;
                    }
                }
                return new JSONObject();
            }
            case "app.updateChannelInfo": {
                // turns the camera (the panorama calls name no channel: its first) to the point (x, y) of its
                // panorama picture: x the pan from -180°, y the tilt down
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    if (cloud.liveState(dev).panoramaUrl.isEmpty()) {
                        throw new Refused(Easy4IpCloud.ERROR_NO_CONTENT);
                    }
                }
                int x = Math.max(0, Math.min(Easy4IpCloud.PANORAMA_WIDTH - 1, d.optInt("x")));
                int y = Math.max(0, Math.min(Easy4IpCloud.PANORAMA_HEIGHT - 1, d.optInt("y")));
                SimulatedCamera camera = onlineCamera(dev);
                camera.turnTo(0, new int[]{x * 360 / Easy4IpCloud.PANORAMA_WIDTH - 180, -y * 90 / Easy4IpCloud.PANORAMA_HEIGHT,
                        camera.getPtzPosition(0)[2]});
                return new JSONObject();
            }
            default: {
                JSONObject out = deviceSetting(api, username, password, d);
                if (out == null) {
                    throw new Refused(Easy4IpCloud.ERROR_NOT_SUPPORTED);
                }
                return out;
            }
        }
    }

    // ------------------------------------------------------------------ device settings and accessories

    private static final int ERROR_OFFLINE = 40300;
    private static final long MB = 1024L * 1024L;
    /** Sensitivity and threshold a motion level (1..5) stands for. */
    private static final int[][] MOTION_LEVELS = {{30, 10}, {50, 5}, {65, 5}, {75, 2}, {85, 1}};

    /** The calls that read or change what a device (or an accessory of a hub) keeps; null for any other. */
    private JSONObject deviceSetting(String api, String username, String password, JSONObject d) throws Refused, JSONException {
        switch (api) {
            case "app.getDeviceStorageSpace": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                SimulatedCamera camera = SimulatedCamera.find(dev.sn);
                if (camera == null || !camera.isOnline()) {
                    throw new Refused(ERROR_OFFLINE);
                }
                // [total, used] bytes
                return obj("list", new JSONArray().put(camera.getDiskVolumeMb() * MB)
                        .put((camera.getDiskVolumeMb() - camera.getDiskFreeMb()) * MB));
            }
            case "transfer.alarm.MotionDetectParamGet": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    JSONObject m = motion(dev, d.optString("channelId"));
                    return new JSONObject(m.toString());
                }
            }
            case "app.setMotionOption":
            case "app.setRecordMode": {
                // the motion sensitivity level 1..5 (as stall, and as the sensitivity and threshold it stands for)
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                int level = d.optInt("app.setMotionOption".equals(api) ? "option" : "recordMode", -1);
                if (level < 1 || level > MOTION_LEVELS.length) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (dev) {
                    motion(dev, d.optString("channelId")).put("stall", level)
                            .put("sensitive", MOTION_LEVELS[level - 1][0]).put("threshold", MOTION_LEVELS[level - 1][1]);
                }
                return new JSONObject();
            }
            case "app.saveTimeSlices":
                return store(device(user(username, password), d.optString("deviceId")), "alarmPlan#" + d.optString("channelId"),
                        "rules", d.optJSONArray("timeSlices"));
            case "transfer.alarm.ChnAlarmPlanGet":
                return obj("rules", stored(device(user(username, password), d.optString("deviceId")),
                        "alarmPlan#" + d.optString("channelId"), "rules"));
            case "app.setPirIntervals": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONArray intervals = d.optJSONArray("intervals");
                if (intervals == null) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (dev) {
                    for (int i = 0; i < intervals.length(); i++) {
                        JSONObject in = intervals.optJSONObject(i);
                        if (in != null) {
                            dev.setting("pirInterval").put(String.valueOf(in.optInt("channelId")), in.optInt("interval"));
                        }
                    }
                }
                return new JSONObject();
            }
            case "transfer.alarm.ChannelPirIntervalGet": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONArray channels = new JSONArray();
                synchronized (dev) {
                    for (int c = 0; c < dev.channelCount; c++) {
                        channels.put(obj("channelId", c, "interval", dev.setting("pirInterval").optInt(String.valueOf(c))));
                    }
                }
                return obj("channels", channels);
            }
            case "app.setPirPlan":
                return store(device(user(username, password), d.optString("deviceId")), "pirPlan#" + d.optString("channelId"),
                        "rules", d.optJSONArray("rules"));
            case "app.getPirPlans": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                int channel = d.optInt("channelIndex");
                return obj("list", new JSONArray().put(obj("deviceId", dev.sn, "channelId", channel,
                        "rules", stored(dev, "pirPlan#" + channel, "rules"))));
            }
            case "app.setLightSchedule":
            case "app.setLightTimeSection": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONObject section = d.optJSONObject("app.setLightSchedule".equals(api) ? "timeSection" : "timeSectionInfo");
                JSONArray channels = section == null ? null : section.optJSONArray("channels");
                if (channels == null) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject c = channels.optJSONObject(i);
                    if (c != null) {
                        store(dev, "lightPlan#" + c.optString("channelId"), "rules", c.optJSONArray("rules"));
                    }
                }
                return new JSONObject();
            }
            case "app.setLinkageEnabled": {
                // a switch (linkDeviceId names its kind, e.g. "sound-light", "accessories") of a channel or accessory
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                String state = d.optString("state");
                if (d.optString("linkDeviceId").isEmpty() || !("on".equals(state) || "off".equals(state))) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (dev) {
                    dev.setting("things#" + d.optString("channelId")).put(d.optString("linkDeviceId"), state);
                }
                return new JSONObject();
            }
            case "app.getThingsInfo": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    JSONObject properties = new JSONObject(dev.setting("things#" + d.optString("channelId")).toString());
                    JSONObject upgrade = dev.settings.get("apUpgrade#" + d.optString("channelId"));
                    if (accessory(dev, d.optString("channelId")) != null) {
                        int step = upgrade == null ? 0 : upgrade.optInt("percent");
                        properties.put("upgradeStatus", upgrade == null ? "idle" : step <= 100 ? "downloading" : "upgrading");
                        properties.put("upgradePercent", String.valueOf(step <= 100 ? step : step - 100));
                    }
                    return obj("deviceId", dev.sn, "channelId", d.optString("channelId"), "properties", properties);
                }
            }
            case "app.startApAddDevice": {
                // pairing: the accessory (password = its serial) joins the gateway when it waits in pairing mode there
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                String apSn = d.optString("password");
                if (apSn.isEmpty()) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                JSONObject ap;
                synchronized (dev) {
                    ap = accessory(dev, apSn);
                    String type = dev.pendingAccessories.remove(apSn);
                    if (ap == null && type != null) {
                        ap = Easy4IpComponentApi.instance().addAccessory(dev.sn, apSn, type, 100);
                    }
                }
                if (ap == null) {
                    return obj("exist", false, "apStatus", 0);
                }
                return obj("exist", true, "apName", ap.optString("apName"), "apType", ap.optString("apType"),
                        "apModel", ap.optString("apModel"), "apVersion", ap.optString("apVersion"), "apStatus", ap.optInt("apStatus"),
                        "apEnable", ap.optString("apEnable"), "ioType", ap.optInt("ioType"));
            }
            case "app.renameLinkage": {
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    JSONObject ap = accessory(dev, d.optString("channelId"));
                    if (ap == null || d.optString("name").trim().isEmpty()) {
                        throw new Refused(ap == null ? Easy4IpCloud.ERROR_DEVICE_NOT_BOUND : Easy4IpCloud.ERROR_PARAM);
                    }
                    ap.put("apName", d.optString("name"));
                }
                return new JSONObject();
            }
            case "app.resetLinkage": {
                // removes the accessory (channelId = its serial; "" = every accessory) from the gateway
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                String apSn = d.optString("channelId");
                synchronized (dev) {
                    List<JSONObject> gone = new ArrayList<>();
                    for (JSONObject ap : dev.accessories) {
                        if (apSn.isEmpty() || ap.optString("apId").equalsIgnoreCase(apSn)) {
                            gone.add(ap);
                        }
                    }
                    if (gone.isEmpty() && !apSn.isEmpty()) {
                        throw new Refused(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
                    }
                    dev.accessories.removeAll(gone);
                    for (JSONObject ap : gone) {
                        dev.settings.remove("apLinkages#" + ap.optString("apId"));
                        dev.settings.remove("things#" + ap.optString("apId"));
                    }
                }
                return new JSONObject();
            }
            case "app.getApLinkageList":
                return obj("list", stored(device(user(username, password), d.optString("gatewayId")),
                        "apLinkages#" + d.optString("apId"), "list"));
            case "app.saveLinkage": {
                // links a camera channel to the accessory (in place of the old link when one is named)
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONObject link = d.optJSONObject("linkageInfo");
                if (link == null || accessory(dev, d.optString("channelId")) == null) {
                    throw new Refused(link == null ? Easy4IpCloud.ERROR_PARAM : Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
                }
                synchronized (dev) {
                    JSONArray list = stored(dev, "apLinkages#" + d.optString("channelId"), "list");
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject l = list.optJSONObject(i);
                        if (!sameLink(l, link.optString("oldLinkDeviceId"), link.optString("oldLinkChannelId"))
                                && !sameLink(l, link.optString("linkDeviceId"), link.optString("linkChannelId"))) {
                            kept.put(l);
                        }
                    }
                    kept.put(obj("linkDeviceId", link.optString("linkDeviceId"), "linkChannelId", link.optString("linkChannelId"),
                            "hasPreset", link.optBoolean("hasPreset")));
                    dev.setting("apLinkages#" + d.optString("channelId")).put("list", kept);
                }
                return new JSONObject();
            }
            case "app.setLinkageList": {
                // removes the named links of the accessory
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                JSONArray drop = d.optJSONArray("linkages");
                if (drop == null) {
                    throw new Refused(Easy4IpCloud.ERROR_PARAM);
                }
                synchronized (dev) {
                    JSONArray list = stored(dev, "apLinkages#" + d.optString("channelId"), "list");
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < list.length(); i++) {
                        boolean dropped = false;
                        for (int j = 0; j < drop.length(); j++) {
                            JSONObject x = drop.optJSONObject(j);
                            dropped |= x != null && sameLink(list.optJSONObject(i), x.optString("linkDeviceId"), x.optString("linkChannelId"));
                        }
                        if (!dropped) {
                            kept.put(list.opt(i));
                        }
                    }
                    dev.setting("apLinkages#" + d.optString("channelId")).put("list", kept);
                }
                return new JSONObject();
            }
            case "app.getLinkageList": {
                // every camera channel the account owns can be linked
                JSONArray list = new JSONArray();
                Easy4IpCloud.Account a = user(username, password);
                for (Easy4IpCloud.Device dev : cloud.devicesOf(a)) {
                    if (dev.ownerId != a.userId) {
                        continue;
                    }
                    for (int c = 0; c < dev.channelCount; c++) {
                        list.put(obj("linkDeviceId", dev.sn, "linkChannelId", String.valueOf(c), "hasPreset", false));
                    }
                }
                return obj("list", list);
            }
            case "app.getUpgradeInfo": {
                // the firmware offer of an accessory (version = its serial): Easy4IpComponentApi.addAccessory's "upgradeVersion"
                Easy4IpCloud.Device dev = device(user(username, password), d.optString("deviceId"));
                synchronized (dev) {
                    JSONObject ap = accessory(dev, d.optString("version"));
                    if (ap == null) {
                        throw new Refused(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
                    }
                    return obj("status", 1, "currentVersion", ap.optString("apVersion"), "upgradeVersion", ap.optString("upgradeVersion"),
                            "upgradeUrl", ap.optString("upgradeUrl"), "upgradeDescription", ap.optString("upgradeDescription"));
                }
            }
            default:
                return null;
        }
    }

    /** The motion settings of a channel (kept by the device; level 3 at first). */
    private static JSONObject motion(Easy4IpCloud.Device dev, String channel) throws JSONException {
        JSONObject m = dev.setting("motion#" + channel);
        if (!m.has("stall")) {
            m.put("stall", 3).put("sensitive", MOTION_LEVELS[2][0]).put("threshold", MOTION_LEVELS[2][1])
                    .put("row", 18).put("column", 22).put("region", new JSONArray());
        }
        return m;
    }

    private static JSONObject store(Easy4IpCloud.Device dev, String key, String name, JSONArray value) throws Refused, JSONException {
        if (value == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (dev) {
            dev.setting(key).put(name, new JSONArray(value.toString()));
        }
        return new JSONObject();
    }

    private static JSONArray stored(Easy4IpCloud.Device dev, String key, String name) throws JSONException {
        synchronized (dev) {
            JSONArray a = dev.setting(key).optJSONArray(name);
            return a == null ? new JSONArray() : new JSONArray(a.toString());
        }
    }

    private static JSONObject accessory(Easy4IpCloud.Device dev, String apSn) {
        synchronized (dev) {
            for (JSONObject ap : dev.accessories) {
                if (!apSn.isEmpty() && ap.optString("apId").equalsIgnoreCase(apSn)) {
                    return ap;
                }
            }
        }
        return null;
    }

    private static boolean sameLink(JSONObject l, String deviceId, String channelId) {
        return l != null && !deviceId.isEmpty() && deviceId.equalsIgnoreCase(l.optString("linkDeviceId"))
                && channelId.equals(l.optString("linkChannelId"));
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private Easy4IpCloud.Device device(Easy4IpCloud.Account a, String sn) throws Refused {
        Easy4IpCloud.Device dev = cloud.deviceOf(a, sn);
        if (dev == null) {
            throw new Refused(Easy4IpCloud.ERROR_DEVICE_NOT_BOUND);
        }
        return dev;
    }

    static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ handlers

    private JSONObject getToken(String username, String password) throws Refused, JSONException {
        String account = username.startsWith(ACCOUNT_PREFIX) ? username.substring(ACCOUNT_PREFIX.length()) : username;
        Easy4IpCloud.Account a = cloud.findAccount(account);
        if (a == null) {
            throw new Refused(Easy4IpCloud.ERROR_USER_OR_PASSWORD);
        }
        if (cloud.captchaDue(account)) {
            throw new Refused(ERROR_CAPTCHA);
        }
        if (cloud.login(account, password) != Easy4IpCloud.OK) {
            return obj("username", a.username, "failNum", String.valueOf(cloud.getFailedLogins(account)));
        }
        return obj("username", a.username, "token", a.getToken(), "sessionId", a.getSessionId());
    }

    private JSONObject userInfo(Easy4IpCloud.Account a) throws JSONException {
        return obj("userId", a.userId, "username", a.username, "phone", a.phone, "email", a.email, "country", a.country,
                "nickname", a.nickname, "entryUrl", "", "avatarUrl", a.avatarUrl, "avatarMD5", a.avatarMd5,
                "thirdAccounts", new JSONArray());
    }

    private JSONObject imageCode() throws JSONException {
        String codeId = Long.toHexString(cloud.nextId());
        String code = cloud.newCaptcha(codeId);
        String image = Base64.getEncoder().encodeToString(code.getBytes(StandardCharsets.UTF_8));
        return obj("image", image, "codeId", codeId, "expiredTime", System.currentTimeMillis() + 5 * 60 * 1000);
    }

    /** The signed-in account the credentials stand for, or null (app credentials, none valid). */
    private Easy4IpCloud.Account signedIn(String username, String password) {
        try {
            return caller(username, password);
        } catch (Refused r) {
            return null;
        }
    }

    private static boolean isOwnAddress(Easy4IpCloud.Account a, String address) {
        return a != null && !address.trim().isEmpty() && (address.trim().equalsIgnoreCase(a.email)
                || address.trim().equalsIgnoreCase(a.phone) || address.trim().equalsIgnoreCase(a.username));
    }

    /**
     * First step of registration, password reset, binding and changing an address: the cloud sends
     * a code to the address. The signed-in account's own address always gets it (to confirm a
     * change or unbinding); otherwise a new address must not exist and any other must.
     */
    private JSONObject sendAccountCode(JSONObject info, Easy4IpCloud.Account caller) throws Refused, JSONException {
        if (info == null || info.optString("account").trim().isEmpty()) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        String account = info.optString("account");
        if (cloud.captchaDue(account)) {
            throw new Refused(ERROR_CAPTCHA);
        }
        boolean exists = cloud.findAccount(account) != null;
        String usage = info.optString("usage", "Register");
        if (isOwnAddress(caller, account)) {
            cloud.sendCode(account);
            return new JSONObject();
        }
        if ("Register".equals(usage) || "BindAccount".equals(usage) || "ChangeAccount".equals(usage)) {
            if (exists) {
                throw exists(account);
            }
        } else if (!exists) {
            throw new Refused(Easy4IpCloud.ERROR_NO_SUCH_ACCOUNT);
        }
        cloud.sendCode(account);
        return new JSONObject();
    }

    /** The address belongs to an account already: the phone or the mail address code. */
    private static Refused exists(String address) {
        return new Refused(address.contains("@") ? Easy4IpCloud.ERROR_EMAIL_EXISTS : Easy4IpCloud.ERROR_PHONE_EXISTS);
    }

    private JSONObject createAccount(String account, String code) throws Refused, JSONException {
        if (account.trim().isEmpty()) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        if (!cloud.checkCode(account, code)) {
            throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
        }
        Easy4IpCloud.Account a = cloud.createPending(account);
        if (a == null) {
            throw exists(account);
        }
        return obj("userId", a.userId, "nickname", a.nickname, "country", a.country, "avatarUrl", a.avatarUrl,
                "avatarMD5", a.avatarMd5);
    }

    /** Sets the password of an account (a new one made with its code, or a pending one). */
    private JSONObject syncAccount(JSONObject info) throws Refused, JSONException {
        String hash = info == null ? null : Easy4IpCloud.unwrapPassword(info.optString("password"));
        if (info == null || info.optString("account").trim().isEmpty() || hash == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        String account = info.optString("account");
        Easy4IpCloud.Account a = cloud.findAccount(account);
        if (a == null) {
            if (!cloud.checkCode(account, info.optString("valideCode"))) {
                throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
            }
            a = cloud.createPending(account);
        } else if (!a.password.isEmpty()) {
            throw exists(account);
        }
        cloud.setPassword(a, hash);
        if (!info.optString("preCountry").isEmpty()) {
            a.country = info.optString("preCountry");
        }
        return new JSONObject();
    }

    /** Binds a mail address or phone number (checked with the code sent to it) to the account. */
    private JSONObject bindAddress(Easy4IpCloud.Account a, JSONObject acc) throws Refused, JSONException {
        if (acc == null || acc.optString("account").trim().isEmpty()) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        String address = acc.optString("account").trim();
        if (!cloud.checkCode(address, acc.optString("valideCode"))) {
            throw new Refused(Easy4IpCloud.ERROR_WRONG_ACCOUNT_CODE);
        }
        if ("Phone".equals(acc.optString("accountType")) || !address.contains("@")) {
            a.phone = address;
        } else {
            a.email = address;
        }
        return new JSONObject();
    }

    private JSONObject resetPassword(JSONObject info, String password) throws Refused, JSONException {
        String hash = Easy4IpCloud.unwrapPassword(password);
        if (info == null || hash == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        int r = cloud.resetPassword(info.optString("account"), info.optString("valideCode"), hash);
        if (r != Easy4IpCloud.OK) {
            throw new Refused(r);
        }
        return new JSONObject();
    }

    /** {"status": 1 on / 0 off, "receiveTime":["HH:mm-HH:mm"]} of the account's push. */
    private JSONObject pushConfig(Easy4IpCloud.Account a) throws JSONException {
        synchronized (a) {
            return obj("status", a.pushEnabled ? 1 : 0, "receiveTime", new JSONArray().put(a.pushPeriod));
        }
    }

    static String utc(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String local(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private JSONObject systemMessages(long beforeId, int count) throws JSONException {
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.SystemMessage m : cloud.systemMessages(-1)) {
            if (beforeId > 0 && m.id >= beforeId) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(obj("msgId", m.id, "title", m.title, "url", m.url, "time", utc(m.timeMs), "content", m.content));
        }
        return obj("messages", out);
    }

    private JSONObject pushMessages(Easy4IpCloud.Account a, long beforeId, int count) throws JSONException {
        List<JSONObject> all = cloud.pushMessagesOf(a);
        Collections.reverse(all);
        JSONArray out = new JSONArray();
        for (JSONObject m : all) {
            if (beforeId > 0 && m.optLong("msgId") >= beforeId) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(obj("msgId", m.optLong("msgId"), "title", m.optString("title"), "content", m.optString("content"),
                    "msgType", m.optString("msgType"), "deviceId", m.optString("deviceId"),
                    "channelId", m.optString("channelId"), "time", utc(m.optLong("timeMs"))));
        }
        return obj("messages", out);
    }

    private JSONObject latestPushMessages(Easy4IpCloud.Account a) throws JSONException {
        List<JSONObject> all = cloud.pushMessagesOf(a);
        JSONArray out = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            String type = all.get(i).optString("msgType");
            if (!seen.contains(type)) {
                seen.add(type);
                out.put(obj("msgId", all.get(i).optLong("msgId"), "msgType", type));
            }
        }
        return obj("messages", out);
    }

    private JSONObject clearPushMessages(Easy4IpCloud.Account a, JSONArray ids) throws Refused, JSONException {
        if (ids == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (cloud) {
            List<JSONObject> gone = new ArrayList<>();
            for (JSONObject m : a.pushMessages) {
                for (int i = 0; i < ids.length(); i++) {
                    if (m.optLong("msgId") == ids.optLong(i)) {
                        gone.add(m);
                    }
                }
            }
            a.pushMessages.removeAll(gone);
        }
        return new JSONObject();
    }

    private JSONObject videoMessages(Easy4IpCloud.Account a, JSONObject d) throws JSONException {
        List<JSONObject> all = cloud.videoMessagesOf(a);
        Collections.reverse(all);
        long beforeId = d.optLong("beginMsgId", -1);
        int count = d.optInt("count", 20);
        String deviceId = d.optString("deviceId");
        JSONArray out = new JSONArray();
        for (JSONObject m : all) {
            if (!deviceId.isEmpty() && !deviceId.equalsIgnoreCase(m.optString("deviceId"))) {
                continue;
            }
            if (beforeId > 0 && m.optLong("msgId") >= beforeId) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            JSONObject o = new JSONObject(m.toString());
            o.remove("timeMs");
            o.put("time", local(m.optLong("timeMs")));
            out.put(o);
        }
        return obj("messages", out);
    }

    private JSONObject alarmJson(Easy4IpCloud.Alarm al) throws JSONException {
        return obj("alarmId", al.id, "alarmIdStr", String.valueOf(al.id), "time", local(al.timeMs), "type", al.type,
                "title", al.type, "picUrl", Easy4IpCloud.toArray(al.pictures), "thumbUrl", al.thumbUrl, "token", al.token,
                "hasLinkage", false, "channelId", String.valueOf(al.channel));
    }

    private JSONObject deviceAlarms(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
        int channel = d.optString("channelId").isEmpty() ? -1 : toInt(d.optString("channelId"));
        long from = parseLocal(d.optString("beginTime"), 0);
        long to = parseLocal(d.optString("endTime"), Long.MAX_VALUE);
        List<Easy4IpCloud.Alarm> list = cloud.alarmsOf(dev.sn, channel, from, to);
        Collections.reverse(list);
        long begin = d.optLong("beginAlarmId", -1);
        long end = d.optLong("endAlarmId", -1);
        int count = d.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.Alarm al : list) {
            if (begin > 0 && al.id >= begin) {
                continue;
            }
            if (end > 0 && al.id <= end) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(alarmJson(al));
            al.read = true;
        }
        return obj("name", dev.name, "alarms", out);
    }

    private JSONObject latestAlarms(Easy4IpCloud.Account a, JSONArray ids) throws JSONException {
        JSONArray list = new JSONArray();
        List<Easy4IpCloud.Device> devices = new ArrayList<>();
        if (ids == null) {
            devices.addAll(cloud.devicesOf(a));
        } else {
            for (int i = 0; i < ids.length(); i++) {
                Easy4IpCloud.Device dev = cloud.deviceOf(a, ids.optString(i));
                if (dev != null) {
                    devices.add(dev);
                }
            }
        }
        for (Easy4IpCloud.Device dev : devices) {
            JSONArray chn = new JSONArray();
            for (int c = 0; c < dev.channelCount; c++) {
                List<Easy4IpCloud.Alarm> alarms = cloud.alarmsOf(dev.sn, c, 0, Long.MAX_VALUE);
                if (alarms.isEmpty()) {
                    continue;
                }
                int unread = 0;
                for (Easy4IpCloud.Alarm al : alarms) {
                    unread += al.read ? 0 : 1;
                }
                Easy4IpCloud.Alarm last = alarms.get(alarms.size() - 1);
                JSONObject o = alarmJson(last);
                o.put("name", c < dev.channelNames.size() ? dev.channelNames.get(c) : dev.name);
                o.put("unread", unread);
                chn.put(o);
            }
            JSONArray aps = new JSONArray();
            synchronized (dev) {
                for (JSONObject ap : dev.accessories) {
                    List<Easy4IpCloud.Alarm> alarms = cloud.apAlarmsOf(dev.sn, ap.optString("apId"), 0, Long.MAX_VALUE);
                    if (alarms.isEmpty()) {
                        continue;
                    }
                    int unread = 0;
                    for (Easy4IpCloud.Alarm al : alarms) {
                        unread += al.read ? 0 : 1;
                    }
                    Easy4IpCloud.Alarm last = alarms.get(alarms.size() - 1);
                    aps.put(obj("alarmId", last.id, "apId", last.apId, "apType", ap.optString("apType"),
                            "name", ap.optString("apName"), "type", last.type, "unread", unread, "time", local(last.timeMs),
                            "hasLinkage", !last.linked.isEmpty()));
                }
            }
            list.put(obj("deviceId", dev.sn, "chnAlarms", chn, "apAlarms", aps));
        }
        return obj("alarmList", list);
    }

    /** The alarm videos of a device channel between the query's start and end (ms), newest first, as records. */
    private JSONObject cloudRecords(Easy4IpCloud.Account a, JSONObject q) throws Refused, JSONException {
        if (q == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        Easy4IpCloud.Device dev = device(a, q.optString("deviceSnCode"));
        int channel = q.optString("channelId").isEmpty() ? q.optInt("channelIndex") : toInt(q.optString("channelId"));
        List<Easy4IpCloud.Alarm> list = cloud.alarmsOf(dev.sn, channel, q.optLong("startTime"), q.optLong("endTime"));
        Collections.reverse(list);
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.Alarm al : list) {
            if (al.hasVideo()) {
                out.put(obj("id", al.id, "deviceSnCode", dev.sn, "channelIndex", String.valueOf(al.channel), "type", "PublicCloud",
                        "eventType", "CloudAlarmMsg", "startTime", al.recordBeginMs, "endTime", al.recordEndMs,
                        "cloudUrl", al.recordPath, "backgroudThumbUrl", al.thumbUrl));
            }
        }
        return obj("list", out);
    }

    /**
     * The records on the device's card (its simulated camera's) of the query's channel that overlap
     * its span (ms), oldest first, at most limit when that is > 0; of every kind, as the app's query
     * through the device SDK asks.
     */
    private JSONObject cardRecords(Easy4IpCloud.Account a, JSONObject q, String type) throws Refused, JSONException {
        if (q == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        Easy4IpCloud.Device dev = device(a, q.optString("deviceSnCode"));
        SimulatedCamera camera = SimulatedCamera.find(dev.sn);
        if (camera == null || !camera.isOnline()) {
            throw new Refused(ERROR_OFFLINE);
        }
        int channel = q.optString("channelId").isEmpty() ? q.optInt("channelIndex") : toInt(q.optString("channelId"));
        JSONArray out = new JSONArray();
        for (SimulatedCamera.Record r : camera.getRecords(channel, q.optLong("startTime"), q.optLong("endTime"))) {
            if (q.optInt("limit") > 0 && out.length() >= q.optInt("limit")) {
                break;
            }
            out.put(obj("deviceSnCode", dev.sn, "channelIndex", String.valueOf(r.channel), "type", type,
                    "streamType", String.valueOf(q.optInt("streamType")), "eventType", r.type == 0 ? "DeviceNormal" : "DeviceDetect",
                    "recordEventType", q.optString("eventType"), "startTime", r.startMs, "endTime", r.endMs, "size", r.sizeKb * 1024L));
        }
        return obj("list", out);
    }

    /**
     * Moves a channel's PTZ (channelId: the app's channel uuid, sn$share$channel) with the device
     * SDK's command for the speeds (-1..1, a speed of n/8 is its step n): up, down, left, right, a
     * diagonal, or zoom (below 0 the app's zoom-in). A move of up to a second is a nudge, started and
     * stopped; a longer one runs until a call with no speed stops what the channel runs.
     */
    private JSONObject controlPtz(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        String[] id = d.optString("channelId").split("\\$");
        Easy4IpCloud.Device dev = device(a, id[0]);
        int channel = toInt(id[id.length - 1]);
        SimulatedCamera camera = SimulatedCamera.find(dev.sn);
        if (camera == null || !camera.isOnline()) {
            throw new Refused(ERROR_OFFLINE);
        }
        double h = d.optDouble("horizontalSpeed", 0);
        double v = d.optDouble("verticalSpeed", 0);
        double z = d.optDouble("zoomSpeed", 0);
        int command = z != 0 ? (z < 0 ? 5 : 4) : h == 0 ? (v > 0 ? 0 : v < 0 ? 1 : -1)
                : v == 0 ? (h < 0 ? 2 : 3) : h < 0 ? (v > 0 ? 32 : 34) : (v > 0 ? 33 : 35);
        boolean stop = command < 0;
        if (stop) {
            // the command the channel still runs (started, not yet stopped)
            for (String c : camera.getPtzCommands()) {
                String[] p = c.split(":");
                if (toInt(p[0]) == channel) {
                    command = "start".equals(p[2]) ? toInt(p[1]) : -1;
                }
            }
            if (command < 0) {
                return new JSONObject();
            }
        }
        byte step = (byte) Math.max(1, Math.round(Math.max(Math.abs(z), Math.max(Math.abs(h), Math.abs(v))) * 8));
        long handle = camera.login(camera.getUserName(), camera.getPassword());
        boolean done = handle != 0 && com.company.NetSDK.INetSDK.SDKPTZControl(handle, channel, command, (byte) 0, step, (byte) 0, stop)
                && (stop || d.optLong("duration") > 1000
                || com.company.NetSDK.INetSDK.SDKPTZControl(handle, channel, command, (byte) 0, step, (byte) 0, true));
        com.company.NetSDK.INetSDK.Logout(handle);
        if (!done) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        return new JSONObject();
    }

    /** For each day of the month (1-based) of the year: whether the device's card holds a record of the channel on it. */
    private JSONObject deviceRecordDays(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
        SimulatedCamera camera = SimulatedCamera.find(dev.sn);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(d.optInt("year"), d.optInt("month") - 1, 1);
        JSONArray values = new JSONArray();
        for (int i = day.getActualMaximum(java.util.Calendar.DATE); i > 0; i--) {
            long from = day.getTimeInMillis();
            day.add(java.util.Calendar.DATE, 1);
            values.put(camera != null && !camera.getRecords(toInt(d.optString("channelId")), from, day.getTimeInMillis()).isEmpty());
        }
        return obj("values", values);
    }

    private JSONObject deleteAll(List<Easy4IpCloud.Alarm> alarms) {
        for (Easy4IpCloud.Alarm al : alarms) {
            cloud.removeAlarm(al.id);
        }
        return new JSONObject();
    }

    /** An accessory's alarms, newest first: those older than beginAlarmId (when > 0), at most count. */
    private JSONObject apAlarms(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
        List<Easy4IpCloud.Alarm> list = cloud.apAlarmsOf(dev.sn, d.optString("apId"), 0, Long.MAX_VALUE);
        Collections.reverse(list);
        long begin = d.optLong("beginAlarmId", -1);
        int count = d.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.Alarm al : list) {
            if (begin > 0 && al.id >= begin) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(obj("alarmId", al.id, "type", al.type, "time", local(al.timeMs), "hasLinkage", !al.linked.isEmpty()));
            al.read = true;
        }
        return obj("alarms", out);
    }

    /** An accessory's alarms in a UTC time window, newest first, older than messageId when > 0: {"list":[CloudAlarmInfo]}. */
    private JSONObject apAlarmList(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("gatewayId"));
        JSONObject ap = accessory(dev, d.optString("apId"));
        List<Easy4IpCloud.Alarm> list = cloud.apAlarmsOf(dev.sn, d.optString("apId"), parseUtc(d.optString("beginTime"), 0),
                parseUtc(d.optString("endTime"), Long.MAX_VALUE));
        Collections.reverse(list);
        long before = d.optLong("messageId", -1);
        int count = d.optInt("count", 20);
        JSONArray out = new JSONArray();
        for (Easy4IpCloud.Alarm al : list) {
            if (before > 0 && al.id >= before) {
                continue;
            }
            if (out.length() >= count) {
                break;
            }
            out.put(obj("alarmId", al.id, "time", utc(al.timeMs), "hasLinkage", !al.linked.isEmpty(),
                    "name", ap == null ? al.apId : ap.optString("apName"), "type", toInt(al.type)));
        }
        return obj("list", out);
    }

    private JSONObject deleteAlarms(Easy4IpCloud.Account a, String sn, JSONArray ids) throws Refused, JSONException {
        device(a, sn);
        if (ids == null) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        for (int i = 0; i < ids.length(); i++) {
            Easy4IpCloud.Alarm al = cloud.findAlarm(ids.optLong(i));
            if (al != null && al.sn.equalsIgnoreCase(sn)) {
                cloud.removeAlarm(al.id);
            }
        }
        return new JSONObject();
    }

    private static long parseUtc(String text, long def) {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return f.parse(text.trim().replace('T', ' ')).getTime();
        } catch (java.text.ParseException e) {
            return def;
        }
    }

    private static long parseLocal(String text, long def) {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text.trim().replace('T', ' ')).getTime();
        } catch (java.text.ParseException e) {
            try {
                long v = Long.parseLong(text.trim());
                return v < 100000000000L ? v * 1000 : v;
            } catch (NumberFormatException n) {
                return def;
            }
        }
    }

    // ------------------------------------------------------------------ record calendar and live view

    /** The app clears its live share on this code: the share ended (closed or run out). */
    private static final int ERROR_SHARE_ENDED = 3015;

    /** Whether a span [from, to) (ms) holds a record. */
    private interface Span {
        boolean hasRecord(long fromMs, long toMs);
    }

    /** {"values": for each day (1-based) of the query's month of its year, whether a record lies on it}. */
    private static JSONObject monthMask(JSONObject d, Span span) throws JSONException {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(d.optInt("year"), d.optInt("month") - 1, 1);
        JSONArray values = new JSONArray();
        for (int i = day.getActualMaximum(java.util.Calendar.DATE); i > 0; i--) {
            long from = day.getTimeInMillis();
            day.add(java.util.Calendar.DATE, 1);
            values.put(span.hasRecord(from, day.getTimeInMillis()));
        }
        return obj("values", values);
    }

    /** The device's camera, when it is on line. */
    private static SimulatedCamera onlineCamera(Easy4IpCloud.Device dev) throws Refused {
        SimulatedCamera camera = SimulatedCamera.find(dev.sn);
        if (camera == null || !camera.isOnline()) {
            throw new Refused(ERROR_OFFLINE);
        }
        return camera;
    }

    /** The favourites of a channel (held under the device's lock). */
    private List<Easy4IpCloud.Favourite> favourites(Easy4IpCloud.Device dev, String channel) {
        return cloud.liveState(dev).favourites.computeIfAbsent(toInt(channel), c -> new ArrayList<>());
    }

    private Easy4IpCloud.Favourite favourite(Easy4IpCloud.Device dev, String channel, String name) {
        for (Easy4IpCloud.Favourite f : favourites(dev, channel)) {
            if (f.name.equals(name)) {
                return f;
            }
        }
        return null;
    }

    /**
     * Adds a favourite where the channel's camera looks now, with the picture sent (base64 JPEG),
     * or (overwrite) renames the favourite named "extra": {"value": the picture's address}.
     */
    private JSONObject setFavourite(Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
        JSONObject point = d.optJSONObject("point");
        String name = point == null ? "" : point.optString("name").trim();
        String channel = d.optString("channelId");
        if (name.isEmpty()) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        if (d.optBoolean("overwrite")) {
            synchronized (dev) {
                Easy4IpCloud.Favourite f = favourite(dev, channel, d.optString("extra"));
                Easy4IpCloud.Favourite same = favourite(dev, channel, name);
                if (f == null || same != null && same != f) {
                    throw new Refused(f == null ? Easy4IpCloud.ERROR_NO_CONTENT : Easy4IpCloud.ERROR_PARAM);
                }
                f.name = name;
                return obj("value", f.picUrl);
            }
        }
        int[] position = onlineCamera(dev).getPtzPosition(toInt(channel));
        String picture = point.optString("picUrl");
        String picUrl;
        try {
            picUrl = picture.isEmpty() ? "" : Easy4IpPictures.keep("favourite-" + dev.sn + "-", Base64.getMimeDecoder().decode(picture));
        } catch (IllegalArgumentException e) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (dev) {
            if (favourite(dev, channel, name) != null) {
                throw new Refused(Easy4IpCloud.ERROR_PARAM);
            }
            favourites(dev, channel).add(new Easy4IpCloud.Favourite(name, picUrl, position));
        }
        return obj("value", picUrl);
    }

    /**
     * The siren and lights of a device: the seconds the siren still sounds (-1 silent) and the
     * phone's time it was asked at (yyyyMMddTHHmmss, local; as ms, 0 when not such a time).
     */
    private JSONObject soundCameraStatus(Easy4IpCloud.Device dev, String clientTime) throws JSONException {
        long client;
        try {
            client = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).parse(clientTime).getTime();
        } catch (java.text.ParseException e) {
            client = 0;
        }
        synchronized (dev) {
            long left = cloud.liveState(dev).sirenEndsMs - System.currentTimeMillis();
            return obj("deviceId", dev.sn, "searchLightOn", Boolean.TRUE.equals(dev.abilities.get("searchLight")),
                    "whiteLightOn", Boolean.TRUE.equals(dev.abilities.get("whiteLight")),
                    "countDownTime", left > 0 ? (left + 999) / 1000 : -1, "clientLocalTime", client);
        }
    }

    /**
     * A channel's live share: read it (get), open a new one for expireTime seconds (open), give the
     * open one expireTime seconds from now (modify), close it (close): {page, token, publicExpire}
     * ({} when none is open).
     */
    private JSONObject liveShare(String api, Easy4IpCloud.Account a, JSONObject d) throws Refused, JSONException {
        Easy4IpCloud.Device dev = device(a, d.optString("deviceId"));
        int channel = toInt(d.optString("channelId"));
        long now = System.currentTimeMillis() / 1000;
        long seconds = d.optLong("expireTime");
        if (channel < 0 || channel >= dev.channelCount || (api.endsWith("openPublicLive") || api.endsWith("modifyPublicLive")) && seconds <= 0) {
            throw new Refused(Easy4IpCloud.ERROR_PARAM);
        }
        synchronized (dev) {
            java.util.Map<Integer, Easy4IpCloud.LiveShare> shares = cloud.liveState(dev).liveShares;
            Easy4IpCloud.LiveShare share = shares.get(channel);
            boolean open = share != null && share.expire > now;
            if ("app.openPublicLive".equals(api)) {
                share = new Easy4IpCloud.LiveShare();
                shares.put(channel, share);
                share.expire = now + seconds;
            } else if ("app.modifyPublicLive".equals(api)) {
                if (!open) {
                    throw new Refused(ERROR_SHARE_ENDED);
                }
                share.expire = now + seconds;
            } else if ("app.closePublicLive".equals(api) && open) {
                share.expire = 0;
                return obj("page", share.page, "token", share.token, "publicExpire", 0);
            } else if (!open) {
                return new JSONObject();
            }
            return obj("page", share.page, "token", share.token, "publicExpire", share.expire);
        }
    }
}
