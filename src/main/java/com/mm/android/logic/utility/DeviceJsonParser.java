/*
 * Turns JSON response bodies about devices, channels, Wi-Fi, alarms, sharing, ringtones and
 * firmware versions into app objects, and builds one small request body. Every method is static
 * and none keeps state of its own: callers pass a body string, usually along with a list, map or
 * object that the method fills, and then read a result code or the returned value. Many parsers
 * read further only when "Result" is 20000 or "Msg" is "Success". On a JSON failure they print the
 * stack trace and keep whatever was filled before it. parseDeviceList is different: it lets
 * JSONException reach its caller, reads the current account and its key, and re-encrypts each
 * device password. Several channel parsers address the channel list from ChannelManager by
 * position, and others match by channel number.
 */
package com.mm.android.logic.utility;

import android.text.TextUtils;
import android.util.Log;

import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.db.RingsInfo;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.db.SystemMessage;
import com.mm.android.logic.db.WlanInfo;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.config.CommonConfig;
import com.mm.easy4ip.dhcommonlib.timer.StoreNavigator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonParser {
    /**
     * Scans the "electricitys" array and returns the electric value of the first entry whose
     * channelId equals the argument. It returns -1 when the body is null or empty, when no entry
     * matches, or when the JSON cannot be parsed. Both fields are cast straight from opt, so they
     * are expected to hold integer values.
     */
    public static int getElectricByChannel(int channelId, String body) {
        int electric = -1;
        if (body != null && body.length() > 0) {
            JSONObject body_object;
            try {
                body_object = new JSONObject(body);
                JSONArray array = body_object.getJSONArray("electricitys");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        int currentChannelId = (int) object.opt("channelId");
                        if (currentChannelId == channelId) {
                            electric = (int) object.opt("electric");
                            // Stopping at the first match means a later entry with the same
                            // channelId is ignored.
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return electric;
    }

    /**
     * Performs the same lookup as getElectricByChannel but returns a DeviceEletricInfo holding
     * electric and type as strings. Electric starts as "-1", and type stays unset unless a
     * matching entry is found. The caller always gets a non-null object, even for an empty or
     * malformed body.
     */
    public static DeviceEletricInfo getDeviceElectricInfo(int channelId, String body) {
        DeviceEletricInfo deviceElectricInfo = new DeviceEletricInfo();
        deviceElectricInfo.setElectric("-1");
        if (body != null && body.length() > 0) {
            JSONObject body_object;
            try {
                body_object = new JSONObject(body);
                JSONArray array = body_object.getJSONArray("electricitys");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        int currentChannelId = (int) object.opt("channelId");
                        if (currentChannelId == channelId) {
                            // optString turns a number such as 80 into "80", so this string
                            // mirrors the int read by getElectricByChannel.
                            deviceElectricInfo.setElectric(object.optString("electric"));
                            deviceElectricInfo.setType(object.optString("type"));
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return deviceElectricInfo;
    }

    /**
     * Returns the text "true" only when Result is 20000 and On-Off-Line is 1. An empty body,
     * missing keys, other values or a parse failure all give "false". For example,
     * {"Result":20000,"On-Off-Line":0} gives "false".
     */
    public static String parseOnlineStatus(String body) {
        String status = "false";
        if (TextUtils.isEmpty(body)) {
            return status;
        }
        try {
            // 创建JSONObject对象
            JSONObject jsonObject = new JSONObject(body);
            int result = jsonObject.optInt("Result", -1);
            if (result == 20000 && jsonObject.optInt("On-Off-Line", 0) == 1) {
                status = "true";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns the Result integer, or -1 for an empty body. Because getInt is used, a missing or
     * non-numeric Result throws inside the try and the -1 is kept.
     */
    public static int parseResultCode(String body) {
        int resultCode = -1;
        if (TextUtils.isEmpty(body)) {
            return resultCode;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(body);
            resultCode = jsonObject.getInt("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Finds the first "channels" entry with a matching channelId. It returns that entry's
     * intensity when linkEnable is true, and -2 when linkEnable is false. It returns -1 when
     * nothing matches or the body is empty or malformed, so callers can tell "link off" apart from
     * "no data".
     */
    public static int getChannelIntensity(int channelId, String body) {
        int intensity = -1;
        if (body != null && body.length() > 0) {
            JSONObject body_object;
            try {
                body_object = new JSONObject(body);
                JSONArray array = body_object.getJSONArray("channels");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        int currentChannelId = (int) object.opt("channelId");
                        if (currentChannelId == channelId) {
                            if ((boolean) object.opt("linkEnable")) {
                                intensity = (int) object.opt("intensity");
                            } else {
                                intensity = -2;
                            }

                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return intensity;
    }

    /**
     * Copies Family into deviceInfo only when Msg equals "Success", and returns Result. optInt
     * defaults Result to 0, so a valid body without Result returns 0 rather than -1.
     */
    public static int parseDeviceFamily(AddDeviceInfo deviceInfo, String body) {
        int Result = -1;
        if (TextUtils.isEmpty(body)) {
            return Result;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // Result is read before Msg, so if the Msg lookup throws, this value is still what
            // gets returned.
            Result = jsonObject.optInt("Result");
            String Msg = jsonObject.getString("Msg");
            if (Msg.equals("Success")) {
                String Family = jsonObject.getString("Family");
                deviceInfo.setDeviceFamily(Family);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Result;
    }

    public static int parseMsgResultCode(String body) {

        // A missing Msg key throws before Result is read, so the call then returns -1 even if
        // Result is present. When Msg exists, a missing Result gives 0.
        int Result = -1;
        try {

            JSONObject jsonObject = new JSONObject(body);
            String Msg = jsonObject.getString("Msg");
            Result = jsonObject.optInt("Result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Result;
    }

    /**
     * Appends one WlanInfo per "infos" entry to list, adding to whatever the list already holds.
     * It returns a two-element array: [0] holds the Result code, and [1] holds 1 when the
     * top-level enable string is "true" and 0 otherwise. Both stay 0 when Msg is not "Success" or
     * parsing fails before they are set.
     */
    public static int[] parseWlanList(String body, List<WlanInfo> list) {
        boolean linkEnable = false;
        int[] res = new int[2];
        try {
            JSONObject json = new JSONObject(body);
            String msg = json.getString("Msg");
            int resultCode = json.optInt("Result");
            String enable = json.optString("enable");
            if (msg.equals("Success")) {
                if ("true".equals(enable)) {
                    linkEnable = true;
                } else {
                    linkEnable = false;
                }
                JSONArray infos = json.optJSONArray("infos");
                res[0] = resultCode;
                res[1] = linkEnable ? 1 : 0;
                // A missing or empty infos array still returns the result code and link flag, with
                // nothing added to list.
                if (infos != null && infos.length() != 0) {
                    for (int i = 0; i < infos.length(); i++) {
                        WlanInfo wlanInfo = new WlanInfo();
                        JSONObject wlanObject = infos.getJSONObject(i);
                        String SSID = wlanObject.optString("SSID");
                        String BSSID = wlanObject.optString("BSSID");
                        String status = wlanObject.optString("status");
                        String auth = wlanObject.optString("auth");
                        int intensity = wlanObject.optInt("intensity");

                        wlanInfo.setWlanSSID(SSID);
                        // The auth mode is 0 only for the exact string "OPEN"; every other value,
                        // including an empty one, maps to 1.
                        int authMode = 1;
                        if ("OPEN".equals(auth)) {
                            authMode = 0;
                        }
                        wlanInfo.setWlanBSSID(BSSID);
                        wlanInfo.setWlanAuthMode(authMode);
                        // Intensity is scaled by 20, so a level of 3 becomes a quality of 60.
                        wlanInfo.setWlanQuality(intensity * 20);
                        list.add(wlanInfo);
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Writes SSID into wlanInfo only when Msg equals "Success", and returns Result. Result is 0
     * when absent, and the method returns -1 when Msg is missing or the body does not parse.
     */
    public static int parseWlanInfo(String body, WlanInfo wlanInfo) {

        int result = -1;
        try {

            JSONObject jsonObject = new JSONObject(body);
            String Msg = jsonObject.getString("Msg");
            result = jsonObject.optInt("Result");
            boolean linkEnable = jsonObject.optBoolean("linkEnable");
            if (Msg.equals("Success")) {
                String SSID = jsonObject.optString("SSID");
                wlanInfo.setWlanSSID(SSID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * 解析消息
     *
     * @param body           消息数据
     * @param notifyTypeCode 消息类型
     * @param notifyMsgs     消息列表
     * @return 结果码
     */
    public static int parseSystemMessages(String body, int notifyTypeCode, List<SystemMessage> notifyMsgs) {
        int returnCode = -1;
        //返回空
        if (null == body) {
            return returnCode;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            returnCode = jsonObject.getInt("Result");
            // Messages are read only when Result is 20000. Otherwise that Result is returned and
            // notifyMsgs is left as it was.
            if (returnCode == 20000) {
                JSONArray array = jsonObject.getJSONArray("Nty");

                for (int i = 0; i < array.length(); i++) {
                    JSONObject msgObject = array.getJSONObject(i);
                    SystemMessage message = new SystemMessage();

                    // All four fields are required. A missing one throws, is caught below and ends
                    // the loop, leaving earlier messages in notifyMsgs while the method still
                    // returns the Result already read.
                    String notifyTitle = msgObject.getString("title");
                    String notifyTimes = msgObject.getString("time");
                    String notifyContent = msgObject.getString("content");
                    String notifyImage = msgObject.getString("image");

                    message.setNotifyTitle(notifyTitle);
                    // The time is stored after conversion by TimeUtils.convertNotifyTime, not as
                    // received, and every message gets the caller's notifyTypeCode.
                    message.setNotifyTime(TimeUtils.convertNotifyTime(notifyTimes));
                    message.setNotifyContent(notifyContent);
                    message.setNotifyImage(notifyImage);
                    message.setNotifyType(notifyTypeCode);
                    notifyMsgs.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Takes the device's channels from ChannelManager and clears each one's alarm types before
     * parsing. A null, empty or "null" body therefore leaves every channel with an empty list. The
     * changes are made in place on the Channel objects that getChannels returned, and the same
     * list is returned.
     */
    public static List<Channel> parseChannelAlarmTypes(Device device, String body) {
        List<Channel> channelList = ChannelManager.getInstance().getChannels(device.getSN());
        for (Channel channel : channelList) {
            channel.setAlarmTypes(new ArrayList<String>());
        }

        try {

            // The literal text "null" is treated like an empty body.
            if (body != null && body.length() > 0 && !body.equals("null")) {
                // The body is a JSON array of objects holding Code and Indexs. Each index is a
                // position in channelList, not a channel number, and Code is appended once per
                // occurrence. For example, [{"Code":"A","Indexs":[0,2]}] with three channels gives
                // the channels at positions 0 and 2 the type "A".
                JSONArray arrays = new JSONArray(body);
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject jsonObject = arrays.getJSONObject(i);
                    JSONArray Indexs = jsonObject.getJSONArray("Indexs");
                    for (int j = 0; j < Indexs.length(); j++) {
                        int index = Indexs.getInt(j);
                        // Out-of-range positions, negatives included, are skipped instead of
                        // failing the whole parse.
                        if (index >= channelList.size() || index < 0) {
                            continue;
                        }
                        channelList.get(index).getAlarmTypes().add(jsonObject.getString("Code"));
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * When Result is 20000, appends one SharedAccount per name in Users, each tagged with
     * deviceSN, and returns Result. Null data returns -1, and a failure partway through keeps the
     * accounts added so far.
     */
    public static int parseSharedAccounts(String data, String deviceSN, List<SharedAccount> accounts) {
        int returnCode = -1;
        if (data == null) {
            return returnCode;
        }

        try {
            JSONObject object = new JSONObject(data);
            returnCode = object.getInt("Result");

            if (returnCode == 20000) {
                JSONArray users = object.getJSONArray("Users");
                for (int i = 0; i < users.length(); i++) {
                    String name = users.getString(i);
                    SharedAccount account = new SharedAccount();
                    account.setDeviceSN(deviceSN);
                    account.setToAccount(name);

                    accounts.add(account);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return returnCode;
    }

    /**
     * When Result is 20000, maps each channelId to its streamType string; a later entry with the
     * same channelId overwrites the earlier one. It returns -1 for null data and otherwise the
     * Result read, even if parsing stops partway.
     */
    public static int parseChannelStreamTypes(String data, Map<Integer, String> streamTypeMap) {
        int returnCode = -1;
        if (data == null) {
            return returnCode;
        }
        try {
            JSONObject object = new JSONObject(data);
            returnCode = object.getInt("Result");
            if (returnCode == 20000) {
                JSONArray channels = object.getJSONArray("channels");
                for (int i = 0; i < channels.length(); i++) {
                    JSONObject channel = channels.getJSONObject(i);
                    int id = channel.getInt("channelId");
                    String type = channel.getString("streamType");
                    streamTypeMap.put(id, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnCode;
    }

    /**
     * Keeps entries whose Status is 0, 1 or 3 and returns them sorted ascending by ChannelID.
     * optInt yields 0 for a missing Status, so entries without one are kept. A null or empty
     * input, or a failure while scanning, still passes through the sort and yields an empty or
     * partial array.
     */
    public static JSONArray filterValidStatusDevices(JSONArray inDevices) {
        JSONArray resultDevice = new JSONArray();
        if (null != inDevices && inDevices.length() > 0) {
            try {
                for (int index = 0; index < inDevices.length(); index++) {
                    JSONObject device = (JSONObject) inDevices.getJSONObject(index);
                    if (device.optInt("Status") == 1 || device.optInt("Status") == 0 || device.optInt("Status") == 3) {
                        resultDevice.put(device);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        resultDevice = sortJsonArrayByKey(resultDevice, "ChannelID");
        return resultDevice;
    }

    /**
     * Copies the objects into a list, sorts them by the integer value of key, and builds a new
     * JSONArray, leaving the input array unchanged. Collections.sort is stable, so entries with
     * equal keys keep their relative order, and a missing key sorts as 0. For example, ChannelIDs
     * 2, 0, 1 come out as 0, 1, 2.
     */
    private static JSONArray sortJsonArrayByKey(JSONArray jsonArray, final String key) {
        JSONArray jsonArrayCopy = new JSONArray();
        List<JSONObject> jsonList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonList.add(jsonArray.optJSONObject(i));
        }
        Collections.sort(jsonList, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int numA = a.optInt(key);
                int numB = b.optInt(key);
                // A negative difference puts a before b, which gives ascending order.
                return numA - numB;
            }
        });
        for (int i = 0; i < jsonList.size(); i++)
            jsonArrayCopy.put(jsonList.get(i));
        return jsonArrayCopy;
    }

    /**
     * 解析ChannelNames的JSON串，获取通道名称列表
     *
     */
    public static List<String> parseChannelNames(String json) {
        // Returns the names in the order of the Channels array, using "" for entries without Name,
        // so each list position matches its array position. The list is empty when Msg is not
        // "Success" and partial when parsing fails midway.
        List<String> channelNames = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            String Msg = jsonObject.getString("Msg");
            if (Msg.equals("Success")) {
                JSONArray channelArray = jsonObject.getJSONArray("Channels");
                for (int i = 0; i < channelArray.length(); i++) {
                    String channelName = channelArray.getJSONObject(i).optString("Name", "");
                    channelNames.add(channelName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelNames;
    }

    /**
     * Builds {"Users":[...]} from each account's toAccount in list order, the same Users array
     * shape that parseSharedAccounts reads.
     */
    public static JSONObject buildUsersJson(List<SharedAccount> users) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < users.size(); i++) {
                array.put(users.get(i).getToAccount());
            }
            object.put("Users", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Rewrites "<day part> hh:mm:ss" as "<day part>-hh-mm-ss" by splitting on spaces and colons;
     * for example, "X 06:30:00" becomes "X-06-30-00". An empty string stays empty. Any other input
     * needs a space followed by three colon-separated fields.
     */
    private static String formatSunTime(String sunTime) {
        String sun_time = "";
        if (!"".equals(sunTime)) {
            String[] temp = sunTime.split(" ");
            String[] temp_time = temp[1].split(":");
            sun_time = temp[0] + "-" + temp_time[0] + "-" + temp_time[1] + "-" + temp_time[2];
        }
        return sun_time;
    }

    /**
     * When Result is 20000, returns the ContentArray items as strings. As a side effect, it stores
     * item i as the alarm config of deviceList[i] through AppConfig. Pairing is by position, so
     * item order has to match deviceList order. Items beyond deviceList's size are returned but
     * not stored, and null s returns an empty list.
     */
    public static List<String> parseAndSaveContentList(List<Device> deviceList, String s) {
        List<String> contents = new ArrayList<>();
        if (s == null) {
            return contents;
        }

        try {
            JSONObject jobject = new JSONObject(s);
            int returnCode = jobject.getInt("Result");

            if (returnCode == 20000) {
                JSONArray array = jobject.getJSONArray("ContentArray");
                for (int i = 0; i < array.length(); i++) {
                    contents.add(array.get(i).toString());
                    // A null deviceList still lets the contents be collected and returned; only
                    // the saving step is skipped.
                    if (deviceList != null && i < deviceList.size()) {
                        Log.i("info", "array.get(i).toString()=" + array.get(i).toString());
                        AppConfig.setDeviceAlarmConfig(deviceList.get(i).getSN(), array.get(i).toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contents;
    }

    /**
     * 解析设备是否有通道权限
     *
     * @return HashMap<Integer, Boolean> 通道Id和权限hashmap, true有权限，false无权限
     * null json格式有问题
     */
    public static HashMap<Integer, Boolean> parseChannelEnableMap(String s) {
        // Returns null, not an empty map, when s is null or has no channels array, and callers
        // rely on that to spot bad data. An enable of "on" maps to true and any other value to
        // false. A missing channelId counts as 0, so several such entries overwrite the same key.
        // A parse failure returns the map built so far.
        HashMap<Integer, Boolean> result = new HashMap<Integer, Boolean>();
        if (s == null) {
            return null;
        }

        JSONObject jobject;
        try {
            jobject = new JSONObject(s);
            JSONArray channels = jobject.optJSONArray("channels");
            if (channels == null) {
                return null;
            }
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.optJSONObject(i);
                int channelId = channel.optInt("channelId", 0);
                result.put(channelId, channel.optString("enable").equals("on") ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Runs only when ApList is present, and then replaces the device's AP list with newly built
     * ApInfo objects, each tagged with the device SN as its parent. Other fields are stored as
     * sent, with "" or 0 when absent, except apType, which is lowercased.
     */
    private static void parseApList(JSONObject object, Device device) throws JSONException {
        if (object.has("ApList")) {
            List<ApInfo> apInfos = new ArrayList<ApInfo>();
            JSONArray apListArray = object.optJSONArray("ApList");
            for (int i = 0; i < apListArray.length(); i++) {
                JSONObject apInfo = apListArray.getJSONObject(i);
                ApInfo info = new ApInfo();
                info.setParentSn(device.getSN());

                info.setApSn(apInfo.optString("apId", ""));
                info.setApName(apInfo.optString("apName", ""));
                info.setApType(apInfo.optString("apType", "").toLowerCase());
                info.setApModel(apInfo.optString("apModel", ""));
                info.setIoType(apInfo.optInt("ioType"));
                info.setApVersion(apInfo.optString("apVersion", ""));
                info.setApStatus(apInfo.optInt("apStatus"));
                info.setApEnable(apInfo.optString("apEnable", ""));
                JSONArray caps = apInfo.optJSONArray("apCapacity");
                List<String> capacities = new ArrayList<>();
                // A missing apCapacity leaves an empty list rather than null.
                for (int j = 0; caps != null && j < caps.length(); j++) {
                    capacities.add(caps.getString(j));
                }
                info.setApCapacity(capacities);
                apInfos.add(info);
            }
            device.setApList(apInfos);
        }
    }

    /**
     * Marks as checked the entry whose index equals the top-level ringIndex. When ringIndex is
     * absent it stays -1, so no entry is checked unless one has index -1. For example, ringIndex 2
     * with entries of index 0 and 2 checks only the second. The method returns an empty list when
     * list is missing or empty, and the items read so far on failure.
     */
    public static List<RingsInfo> parseRingsInfoList(String body) {
        List<RingsInfo> ringsInfoList = new ArrayList<>();
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(body);
            int ringIndex = -1;
            if (jsonObject.has("ringIndex")) {
                ringIndex = jsonObject.optInt("ringIndex", -1);
            }

            JSONArray array = jsonObject.optJSONArray("list");
            if (array == null || array.length() <= 0) {
                return ringsInfoList;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = (JSONObject) array.get(i);
                if (object != null) {
                    RingsInfo ringsInfo = new RingsInfo();
                    int index = object.optInt("index");
                    ringsInfo.setIndex(index);
                    ringsInfo.setRingsName(object.optString("name"));
                    ringsInfo.setChecked(ringIndex == index);
                    ringsInfoList.add(ringsInfo);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return ringsInfoList;
    }

    /**
     * Returns percent when Msg is "Success" and -1 otherwise. A missing percent or an unparseable
     * body also gives -1.
     */
    public static int parsePercent(String info) {
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(info);

            String msg = jsonObject.getString("Msg");

            if (msg.equals("Success")) {

                return jsonObject.getInt("percent");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 解析各通道detail中第一项的enable开关
     */
    public static HashMap<Integer, Boolean> parseDetailEnableMap(String json) {
        // The channel id is read as text from the key "channleId" and parsed; an empty or missing
        // value counts as 0. Only the first detail entry's enable decides the flag, with "on"
        // giving true and anything else false. Null json, a missing channels array or a parse
        // failure return an empty or partial map, never null, unlike parseChannelEnableMap.
        HashMap<Integer, Boolean> enableTypeList = new HashMap<Integer, Boolean>();
        if (json == null) {
            return enableTypeList;
        }

        JSONObject jobject;
        try {
            jobject = new JSONObject(json);
            JSONArray channles = jobject.optJSONArray("channels");
            if (channles == null) {
                return enableTypeList;
            }
            for (int i = 0; i < channles.length(); i++) {
                JSONObject channelIdItem = channles.optJSONObject(i);
                String channleId = channelIdItem.optString("channleId");
                int channleIdInt = 0;
                if (!TextUtils.isEmpty(channleId)) {
                    channleIdInt = Integer.parseInt(channleId);
                }

                JSONArray details = channelIdItem.optJSONArray("detail");
                // A channel without a detail array gets no entry at all, so callers must handle
                // absent keys.
                if (details != null) {
                    JSONObject object = details.optJSONObject(0);
                    //status为off/on
                    enableTypeList.put(channleIdInt, object.opt("enable").equals("on") ? true : false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return enableTypeList;
    }

    /**
     * Maps each Channels-CS entry's ID to its CS strings, in order, and a duplicate ID keeps the
     * last list. Each entry needs both ID and CS, and a failure returns the map built so far.
     */
    public static HashMap<Integer, List<String>> parseChannelCapabilities(String s) {
        HashMap<Integer, List<String>> result = new HashMap<Integer, List<String>>();
        try {
            JSONObject jobject = new JSONObject(s);
            JSONArray array = jobject.getJSONArray("Channels-CS");
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.getJSONObject(i);
                int id = channel.getInt("ID");
                JSONArray capabilities = channel.getJSONArray("CS");
                List<String> capabilitiesList = new ArrayList<String>();
                for (int j = 0; j < capabilities.length(); j++) {
                    capabilitiesList.add(capabilities.getString(j));
                }
                result.put(id, capabilitiesList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析告警详情的缩略图、图片和录像资源
     *
     * @param data
     * @return
     */
    public static int parseAlarmResources(GeneralAlarmMessage message, String data) {
        // Returns -1 for null input or any JSON failure, and 20000 once all three lists are built.
        if (null == message || null == data) {
            return -1;
        }

        try {
            JSONObject object = new JSONObject(data);

            // The four top-level fields are required. They are copied into every resource built
            // below, so each thumb, picture and video carries the alarm's Verifier, Crypt, Type
            // and ID. Host, Bucket and Path are optional on every resource.
            String mVerifier = object.getString("Verifier");
            String mCrypt = object.getString("Crypt");
            String mType = object.getString("Type");
            String mID = object.getString("ID");
            JSONArray thumbs = object.getJSONArray("Thumbs");
            List<CloudResourceInfo> cloudResourceInfoList = new ArrayList<CloudResourceInfo>();
            for (int i = 0; i < thumbs.length(); i++) {
                CloudResourceInfo info = new CloudResourceInfo();
                JSONObject thumbImageObject = thumbs.getJSONObject(i);
                if (thumbImageObject.has("Host")) {
                    info.setHost(thumbImageObject.getString("Host"));
                }
                if (thumbImageObject.has("Bucket")) {
                    info.setBucket(thumbImageObject.getString("Bucket"));
                }
                if (thumbImageObject.has("Path")) {
                    info.setPath(thumbImageObject.getString("Path"));
                }
                info.setVerifier(mVerifier);
                info.setAlarmID(mID);
                info.setAlarmType(mType);
                info.setCrypt(mCrypt);

                cloudResourceInfoList.add(info);
            }
            // Each list is set on message as soon as it is built. If Pictures or Videos is
            // missing, the lists already built stay stored on message even though -1 is returned.
            message.setThumbs(cloudResourceInfoList);

            JSONArray pictures = object.getJSONArray("Pictures");
            List<CloudResourceInfo> pictureInfoList = new ArrayList<CloudResourceInfo>();
            for (int i = 0; i < pictures.length(); i++) {
                CloudResourceInfo info = new CloudResourceInfo();
                JSONObject pictureObject = pictures.getJSONObject(i);
                if (pictureObject.has("Host")) {
                    info.setHost(pictureObject.getString("Host"));
                }
                if (pictureObject.has("Bucket")) {
                    info.setBucket(pictureObject.getString("Bucket"));
                }
                if (pictureObject.has("Path")) {
                    info.setPath(pictureObject.getString("Path"));
                }
                // Pictures also accept an optional BeginTime, which thumbs never read.
                if (pictureObject.has("BeginTime")) {
                    info.setBeginTime(pictureObject.getString("BeginTime"));
                }

                info.setVerifier(mVerifier);
                info.setAlarmID(mID);
                info.setAlarmType(mType);
                info.setCrypt(mCrypt);
                pictureInfoList.add(info);
            }
            message.setPictures(pictureInfoList);

            JSONArray videos = object.getJSONArray("Videos");
            List<CloudResourceInfo> videoInfoList = new ArrayList<CloudResourceInfo>();
            for (int i = 0; i < videos.length(); i++) {
                CloudResourceInfo info = new CloudResourceInfo();
                JSONObject videoObject = videos.getJSONObject(i);
                if (videoObject.has("Host")) {
                    info.setHost(videoObject.getString("Host"));
                }
                if (videoObject.has("Bucket")) {
                    info.setBucket(videoObject.getString("Bucket"));
                }
                if (videoObject.has("Path")) {
                    info.setPath(videoObject.getString("Path"));
                }
                if (videoObject.has("BeginTime")) {
                    info.setBeginTime(videoObject.getString("BeginTime"));
                }
                // Videos additionally accept EndTime, so each video resource can carry a time
                // range.
                if (videoObject.has("EndTime")) {
                    info.setEndTime(videoObject.getString("EndTime"));
                }

                info.setVerifier(mVerifier);
                info.setAlarmID(mID);
                info.setAlarmType(mType);
                info.setCrypt(mCrypt);
                videoInfoList.add(info);
            }
            message.setVideos(videoInfoList);

        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        return 20000;
    }

    /**
     * 解析接入设备类型的enable开关
     *
     * @return HashMap<String, Boolean> 小写的设备类型和enable是否为on的hashmap
     */
    public static HashMap<String, Boolean> parseDeviceTypeEnableMap(String json) {
        // Keys are the lowercased type strings, so types differing only in case share one entry
        // and the last one wins. An enable of "on" gives true and any other value false. Null json
        // or a missing device array returns an empty map.
        HashMap<String, Boolean> enableTypeList = new HashMap<String, Boolean>();
        if (json == null) {
            return enableTypeList;
        }

        JSONObject jobject;
        try {
            jobject = new JSONObject(json);
            JSONArray channles = jobject.optJSONArray("device");
            if (channles == null) {
                return enableTypeList;
            }
            for (int i = 0; i < channles.length(); i++) {
                JSONObject channelIdItem = channles.optJSONObject(i);
                //status为off/on
                String channleIdStr = channelIdItem.optString("type");
                enableTypeList.put(channleIdStr.toLowerCase(), channelIdItem.opt("enable").equals("on") ? true : false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return enableTypeList;
    }

    /**
     * Returns every Device-CS string lowercased and in order; on failure it returns the list built
     * so far, which may be empty.
     */
    public static List<String> parseDeviceAbilities(String json) {
        List<String> abilitys = new ArrayList<String>();
        JSONObject jObj;
        try {
            jObj = new JSONObject(json);
            JSONArray array = jObj.getJSONArray("Device-CS");
            for (int i = 0; i < array.length(); i++) {
                String ability = array.getString(i);
                abilitys.add(ability.toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return abilitys;
    }

    /**
     * 解析添加设备信息并填充到deviceInfo
     *
     * @param deviceInfo
     * @return
     */
    public static int fillAddDeviceInfo(AddDeviceInfo deviceInfo, String data) {
        // Fills deviceInfo only when Result is 20000, and returns Result, or -1 when deviceInfo is
        // null or Result cannot be read. Optional keys leave existing values untouched, except
        // Family, which is reset to "" when absent, and PairMode, which falls back to 0. Unlike
        // parseAddDeviceInfo, it does not read IsAp or Class and applies no Family fallback.
        if (deviceInfo == null) {
            return -1;
        }
        int result = -1;
        try {
            JSONObject object = new JSONObject(data);
            result = object.getInt("Result");

            if (result == 20000) {
                if (object.has("DevExist")) {
                    deviceInfo.setDevExist(object.getString("DevExist"));
                }
                if (object.has("DevCodeMatch")) {
                    deviceInfo.setDevCodeMatch(object.getString("DevCodeMatch"));
                }
                if (object.has("PlatForm")) {
                    deviceInfo.setPlatForm(object.getInt("PlatForm"));
                }
                if (object.has("On-Off-Line")) {
                    deviceInfo.setOnOffLine(object.getInt("On-Off-Line"));
                }
                if (object.has("ServerDevSerial")) {
                    deviceInfo.setDeviceSerial(object.getString("ServerDevSerial"));
                }

                deviceInfo.setDeviceFamily(object.has("Family") ? object.getString("Family") : "");

                if (object.has("PairMode")) {
                    deviceInfo.setPairMode(object.getInt("PairMode"));
                } else {
                    deviceInfo.setPairMode(0);
                }

                if (object.has("Users")) {
                    JSONArray ja = object.getJSONArray("Users");
                    List<String> users = new ArrayList<String>();
                    for (int i = 0; i < ja.length(); i++) {
                        users.add(ja.getString(i));
                    }
                    deviceInfo.setUsers(users);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Always returns a new AddDeviceInfo. On a Result other than 20000, or on a parse failure, the
     * caller gets a default object and cannot see the Result code, because none is returned.
     */
    public static AddDeviceInfo parseAddDeviceInfo(String data) {
        AddDeviceInfo deviceInfo = new AddDeviceInfo();
        try {
            JSONObject object = new JSONObject(data);
            int result = object.getInt("Result");

            if (result == 20000) {
                if (object.has("DevExist")) {
                    deviceInfo.setDevExist(object.getString("DevExist"));
                }
                if (object.has("DevCodeMatch")) {
                    deviceInfo.setDevCodeMatch(object.getString("DevCodeMatch"));
                }
                if (object.has("PlatForm")) {
                    deviceInfo.setPlatForm(object.getInt("PlatForm"));
                }
                if (object.has("On-Off-Line")) {
                    deviceInfo.setOnOffLine(object.getInt("On-Off-Line"));
                }
                if (object.has("ServerDevSerial")) {
                    deviceInfo.setDeviceSerial(object.getString("ServerDevSerial"));
                }

                deviceInfo.setDeviceFamily(object.has("Family") ? object.getString("Family") : "");

                if (object.has("PairMode")) {
                    deviceInfo.setPairMode(object.getInt("PairMode"));
                } else {
                    deviceInfo.setPairMode(0);
                }
                // IsAP is only ever set to true here; any other IsAp value leaves the object's
                // default.
                if (object.has("IsAp") && object.getInt("IsAp") == 1) {
                    deviceInfo.setIsAP(true);
                }
                if (object.has("Class")) {
                    deviceInfo.setmClass(object.getString("Class"));
                }
                // When Family is still empty and ServerDevSerial is one of the two listed values,
                // Family becomes "Doorbell". This check needs both the Family and serial blocks
                // above to have run first.
                if (TextUtils.isEmpty(deviceInfo.getDeviceFamily()) && ("Ring1XX".equals(deviceInfo.getDeviceSerial()) ||
                        "DB11".equals(deviceInfo.getDeviceSerial()))) {
                    deviceInfo.setDeviceFamily("Doorbell");
                }

                if (object.has("Users")) {
                    JSONArray ja = object.getJSONArray("Users");
                    List<String> users = new ArrayList<String>();
                    for (int i = 0; i < ja.length(); i++) {
                        users.add(ja.getString(i));
                    }
                    deviceInfo.setUsers(users);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceInfo;
    }

    /**
     * Copies the time settings, keeping sun times as raw strings; areaIndex defaults to -1 and
     * timeZone to 0 when absent. On a parse failure it returns a Device without these fields set.
     */
    public static Device parseDeviceTimeSettings(String data) {
        Device device = new Device();
        JSONObject jobject;
        try {
            jobject = new JSONObject(data);
            device.setAreaIndex(jobject.optInt("areaIndex", -1));
            device.setTimeZone(jobject.optInt("timeZone"));
            device.setBeginSunTime(jobject.optString("beginSunTime"));
            device.setEndSumTime(jobject.optString("endSunTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Works like parseDeviceTimeSettings but passes each sun time through formatSunTime. Missing
     * values stay "", and present ones become dash-separated.
     */
    public static Device parseFormattedDeviceTimeSettings(String data) {

        Device device = new Device();
        JSONObject jobject;
        try {
            jobject = new JSONObject(data);
            device.setAreaIndex(jobject.optInt("areaIndex", -1));
            device.setTimeZone(jobject.optInt("timeZone"));
            String beginSunTime = jobject.optString("beginSunTime");
            beginSunTime = formatSunTime(beginSunTime);
            String endSunTime = jobject.optString("endSunTime");
            endSunTime = formatSunTime(endSunTime);
            device.setBeginSunTime(beginSunTime);
            device.setEndSumTime(endSunTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return device;
    }

    /**
     * Works like parseChannelAlarmTypes but reads {"channels":[{"channelid",
     * "channelalarmtype":[{"type"}]}]}, still using channelid as a position in channelList. Alarm
     * types are cleared first, and a body without channels returns the cleared list.
     */
    public static List<Channel> parseChannelAlarmTypesByChannelId(Device device, String body) {
        List<Channel> channelList = ChannelManager.getInstance().getChannels(device.getSN());
        for (Channel channel : channelList) {
            channel.setAlarmTypes(new ArrayList<String>());
        }

        try {

            if (body != null && body.length() > 0 && !body.equals("null")) {
                JSONObject channelsObject = new JSONObject(body);
                if (!channelsObject.has("channels")) {
                    return channelList;
                }
                JSONArray arrays = channelsObject.getJSONArray("channels");
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject jsonObject = arrays.getJSONObject(i);
                    int channelId = jsonObject.getInt("channelid");
                    JSONArray alarmTypeArray = jsonObject.getJSONArray("channelalarmtype");
                    for (int j = 0; j < alarmTypeArray.length(); j++) {
                        JSONObject item = alarmTypeArray.getJSONObject(j);
                        // The bounds check sits inside the inner loop, so an out-of-range
                        // channelid skips its types one by one. The channelalarmtype array is
                        // still read for that entry.
                        if (channelId >= channelList.size() || channelId < 0) {
                            continue;
                        }
                        channelList.get(channelId).getAlarmTypes().add(item.getString("type"));
                    }
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return channelList;
    }

    //获取告警消息
    public static List<GeneralAlarmMessage> parseGeneralAlarms(String resultStr) {
        // The list is a CopyOnWriteArrayList, so it can be iterated while other threads change it.
        // Each alarm field is optional, and time is read as a long and passed through
        // TimeUtils.formatTime. A parse failure keeps the alarms already added.
        List<GeneralAlarmMessage> alarmMessageList = new CopyOnWriteArrayList<GeneralAlarmMessage>();

        try {
            JSONObject data = new JSONObject(resultStr);
            JSONArray alarmArray = data.getJSONArray("alarms");
            for (int i = 0; i < alarmArray.length(); ++i) {
                GeneralAlarmMessage message = new GeneralAlarmMessage();
                JSONObject alarmObject = alarmArray.getJSONObject(i);
                if (alarmObject.has("id")) {
                    message.setAlarmMessageId(alarmObject.getLong("id"));
                }

                if (alarmObject.has("alarmId")) {
                    message.setAlarmId(alarmObject.getString("alarmId"));
                }

                if (alarmObject.has("type")) {
                    message.setAlarmTypeStr(alarmObject.getString("type"));
                }

                if (alarmObject.has("time")) {
                    message.setAlarmTime(TimeUtils.formatTime(alarmObject.getLong("time")));
                }

                if (alarmObject.has("deviceId")) {
                    message.setAlarmDeviceId(alarmObject.getString("deviceId"));
                }

                if (alarmObject.has("name")) {
                    message.setAlarmDeviceName(alarmObject.getString("name"));
                }
                if (alarmObject.has("channelId")) {
                    // channelId is read with getString, which also accepts a JSON number, and is
                    // then converted with Integer.valueOf.
                    message.setAlarmChannelId(Integer.valueOf(alarmObject.getString("channelId")));
                }
                alarmMessageList.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return alarmMessageList;
    }

    //应用设备用电量信息到通道
    public static int applyChannelElectric(List<Channel> channelList, String body) {
        // Returns -1 for a null or empty list or body and for a JSON failure, and 0 on success.
        // Updates made before a failure are kept.
        if (channelList == null || channelList.size() == 0 || body == null || body.length() == 0) {
            return -1;
        }

        try {
            JSONObject object = new JSONObject(body);
            JSONArray array = object.getJSONArray("electricitys");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int channelId = obj.getInt("channelId");
                // Matches on Channel.getNum rather than list position, and every channel with that
                // number is updated.
                for (Channel channel : channelList) {
                    if (channel.getNum() == channelId) {
                        channel.setElectric(obj.getInt("electric"));
                    }
                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
            return -1;
        }

        return 0;
    }

    //应用设备Wifi信息到通道
    public static int applyChannelWifiInfo(List<Channel> channelList, String body) {
        // Uses the same return codes as applyChannelElectric, but channelId is a position in
        // channelList. Ids at or beyond the list size are skipped.
        if (channelList == null || channelList.size() == 0 || body == null || body.length() == 0) {
            return -1;
        }

        try {
            JSONObject object = new JSONObject(body);
            JSONArray array = object.getJSONArray("channels");

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int channelId = obj.getInt("channelId");

                if (channelId >= channelList.size()) {
                    continue;
                }
                Channel channel = channelList.get(channelId);
                // linkEnable is cast straight to boolean: true becomes 1 and false 0. SSID and
                // intensity are required for each entry.
                if ((boolean) obj.opt("linkEnable")) {
                    channel.setWifiLinkEnable(1);
                } else {
                    channel.setWifiLinkEnable(0);
                }
                channel.setWifiSSID(obj.getString("SSID"));
                channel.setWifiIntensity(obj.getInt("intensity"));
            }

        } catch (JSONException e) {

            e.printStackTrace();
            return -1;
        }
        return 0;
    }

    /**
     * Parses the device list response, appending one Device per entry to list and that device's
     * channels to channelList. It returns the numeric Result, or 0. JSON errors are not caught
     * here and reach the caller. list must not be null, and channelList is touched only when
     * device entries are processed.
     */
    public static int parseDeviceList(String s, List<Device> list, List<Channel> channelList) throws JSONException {
        Objects.requireNonNull(list, "list can't be null");
        // The current account from the account provider; each device's Owner is compared with it
        // below, ignoring case.
        String myAccount = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
        JSONObject jobject;
        jobject = new JSONObject(s);
        String msg = jobject.getString("Msg");
        String result = jobject.optString("Result");

        // Any Msg other than "Success" skips parsing, and the Result code is still returned at the
        // end.
        if (msg.equals("Success")) {
            String devicesStrKey = "Devices";
            // Devices takes priority, and ShareDevices is read only when Devices is absent. When
            // neither exists the method returns 0, whatever Result says.
            if (!jobject.has("Devices")) {
                devicesStrKey = "ShareDevices";
                if (!jobject.has("ShareDevices")) {
                    return 0;
                }
            }
            JSONArray devices = jobject.getJSONArray(devicesStrKey);
            for (int i = 0; i < devices.length(); i++) {
                JSONObject jdevice = devices.getJSONObject(i);
                Device device = new Device();
                // Defaults for missing keys: SN and Name are "0", there is one video channel, port
                // is 37777 and the RTSP port is 554.
                String sn = jdevice.optString("SN", "0");
                String name = jdevice.optString("Name", "0");
                String devVersion = jdevice.optString("DevVer", "");

                String userName = jdevice.optString("DevUser", "");
                String password = jdevice.optString("DevPwd", "");
                int videoChnlNum = jdevice.optInt("VideoChnlNum", 1);
                String capacity = jdevice.optString("Capacity", "");

                int port = jdevice.optInt("Port", 37777);
                int rtspPort = jdevice.optInt("RtspPort", 554);


                JSONArray ja = jdevice.optJSONArray("Channels");

                String preferStreamReal = jdevice.optString("PreferStreamReal");
                String preferStreamPlayback = jdevice.optString("PreferStreamPlayback");

                // Sharing can be marked three ways. ShareFromUser sets the source account and the
                // shared flag. An Owner other than the current account sets only the source
                // account. OwnerShip 0 sets only the shared flag.
                if (jdevice.has("ShareFromUser")) {
                    String shareFromUser = jdevice.optString("ShareFromUser");
                    device.setFromAccount(shareFromUser);
                    device.setIsShared(1);

                }
                if (jdevice.has("Owner")) {
                    String owner = jdevice.optString("Owner");
                    if (!myAccount.equalsIgnoreCase(owner)) {
                        device.setFromAccount(owner);
                    }
                }
                if (jdevice.has("OwnerShip") && jdevice.optInt("OwnerShip") == 0) {
                    device.setIsShared(1);
                }

                if (jdevice.has("ShareUsers")) {
                    JSONArray shareUsersJsonObject = jdevice.optJSONArray("ShareUsers");
                    // An empty ShareUsers array sets hasAccounts to 0. Without the key, neither
                    // hasAccounts nor the account list is set.
                    if (shareUsersJsonObject.length() != 0) {
                        device.setHasAccounts(1);
                        List<SharedAccount> users = new ArrayList<SharedAccount>();
                        for (int j = 0; j < shareUsersJsonObject.length(); j++) {

                            SharedAccount shareAccount = new SharedAccount();
                            shareAccount.setDeviceSN(sn);
                            shareAccount.setToAccount(shareUsersJsonObject.getString(j));
                            users.add(shareAccount);

                        }
                        device.setShareAccounts(users);
                    } else {
                        device.setHasAccounts(0);
                    }
                }

                String devCoverPath = jdevice.optString("ImageUrl", "");
                String devCoverMd5 = jdevice.optString("ImageMd5", "");
                // Online is "false" only when On-Off-Line is 0 or missing; any other number gives
                // "true".
                String isOnline = (jdevice.optInt("On-Off-Line") == 0) ? "false" : "true";

                int devPlatform = jdevice.optInt("PlatForm", 0);
                // DevType
                int deviceType = StoreNavigator.getDeviceType(jdevice.optString("DevType",
                        "IPC"), jdevice.has("Serial")
                        ? jdevice.optString("Serial") : "");
                int coverMode = jdevice.optInt("ImageType");

                // OpenChannels is filtered to statuses 0, 1 and 3, sorted by ChannelID, and stored
                // as JSON text.
                if (jdevice.has("OpenChannels")) {
                    JSONArray channels = jdevice.optJSONArray("OpenChannels");
                    JSONArray validArray = filterValidStatusDevices(channels);
                    device.setOpenChannelsArray(validArray.toString());
                }
                if (jdevice.has("StorageState")) {
                    device.setStorageState(jdevice.optInt("StorageState"));
                }
                if (jdevice.has("AlarmInChannels")) {
                    device.setAlarmLocalCount(jdevice.optInt("AlarmInChannels"));
                }

                device.setSN(sn);
                device.setDeviceName(name);
                device.setDevVer(devVersion);
                device.setUserName(userName);
                // parseApList reads the SN set just above, so this call must stay after setSN.
                parseApList(jdevice, device);
                device.setClassOfDevice(jdevice.optString("Class"));
                String encryptKey = UnifiedApiProviders.getAccountProvider().getEncryptKey();
                // An empty account key stops the whole parse and returns -1. Devices and channels
                // already appended for earlier entries stay in list and channelList.
                if (encryptKey.length() == 0) {
                    return -1;
                }
                // 用账户密钥解密后重新以AES256加密设备密码
                String dPasswordString = Easy4IpComponentApi.instance()
                        .AesDecrypt(encryptKey, password);
                password = Easy4IpComponentApi.instance()
                        .AesEncrypt256(UnifiedApiProviders.getAccountProvider().getEncryptKey(), dPasswordString);

                device.setPassWord(password);
                device.setChannelCount(videoChnlNum);
                device.setCapacity(capacity);
                device.setPort(String.valueOf(port));
                device.setRtspPort(rtspPort);
                device.setAlarmSunscription("true");
                // Only the value "sub" is treated specially. Playback becomes 2 and preview 3 for
                // "sub"; otherwise they are 1 and 2.
                device.setPlaybackType(preferStreamPlayback.equals("sub") ? 2 : 1);
                device.setPreviewType(preferStreamReal.equals("sub") ? 3 : 2);

                List<String> channelNames = new LinkedList<String>();
                // A reported count of 0 is raised to one channel with a single name. Otherwise
                // names run from 1 to the count, so a count of 3 gives the prefix followed by "
                // 1", " 2" and " 3". These names are generated, not taken from the Channels array.
                if (videoChnlNum == 0) {
                    device.setChannelCount(1);
                    channelNames.add(CommonConfig.getInstance().getChannelNamePrefix() + " " + 1);
                } else {
                    for (int k = 0; k < videoChnlNum; k++) {
                        channelNames.add(CommonConfig.getInstance().getChannelNamePrefix() + " " + (k + 1));
                    }
                }
                JSONArray deviceCS = jdevice.optJSONArray("Device-CS");
                // Device abilities are set only when Device-CS is present and non-empty.
                if (deviceCS != null && deviceCS.length() != 0) {
                    List<String> deviceCSList = new ArrayList<String>();
                    for (int j = 0; j < deviceCS.length(); j++) {
                        deviceCSList.add(deviceCS.getString(j));
                    }
                    device.setAbility(deviceCSList);
                }

                int encryptMode = jdevice.optInt("encryptMode");
                device.setChannelNames(channelNames);

                device.setDevCoverPath(devCoverPath);
                device.setDevCoverMd5(devCoverMd5);
                device.setIsOnline(isOnline);
                device.setDevPlatform(devPlatform);
                device.setDeviceType(deviceType);
                device.setDevCoverMode(coverMode);
                device.setEncryptMode(encryptMode);
                // The device is added before its channels are built, so if a later step throws,
                // the device is already in list while channelList may lack some of its channels.
                list.add(device);

                // For platform 2 and above, one Channel is built per Channels-CS entry, numbered
                // by ChannelID, with abilities only when CS is non-empty. Without Channels-CS the
                // device gets no channels here.
                if (devPlatform >= 2) {
                    JSONArray channelArray = jdevice.optJSONArray("Channels-CS");
                    for (int j = 0; channelArray != null && j < channelArray.length(); j++) {
                        JSONObject jchannel = channelArray.getJSONObject(j);
                        int channelId = jchannel.optInt("ChannelID");
                        JSONArray csArray = jchannel.optJSONArray("CS");
                        Channel channel = new Channel();
                        channel.setDeviceSN(sn);
                        channel.setNum(channelId);
                        // Name and online status are copied from the device's Channels array by
                        // matching ChannelID.
                        setChannelInfo(channel, ja);

                        if (csArray != null && csArray.length() != 0) {
                            List<String> csList = new ArrayList<String>();
                            for (int k = 0; k < csArray.length(); k++) {
                                String item = csArray.getString(k);
                                csList.add(item);
                            }
                            channel.setAbility(csList);

                        }

                        channelList.add(channel);
                    }
                } else {
                    // Lower platforms always end up with abilities: the device gets
                    // "PTZ,AudioTalk" when its ability string is empty, and so does each channel
                    // that has no CS of its own.
                    if (TextUtils.isEmpty(device.getAbilityString())) {
                        device.setAbilityString("PTZ,AudioTalk");
                    }
                    JSONArray channelArray = jdevice.optJSONArray("Channels-CS");
                    if (channelArray == null || channelArray.length() == 0) {
                        // Without Channels-CS, channels are created from the reported count and
                        // numbered 0 to videoChnlNum - 1.
                        for (int j = 0; j < videoChnlNum; j++) {
                            Channel channel = new Channel();
                            channel.setDeviceSN(sn);
                            channel.setNum(j);
                            setChannelInfo(channel, ja);
                            channel.setAbilityString("PTZ,AudioTalk");
                            channelList.add(channel);
                        }
                    } else {
                        for (int j = 0; j < channelArray.length(); j++) {
                            JSONObject jchannel = channelArray.getJSONObject(j);
                            int channelId = jchannel.optInt("ChannelID");
                            JSONArray csArray = jchannel.optJSONArray("CS");
                            Channel channel = new Channel();
                            channel.setDeviceSN(sn);
                            channel.setNum(channelId);
                            setChannelInfo(channel, ja);
                            if (csArray == null || csArray.length() == 0) {
                                channel.setAbilityString("PTZ,AudioTalk");
                            } else {
                                List<String> csList = new ArrayList<String>();
                                for (int k = 0; k < csArray.length(); k++) {
                                    String item = csArray.getString(k);
                                    csList.add(item);
                                }
                                channel.setAbility(csList);
                            }

                            channelList.add(channel);
                        }
                    }
                }

            }
        }

        // Result was read as text. A string that NumberUtils.isNumeric accepts is parsed, and
        // anything else, including a missing Result, gives 0.
        int resultCode = 0;

        if (NumberUtils.isNumeric(result)) {
            resultCode = Integer.parseInt(result);
        }
        return resultCode;
    }

    // Name and online status of the channel come from its "Channels" entry of the same ChannelID.
    private static void setChannelInfo(Channel channel, JSONArray channels) throws JSONException {
        // A null array changes nothing. If several entries share the ChannelID the last one wins,
        // and with no match the name and status keep their previous values.
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject jchannel = channels.getJSONObject(i);
            if (jchannel.optInt("ChannelID") == channel.getNum()) {
                channel.setName(jchannel.optString("Name"));
                channel.setOnlineStatus(jchannel.optInt("Status"));
            }
        }
    }

    /**
     * Returns 60002 when the output list is null, 20000 after a "Success" response, and otherwise
     * the component API's GetErrorCode, including after a parse failure. Each Devices entry
     * becomes a DeviceVersion with "" for missing fields. SWVersion goes to setSEVersion here,
     * whereas parseAccessDeviceVersions uses setSWVersion.
     */
    public static int parseDeviceVersions(String s, List<DeviceVersion> deviceVersionList) {
        if (deviceVersionList == null) {
            return 60002;
        }
        JSONObject jobject;
        try {
            jobject = new JSONObject(s);
            String msg = jobject.getString("Msg");
            if (msg.equals("Success")) {
                JSONArray devices = jobject.getJSONArray("Devices");
                for (int i = 0; i < devices.length(); i++) {
                    DeviceVersion deviceVersion = new DeviceVersion();
                    JSONObject jsonObject = devices.getJSONObject(i);
                    String sn = jsonObject.optString("SN", "");
                    deviceVersion.setDeviceSN(sn);
                    String statues = jsonObject.optString("Status", "");
                    deviceVersion.setStatues(statues);

                    String SWVersion = jsonObject.optString("SWVersion", "");
                    deviceVersion.setSEVersion(SWVersion);
                    String softBuild = jsonObject.optString("SoftBuild", "");
                    deviceVersion.setSoftBuild(softBuild);

                    String upversion = jsonObject.optString("UpgradeVersion", "");
                    deviceVersion.setUpgradeVersion(upversion);
                    String upBuild = jsonObject.optString("UpgradeBuild", "");
                    deviceVersion.setUpgradeBuild(upBuild);

                    String des = jsonObject.optString("UpgradeDescription", "");
                    deviceVersion.setUpgradeDescription(des);
                    String upUrl = jsonObject.optString("UpgradeUrl", "");
                    deviceVersion.setUpgradeUrl(upUrl);
                    deviceVersionList.add(deviceVersion);
                }
                return 20000;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Easy4IpComponentApi.instance().GetErrorCode();
    }

    //获取设备的通道列表信息
    public static JSONArray getChannelsArray(String s) {
        // Returns the raw Channels array when Msg is "Success", and null otherwise or on a parse
        // failure.
        JSONObject jobject;
        try {
            jobject = new JSONObject(s);
            String msg = jobject.getString("Msg");
            if (msg.equals("Success")) {
                return jobject.getJSONArray("Channels");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取通道能力集信息
    public static JSONArray getChannelsCsArray(String s) {
        // Works like getChannelsArray but returns the Channels-CS array, again null unless Msg is
        // "Success".
        JSONObject jobject;
        try {
            jobject = new JSONObject(s);
            String msg = jobject.getString("Msg");
            if (msg.equals("Success")) {
                return jobject.getJSONArray("Channels-CS");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * When Result is 20000, reads accessDevices and returns 20000. A different Result or a parse
     * failure returns GetErrorCode instead. channelId is required in each entry, so a missing one
     * stops the loop after earlier versions were added. Keys here are the lowercase sn and build,
     * unlike parseDeviceVersions.
     */
    public static Integer parseAccessDeviceVersions(String s, List<DeviceVersion> deviceVersionList) {
        JSONObject jobject;
        try {
            jobject = new JSONObject(s);
            int result = jobject.getInt("Result");
            if (result == 20000) {
                JSONArray devices = jobject.getJSONArray("accessDevices");
                for (int i = 0; i < devices.length(); i++) {
                    DeviceVersion deviceVersion = new DeviceVersion();
                    JSONObject jsonObject = (JSONObject) devices.getJSONObject(i);
                    String sn = jsonObject.optString("sn", "");
                    deviceVersion.setDeviceSN(sn);

                    String SWVersion = jsonObject.optString("SWVersion", "");
                    deviceVersion.setSWVersion(SWVersion);
                    String softBuild = jsonObject.optString("build", "");
                    deviceVersion.setSoftBuild(softBuild);

                    deviceVersion.setChannelId(jsonObject.getInt("channelId"));

                    deviceVersionList.add(deviceVersion);
                }
                return 20000;
            } else {
                return Easy4IpComponentApi.instance().GetErrorCode();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Easy4IpComponentApi.instance().GetErrorCode();
    }
}
