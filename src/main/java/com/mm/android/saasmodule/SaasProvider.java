/*
 * Turns each device and account service method into one request to the cloud and turns each answer
 * into the app's entity types. setCredentials stores the user name and password that every later
 * request is sent with, so it must run before the first request and again whenever the identity
 * changes. The typed account and message requests go through execute and are mapped by
 * CloudMessageMapper. The other methods build a Params object, send it through call as the data of
 * a named "app." request, and read "value", "values", "list" or the whole data object from the
 * answer. A refused or unanswered request surfaces as BusinessException, except where a method
 * catches and prints it.
 */
package com.mm.android.saasmodule;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;
import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.telberen.client.api.transfer.alarm.ChannelPirIntervalGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.entity.ChannelInfo;
import com.mm.android.mobilecommon.entity.cloud.CloudAlarmInfo;
import com.mm.android.mobilecommon.entity.message.ChannelMessage;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.entity.things.ThingsInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import java.util.ArrayList;
import java.util.List;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cloud account and device service (SaaS) of the app: every member is one request to the
 * cloud through the REST transport, signed with the credentials handed over last (the app's own
 * before login, the account's after). The account calls use the cloud's account requests and
 * CloudMessageMapper; the others send their arguments as the request data of "app.<member>" and
 * read the answer's data. A refused request throws BusinessException with the cloud's code.
 */
@Route(path = "/SaasModule/provider/SaasProvider")
public class SaasProvider implements DeviceApi {
    /**
     * Timeout used where the interface method takes no timeout parameter, as in bindDeviceByCode,
     * setUserLanguage, setDeviceOrder, clearDeviceCache and setDeviceAccessCode. It is handed to
     * the client exactly like the timeouts callers pass elsewhere.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * One Gson instance does every conversion in both directions. Gson instances may be shared
     * between threads, so concurrent requests can use it at the same time.
     */
    private static final Gson GSON = new Gson();

    /**
     * Credentials handed to the client on every request. They are volatile so a value set on one
     * thread is seen by requests on another. They are empty until setCredentials runs, and never
     * null, because setCredentials stores null as an empty string.
     */
    private volatile String username = "";
    private volatile String password = "";

    /**
     * Nothing is prepared here. The provider can send requests as soon as it exists, and they
     * carry whatever credentials setCredentials last stored.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Sends the request with the current credentials; a failed or refused request throws with the
     * cloud's code (-1 when nothing came back).
     */
    private <T extends TelberenResponse> T execute(TelberenRequest request, int timeout) throws BusinessException {
        // The fields are read when the request is sent, so setCredentials affects every request
        // that starts after it. A request already past this point keeps the identity it read.
        TelberenResponse response = TelberenClient.execute(request, username, password, timeout);
        // A null answer becomes code -1 with the text "no answer", so callers handle every failure
        // through the same exception type.
        if (response == null) {
            throw new BusinessException(-1, "no answer");
        }
        // Only the exact code string "0" counts as success; every other code, including a missing
        // one, throws. Example: code "22001" with desc "wrong password" gives
        // BusinessException(22001, "wrong password").
        if (!"0".equals(response.getCode())) {
            int code;
            try {
                // parseInt throws NumberFormatException both for text such as "E1" and for a null
                // code. Either way the exception carries -1 and the cloud's description.
                code = Integer.parseInt(response.getCode());
            } catch (NumberFormatException e) {
                code = -1;
            }
            throw new BusinessException(code, response.getDesc());
        }
        // The cast is unchecked because T is simply whatever the caller assigns the result to. It
        // holds because each request type creates its own matching response. A mismatch would fail
        // with ClassCastException at the caller's assignment, not inside this method.
        @SuppressWarnings("unchecked")
        T typed = (T) response;
        return typed;
    }

    /**
     * Runs one generic named request. The Params' JSON object becomes the request data, and the
     * data object is returned exactly as the response stored it. Callers then read "value",
     * "values" or "list" from it, or map it whole. Refusals leave through execute as
     * BusinessException.
     */
    private JSONObject call(String api, Params params, int timeout) throws BusinessException {
        Call request = new Call(api, params.json);
        // Call.createResponse supplies a Call.Response, and that is what makes this assignment
        // from execute's generic result hold.
        Call.Response response = execute(request, timeout);
        return response.data;
    }

    /**
     * Maps a data object to an entity by printing it and letting Gson parse the text. A null
     * object gives null rather than an empty entity, so getUpgradeInfo, getThingsInfo and the
     * other whole-object readers can return null after a successful answer.
     */
    private static <T> T fromJson(JSONObject data, Class<T> type) {
        return data == null ? null : GSON.fromJson(data.toString(), type);
    }

    /**
     * Maps a JSON array to the list type that a TypeToken describes. A missing array is read as
     * "[]", so the list methods return an empty list instead of null. Example: no "list" key gives
     * an empty list, and [3,7] read as List<Long> gives [3, 7].
     */
    private static <T> T fromJson(JSONArray data, Type type) {
        return GSON.fromJson(data == null ? "[]" : data.toString(), type);
    }

    /**
     * Turns the "values" array into a boolean array of the same length; a missing array gives a
     * zero-length array. Each entry goes through optBoolean, so a boolean true or the text "true"
     * reads true, and null or a number reads false. Example: [true, null, "true"] gives {true,
     * false, true}.
     */
    private static boolean[] toBooleans(JSONArray values) {
        boolean[] result = new boolean[values == null ? 0 : values.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.optBoolean(i);
        }
        return result;
    }

    /**
     * The request data: texts and numbers as they are, enums by name, other objects as their JSON.
     */
    private static class Params {
        /**
         * Request data being built. Each with call adds one member, and a later call with the same
         * name replaces the earlier value.
         */
        final JSONObject json = new JSONObject();

        /**
         * Returns this so calls chain in the order each request lists its members; the JSON object
         * itself keeps no meaningful order.
         */
        Params with(String name, Object value) {
            try {
                // Strings, numbers and booleans are put as they are. A null value makes
                // JSONObject.put remove the name, so null arguments are left out of the request
                // rather than sent as JSON null. put refuses a double that is NaN or infinite with
                // JSONException.
                if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
                    json.put(name, value);
                } else if (value instanceof Enum) {
                    // An enum is sent as its constant name, so the RecordEventType passed by the
                    // record checks arrives as text.
                    json.put(name, ((Enum<?>) value).name());
                } else if (value instanceof Iterable || value.getClass().isArray()) {
                    // Collections and arrays are printed by Gson and parsed back as a JSONArray. A
                    // List<Long> of ids becomes an array of numbers, and a list of entities
                    // becomes an array of objects.
                    json.put(name, new JSONArray(GSON.toJson(value)));
                } else {
                    // Any other object is printed by Gson and parsed back as a JSONObject. This
                    // works only when Gson prints an object. A value that prints as a plain JSON
                    // value, such as a Character, makes the JSONObject constructor throw.
                    json.put(name, new JSONObject(GSON.toJson(value)));
                }
            } catch (JSONException e) {
                // JSON errors become an unchecked IllegalArgumentException that carries the member
                // name. It is not a BusinessException, so it passes straight through even the
                // methods that catch BusinessException, and no request is sent.
                throw new IllegalArgumentException(name, e);
            }
            return this;
        }
    }

    /**
     * One SaaS call by name; the answer's data object is kept as it came.
     */
    private static class Call extends SaasApiRequest {
        /**
         * Name of the cloud request, such as "app.getWifiState", which is handed unchanged to the
         * base class when the request is built.
         */
        private final String api;
        private final JSONObject data;

        Call(String api, JSONObject data) {
            this.api = api;
            this.data = data;
        }

        @Override
        public boolean build() {
            // Passes the name, the data object and the fixed argument "1" to the base class and
            // returns whatever buildSaasApi reports.
            return buildSaasApi(api, data, "1");
        }

        @Override
        public TelberenResponse createResponse() {
            // Hands the client a Call.Response to fill, which is the type call casts execute's
            // result to.
            return new Response();
        }

        static class Response extends SaasApiResponse {
            /**
             * Keeps the answer's data object exactly as parseData received it; it stays null until
             * parseData runs.
             */
            JSONObject data;

            @Override
            public void parseData(JSONObject object) {
                data = object;
            }
        }
    }

    /**
     * The credentials the next requests are signed with: a user name ("username\<account>" or
     * "token/<account>", or the app's key) and its password, hashed password or token.
     */
    @Override
    public void setCredentials(String username, String password) {
        // Null is stored as an empty string, so neither execute nor getToken ever passes null. The
        // pair takes effect for every request that reads the fields after this call.
        this.username = username == null ? "" : username;
        this.password = password == null ? "" : password;
    }

    /**
     * Exchanges the account credentials for a session: the account, its token and session id. A
     * wrong password gives BusinessException 22001 with the failed tries so far.
     */
    @Override
    public UniLoginInfo getToken(double latitude, double longitude, int timeout) throws BusinessException {
        GetToken request = new GetToken();
        // The stored credentials are sent twice: once as the request's own username and password
        // fields, and once as the credentials execute hands to the client. The answer becomes a
        // UniLoginInfo through CloudMessageMapper.
        request.data.username = username;
        request.data.password = password;
        GetToken.Response response = execute(request, timeout);
        return CloudMessageMapper.loginInfo(response);
    }

    @Override
    public UniUserInfo userLogin(int timeZone, int timeout) throws BusinessException {
        Login request = new Login();
        // Same credential handling as getToken, but through the Login request; the answer is
        // mapped to the user's profile instead of a session.
        request.data.username = username;
        request.data.password = password;
        Login.Response response = execute(request, timeout);
        return CloudMessageMapper.loginUserInfo(response);
    }

    @Override
    public UniUserInfo getCurrentUser(int timeout) throws BusinessException {
        // Reads the profile of whoever the current credentials identify. The mapper also carries
        // over the account's third-party links into the UniUserInfo.
        GetUserInfo.Response response = execute(new GetUserInfo(), timeout);
        return CloudMessageMapper.userInfoWithThirdAccounts(response);
    }

    @Override
    public UniUserInfo getUserInfo(int type, int timeout) throws BusinessException {
        // Delegates to getCurrentUser, so both methods return the same profile from the same
        // request.
        return getCurrentUser(timeout);
    }

    @Override
    public UniUserInfo.UserIcon uploadUserIcon(String imageBase64, int timeout) throws BusinessException {
        UpdateUserIcon request = new UpdateUserIcon();
        // The picture travels as the Base64 text the caller gives, in the avatar field. The answer
        // is mapped to the account's new icon.
        request.data.avatar = imageBase64;
        UpdateUserIcon.Response response = execute(request, timeout);
        return CloudMessageMapper.userIcon(response);
    }

    @Override
    public UniImageValidCodeInfo getImageValidCode(int width, int height, int timeout) throws BusinessException {
        GetImageValidCode request = new GetImageValidCode();
        // The picture size is sent as one text, width first. Example: 120 and 40 give "120x40".
        request.data.type = width + "x" + height;
        GetImageValidCode.Response response = execute(request, timeout);
        return CloudMessageMapper.imageValidCodeInfo(response);
    }

    @Override
    public UniUserInfo bindEmailOrPhone(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        ThirdAccountBindEmailOrPhone request = new ThirdAccountBindEmailOrPhone();
        request.data.account = info.getAccount();
        request.data.validCode = info.getValideCode();
        // The account type is sent as its enum name in lower case, or as an empty string when the
        // info has no type.
        request.data.type = info.getAccountType() == null ? "" : info.getAccountType().name().toLowerCase();
        ThirdAccountBindEmailOrPhone.Response response = execute(request, timeout);
        return CloudMessageMapper.userInfoFromBinding(response);
    }

    @Override
    public List<ServerInfo> getServerList(int timeout) throws BusinessException {
        GetServerConfig.Response response = execute(new GetServerConfig(), timeout);
        // The server list is read from the response's data field and mapped to ServerInfo entries.
        return CloudMessageMapper.serverInfos(response.data);
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessages(long messageId, int count, int timeout) throws BusinessException {
        GetSystemMessageList request = new GetSystemMessageList();
        // Pages by message id: beginMsgId is where the page starts and count is how many to
        // return. The user push and video message lists below page the same way.
        request.data.beginMsgId = messageId;
        request.data.count = count;
        GetSystemMessageList.Response response = execute(request, timeout);
        return CloudMessageMapper.systemMessageList(response);
    }

    @Override
    public List<UniSystemMessageInfo> getSystemMessageList(int timeout) throws BusinessException {
        GetSystemMessagePop.Response response = execute(new GetSystemMessagePop(), timeout);
        return CloudMessageMapper.systemPopMessageList(response);
    }

    /**
     * The system message with this id: the first one older than id + 1.
     */
    @Override
    public UniSystemMessageInfo getSystemMessage(long messageId, int timeout) throws BusinessException {
        // Asks for a page of one message starting at messageId + 1 and keeps it only on an exact
        // id match. Example: for id 500 the request carries 501 and count 1. If the returned
        // message has id 500 it is the result; otherwise, or on an empty page, the result is null.
        for (UniSystemMessageInfo info : getSystemMessages(messageId + 1, 1, timeout)) {
            if (info.getId() == messageId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public List<UniUserPushMessageInfo> getUserPushMessages(long messageId, int count, int timeout) throws BusinessException {
        GetUserPushMessageList request = new GetUserPushMessageList();
        request.data.beginMsgId = messageId;
        request.data.count = count;
        GetUserPushMessageList.Response response = execute(request, timeout);
        return CloudMessageMapper.userPushMessageList(response);
    }

    @Override
    public UniUserPushMessageInfo getUserPushMessage(long messageId, int timeout) throws BusinessException {
        // Same lookup as getSystemMessage, on the user push list: it asks from id + 1 with count
        // 1, then returns the exact id match or null.
        for (UniUserPushMessageInfo info : getUserPushMessages(messageId + 1, 1, timeout)) {
            if (info.getId() == messageId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public List<VideoMessageInfo> getVideoMessages(long messageId, String deviceId, String channelId, int count, int timeout) throws BusinessException {
        GetVideoMessageList request = new GetVideoMessageList();
        // The device and channel narrow the list, while beginMsgId and count page it as they do
        // for system messages.
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.beginMsgId = messageId;
        request.data.count = count;
        GetVideoMessageList.Response response = execute(request, timeout);
        return CloudMessageMapper.videoMessageList(response);
    }

    /**
     * The newest message of each kind the account has.
     */
    @Override
    public List<UniPushCenterMessageInfo> getPushCenterMessages(List<String> messageIds, int timeout) throws BusinessException {
        // One request for the account's latest messages, mapped to push-center entries.
        GetUserLatestMessage.Response response = execute(new GetUserLatestMessage(), timeout);
        return CloudMessageMapper.latestPushMessages(response);
    }

    /**
     * The camera records linked to an accessory's alarm.
     */
    @Override
    public List<UniLinkageMessageInfo> getLinkageMessages(String deviceId, String channelId, long messageId, int timeout) throws BusinessException {
        GetApLinkageMessage request = new GetApLinkageMessage();
        request.data.deviceId = deviceId;
        // The channel id is sent as the accessory id, and the message id as the alarm whose linked
        // records are wanted.
        request.data.apId = channelId;
        request.data.alarmId = messageId;
        GetApLinkageMessage.Response response = execute(request, timeout);
        return CloudMessageMapper.linkageMessageList(response);
    }

    /**
     * The latest alarm and unread count of each channel and accessory of the devices.
     */
    @Override
    public List<UniChannelLatestMessageInfo> getChannelLatestMessages(List<PicUrlInfo> picUrls, int timeout) throws BusinessException {
        GetDeviceLatestAlarmMessage request = new GetDeviceLatestAlarmMessage();
        // Only each entry's serial number is sent, in the order given and with duplicates kept. An
        // empty list sends an empty id list.
        request.data.deviceIds = new ArrayList<String>();
        for (PicUrlInfo picUrl : picUrls) {
            request.data.deviceIds.add(picUrl.getSnCode());
        }
        GetDeviceLatestAlarmMessage.Response response = execute(request, timeout);
        return CloudMessageMapper.latestAlarmMessages(response);
    }

    /**
     * A channel's alarms between two server times, newest first: older than messageId when it is
     * not -1, newer than time when that is not -1.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages(String deviceId, String channelId, String beginTime, String endTime, long messageId, long time, int count, int timeout) throws BusinessException {
        GetDeviceAlarmMessage request = new GetDeviceAlarmMessage();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        request.data.beginTime = beginTime;
        request.data.endTime = endTime;
        // messageId fills beginAlarmId and time fills endAlarmId. The begin and end times are
        // passed through as the strings given.
        request.data.beginAlarmId = messageId;
        request.data.endAlarmId = time;
        request.data.count = count;
        GetDeviceAlarmMessage.Response response = execute(request, timeout);
        return CloudMessageMapper.deviceAlarmMessages(response);
    }

    /**
     * An accessory's alarms, newest first, older than messageId when it is not -1.
     */
    @Override
    public List<UniAlarmMessageInfo> getAlarmMessagesByPage(String deviceId, String channelId, String beginTime, String endTime, long messageId, long time, int count, int timeout) throws BusinessException {
        // Shares apAlarms with getDeviceEvents. The same accessory page is mapped to message
        // entries here and to CloudAlarmInfo there, and channelId names the accessory.
        return CloudMessageMapper.apAlarmMessageList(apAlarms(deviceId, channelId, messageId, count, timeout));
    }

    @Override
    public List<CloudAlarmInfo> getDeviceEvents(String deviceId, String channelId, String beginTime, String endTime, long eventId, int count, int timeout) throws BusinessException {
        // The event id serves as the paging start, like messageId in getAlarmMessagesByPage.
        return CloudMessageMapper.apAlarmEntities(apAlarms(deviceId, channelId, eventId, count, timeout));
    }

    /**
     * Builds and runs the accessory alarm request that the two methods above share. The response
     * is returned unmapped so each caller picks its own mapper.
     */
    private GetApAlarmMessage.Response apAlarms(String deviceId, String apId, long beginAlarmId, int count, int timeout) throws BusinessException {
        GetApAlarmMessage request = new GetApAlarmMessage();
        request.data.deviceId = deviceId;
        request.data.apId = apId;
        request.data.beginAlarmId = beginAlarmId;
        request.data.count = count;
        return execute(request, timeout);
    }

    @Override
    public MotionRegionInfo getMotionRegion(String deviceId, String channelId, int timeout) throws BusinessException {
        // Reads the channel's motion detection parameters and maps the response's data into a
        // MotionRegionInfo.
        MotionDetectParamGet request = new MotionDetectParamGet();
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        MotionDetectParamGet.Response response = execute(request, timeout);
        return CloudMessageMapper.motionRegionInfo(response.data);
    }

    @Override
    public MotionRegionInfo getMotionRegionSettings(String deviceId, String channelId, int timeout) throws BusinessException {
        // Answered by getMotionRegion, as is getMotionRegionInfo, so all three motion-region
        // methods send one request and give the same result.
        return getMotionRegion(deviceId, channelId, timeout);
    }

    @Override
    public MotionRegionInfo getMotionRegionInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        return getMotionRegion(deviceId, channelId, timeout);
    }

    @Override
    public List<PirIntervalInfo> getPirIntervals(String deviceId, ArrayList<Integer> types, int timeout) throws BusinessException {
        ChannelPirIntervalGet request = new ChannelPirIntervalGet();
        // Only the device id is sent. The answer's PIR intervals are mapped by pirIntervalInfos.
        request.data.deviceId = deviceId;
        ChannelPirIntervalGet.Response response = execute(request, timeout);
        return CloudMessageMapper.pirIntervalInfos(response);
    }

    @Override
    public List<TimeSlice> getTimeSlices(String deviceId, String channelId, int timeout) throws BusinessException {
        ChnAlarmPlanGet request = new ChnAlarmPlanGet();
        // Reads the channel's alarm plan and turns it into time slices through the mapper.
        request.data.deviceId = deviceId;
        request.data.channelId = channelId;
        ChnAlarmPlanGet.Response response = execute(request, timeout);
        return CloudMessageMapper.alarmPlanTimeSlices(response);
    }

    /**
     * Whether the signed-in account allows the cloud to decode its encrypted recordings
     * (account and security screen). Not part of DeviceApi: the account-settings bridge calls it.
     */
    public boolean getCloudDecodeStatus(int timeout) throws BusinessException {
        // Sends an empty data object. A missing "value" in the answer reads as false.
        return call("app.getCloudDecodeStatus", new Params(), timeout).optBoolean("value");
    }

    /**
     * Stores the account's "allow cloud decoding" choice; true once the cloud has kept it.
     */
    public boolean setCloudDecodeEnabled(boolean enabled, int timeout) throws BusinessException {
        // The choice goes as the boolean "enable". When the answer has no "value", optBoolean's
        // default of true is used, so a plain success counts as kept.
        return call("app.setCloudDecodeEnabled", new Params().with("enable", enabled), timeout).optBoolean("value", true);
    }

    /**
     * Reads one push switch of a channel (its type names the event, e.g. "callEvent").
     */
    @Override
    public boolean resetDevicePassword(String deviceId, String channelId, String password, int timeout) throws BusinessException {
        // Sends the device, the channel and the new password, then returns the answer's "value",
        // which is false when absent. A refusal throws instead of returning false.
        return call("app.resetDevicePassword", new Params().with("deviceId", deviceId).with("channelId", channelId).with("password", password), timeout).optBoolean("value");
    }


    @Override
    public AddApResult startApAddDevice(String deviceId, String password, int timeout) throws BusinessException {
        // The whole data object is mapped to AddApResult; a null data object gives null.
        return fromJson(call("app.startApAddDevice", new Params().with("deviceId", deviceId).with("password", password), timeout), AddApResult.class);
    }

    @Override
    public boolean[] checkRecordExistByType(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException {
        // The event type goes by enum name, and year and month as numbers. The answer's "values"
        // array becomes one boolean per entry, and an empty array when "values" is missing.
        return toBooleans(call("app.checkRecordExistByType", new Params().with("deviceId", deviceId).with("channelId", channelId).with("year", year).with("month", month).with("eventType", eventType), timeout).optJSONArray("values"));
    }

    @Override
    public boolean[] checkRecordExist(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException {
        // Same data and reading as checkRecordExistByType, under its own request name;
        // checkDeviceRecordExist below follows the same pattern.
        return toBooleans(call("app.checkRecordExist", new Params().with("deviceId", deviceId).with("channelId", channelId).with("year", year).with("month", month).with("eventType", eventType), timeout).optJSONArray("values"));
    }

    @Override
    public boolean verifyDevicePassword(String deviceId, String password, int timeout) throws BusinessException {
        call("app.verifyDevicePassword", new Params().with("deviceId", deviceId).with("password", password), timeout);
        // The return is reached only after a success, because a wrong password or any refusal
        // throws. The result is therefore always true when there is one, and the many other
        // methods that end in return true work the same way.
        return true;
    }

    @Override
    public List<ChannelInfo> getChannelList(String deviceId, String channelId, long time, int timeout) throws BusinessException {
        // The anonymous TypeToken subclass keeps the List<ChannelInfo> type that erasure would
        // otherwise lose. Gson needs that type to build ChannelInfo objects instead of maps.
        return fromJson(call("app.getChannelList", new Params().with("deviceId", deviceId).with("channelId", channelId).with("time", time), timeout).optJSONArray("list"), new TypeToken<List<ChannelInfo>>() {
        }.getType());
    }

    @Override
    public void bindDeviceByCode(String deviceId, String code, String deviceName, String userName, String password, String extra, int type) {
        try {
            // The interface gives no timeout here, so DEFAULT_TIMEOUT is used.
            call("app.bindDeviceByCode", new Params().with("deviceId", deviceId).with("code", code).with("deviceName", deviceName).with("userName", userName).with("password", password).with("extra", extra).with("type", type), DEFAULT_TIMEOUT);
        } catch (BusinessException e) {
            // A refusal is printed and the method returns normally. Only an
            // IllegalArgumentException from building the data can still reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkDeviceOnline(String deviceId, String channelId, String productId, int timeout) throws BusinessException {
        // The product id is sent beside device and channel. True means the cloud answered with
        // success; any other answer throws.
        call("app.checkDeviceOnline", new Params().with("deviceId", deviceId).with("channelId", channelId).with("productId", productId), timeout);
        return true;
    }

    @Override
    public void setUserLanguage(int type, String language) {
        try {
            // Sent with DEFAULT_TIMEOUT, and a refusal is printed rather than thrown, as in
            // bindDeviceByCode.
            call("app.setUserLanguage", new Params().with("type", type).with("language", language), DEFAULT_TIMEOUT);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<RecordInfo> getRecordsForDevice(RecordQuery query, int timeout) throws BusinessException {
        // The query object is serialized whole by Gson as the "query" member, and the answer's
        // "list" becomes RecordInfo entries.
        return fromJson(call("app.getRecordsForDevice", new Params().with("query", query), timeout).optJSONArray("list"), new TypeToken<List<RecordInfo>>() {
        }.getType());
    }

    @Override
    public List<RecordInfo> getRecordList(RecordQuery query, int timeout) throws BusinessException {
        // Same data and reading as getRecordsForDevice, under its own request name; queryRecords
        // below is the same again.
        return fromJson(call("app.getRecordList", new Params().with("query", query), timeout).optJSONArray("list"), new TypeToken<List<RecordInfo>>() {
        }.getType());
    }

    @Override
    public UpgradeInfo getUpgradeInfo(String deviceId, String version, int timeout) throws BusinessException {
        // The current version goes with the device id. The whole data object becomes UpgradeInfo,
        // or null when the answer has no data object.
        return fromJson(call("app.getUpgradeInfo", new Params().with("deviceId", deviceId).with("version", version), timeout), UpgradeInfo.class);
    }

    @Override
    public boolean downloadRecords(List<RecordInfo> records, String deviceId, String channelId, String path, int timeout) throws BusinessException {
        // Each record goes as its Gson form inside the "records" array, together with the target
        // path. True is returned once the cloud accepts.
        call("app.downloadRecords", new Params().with("records", records).with("deviceId", deviceId).with("channelId", channelId).with("path", path), timeout);
        return true;
    }

    @Override
    public boolean setTimeSlices(String deviceId, String channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
        // Each TimeSlice goes as its Gson form inside the "timeSlices" array; saveTimeSlices and
        // setPirPlan send their slices the same way.
        call("app.setTimeSlices", new Params().with("deviceId", deviceId).with("channelId", channelId).with("timeSlices", timeSlices), timeout);
        return true;
    }

    @Override
    public String getAccountToken(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        // optString gives an empty string when "value" is missing, so a success without a token
        // returns "" rather than null.
        return call("app.getAccountToken", new Params().with("account", account), timeout).optString("value");
    }

    @Override
    public boolean isAccountBound(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        // The account goes as its Gson object. As with the other true-returning methods, a
        // negative answer can only show up as a thrown BusinessException.
        call("app.isAccountBound", new Params().with("account", account), timeout);
        return true;
    }

    @Override
    public boolean bindAccount(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        call("app.bindAccount", new Params().with("account", account), timeout);
        return true;
    }

    @Override
    public boolean unbindAccount(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        call("app.unbindAccount", new Params().with("account", account), timeout);
        return true;
    }

    @Override
    public boolean isDeviceBound(String deviceId, String channelId, int timeout) throws BusinessException {
        call("app.isDeviceBound", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout);
        return true;
    }

    @Override
    public boolean isDeviceAuthorized(String deviceId, int timeout) throws BusinessException {
        call("app.isDeviceAuthorized", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public boolean isDeviceShared(String deviceId, int timeout) throws BusinessException {
        call("app.isDeviceShared", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public String addCollectionPoint(String deviceId, String channelId, CollectionPointInfo point, int index, boolean overwrite, String name, int timeout) throws BusinessException {
        // The point goes as a JSON object, and index and overwrite as a number and a boolean. The
        // answer's "value" text is returned, or "" when it is missing.
        return call("app.addCollectionPoint", new Params().with("deviceId", deviceId).with("channelId", channelId).with("point", point).with("index", index).with("overwrite", overwrite).with("name", name), timeout).optString("value");
    }

    @Override
    public List<CollectionPointInfo> getCollectionPoints(String deviceId, String channelId, int timeout) throws BusinessException {
        // The answer's "list" becomes CollectionPointInfo entries, or an empty list when it is
        // missing.
        return fromJson(call("app.getCollectionPoints", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout).optJSONArray("list"), new TypeToken<List<CollectionPointInfo>>() {
        }.getType());
    }

    @Override
    public boolean deleteDevices(String deviceId, String channelId, List<Long> ids, int timeout) throws BusinessException {
        // The ids go as a JSON array of numbers.
        call("app.deleteDevices", new Params().with("deviceId", deviceId).with("channelId", channelId).with("ids", ids), timeout);
        return true;
    }

    @Override
    public boolean setDeviceGroups(String deviceId, String channelId, List<String> groups, int timeout) throws BusinessException {
        call("app.setDeviceGroups", new Params().with("deviceId", deviceId).with("channelId", channelId).with("groups", groups), timeout);
        return true;
    }

    @Override
    public boolean modifyDeviceRemark(String deviceId, String channelId, String remark, int timeout) throws BusinessException {
        call("app.modifyDeviceRemark", new Params().with("deviceId", deviceId).with("channelId", channelId).with("remark", remark), timeout);
        return true;
    }

    @Override
    public boolean modifyDeviceName(String deviceId, String channelId, String name, int timeout) throws BusinessException {
        call("app.modifyDeviceName", new Params().with("deviceId", deviceId).with("channelId", channelId).with("name", name), timeout);
        return true;
    }

    @Override
    public boolean shareDevice(String deviceId, String channelId, String account, int timeout) throws BusinessException {
        call("app.shareDevice", new Params().with("deviceId", deviceId).with("channelId", channelId).with("account", account), timeout);
        return true;
    }

    @Override
    public boolean removeDeviceShare(String deviceId, int timeout) throws BusinessException {
        call("app.removeDeviceShare", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public String getDeviceModel(String deviceId, int timeout) throws BusinessException {
        // Reads the answer's "value" as text, "" when missing. getDeviceToken, getDeviceSecret,
        // getPanoUrl, syncChannel and clearChannel read their answers the same way.
        return call("app.getDeviceModel", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public String getDeviceToken(String deviceId, int timeout) throws BusinessException {
        return call("app.getDeviceToken", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public boolean enableDeviceChannels(String deviceId, String channelId, List<Long> ids, int timeout) throws BusinessException {
        call("app.enableDeviceChannels", new Params().with("deviceId", deviceId).with("channelId", channelId).with("ids", ids), timeout);
        return true;
    }

    @Override
    public boolean setDeviceLocation(String deviceId, String channelId, double latitude, double longitude, double altitude, long time, int timeout) throws BusinessException {
        // The coordinates and time go as numbers. JSONObject.put refuses a NaN or infinite
        // coordinate, which ends as IllegalArgumentException before any request is sent.
        call("app.setDeviceLocation", new Params().with("deviceId", deviceId).with("channelId", channelId).with("latitude", latitude).with("longitude", longitude).with("altitude", altitude).with("time", time), timeout);
        return true;
    }

    @Override
    public List<Long> getDeviceIds(String deviceId, int timeout) throws BusinessException {
        // The ids come back in a "list" array read as List<Long>, or an empty list when it is
        // missing.
        return fromJson(call("app.getDeviceIds", new Params().with("deviceId", deviceId), timeout).optJSONArray("list"), new TypeToken<List<Long>>() {
        }.getType());
    }

    @Override
    public boolean removeDevice(String deviceId, int timeout) throws BusinessException {
        call("app.removeDevice", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public boolean setDeviceTimeZone(String deviceId, String channelId, String timeZone, String summerTime, int timeout) throws BusinessException {
        // The time zone and summer time are sent as the texts given.
        call("app.setDeviceTimeZone", new Params().with("deviceId", deviceId).with("channelId", channelId).with("timeZone", timeZone).with("summerTime", summerTime), timeout);
        return true;
    }

    @Override
    public RecordInfo getRecordDetail(String deviceId, String channelId, String recordId, int timeout) throws BusinessException {
        // The whole data object becomes one RecordInfo, or null when no data object came back.
        return fromJson(call("app.getRecordDetail", new Params().with("deviceId", deviceId).with("channelId", channelId).with("recordId", recordId), timeout), RecordInfo.class);
    }

    @Override
    public boolean isDeviceCloudEnabled(String deviceId, int timeout) throws BusinessException {
        call("app.isDeviceCloudEnabled", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public boolean setLinkage(String deviceId, String channelId, LinkageInfo linkage, int timeout) throws BusinessException {
        call("app.setLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkage", linkage), timeout);
        return true;
    }

    @Override
    public UniPublicLiveInfo getLiveStream(String deviceId, String channelId, long time, int timeout) throws BusinessException {
        // The time goes as a number, and the whole data object becomes UniPublicLiveInfo.
        // getPublicLiveInfo, getLiveUrl, getLiveInfoByChannel and the public live methods read
        // their answers the same way.
        return fromJson(call("app.getLiveStream", new Params().with("deviceId", deviceId).with("channelId", channelId).with("time", time), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public boolean changeDeviceOwner(String deviceId, String channelId, String owner, int timeout) throws BusinessException {
        call("app.changeDeviceOwner", new Params().with("deviceId", deviceId).with("channelId", channelId).with("owner", owner), timeout);
        return true;
    }

    @Override
    public UniPushConfigInfo getPushConfig(String deviceId, String channelId, int timeout) throws BusinessException {
        // The channel's push settings come back as the whole data object mapped to
        // UniPushConfigInfo.
        return fromJson(call("app.getPushConfig", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), UniPushConfigInfo.class);
    }

    @Override
    public String getDeviceSecret(String deviceId, int timeout) throws BusinessException {
        return call("app.getDeviceSecret", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public List<PirPlanInfo> getPirPlans(String deviceId, int channelIndex, int timeout) throws BusinessException {
        // The channel is named by its number here, not by an id text as in most calls. The
        // answer's "list" becomes PirPlanInfo entries.
        return fromJson(call("app.getPirPlans", new Params().with("deviceId", deviceId).with("channelIndex", channelIndex), timeout).optJSONArray("list"), new TypeToken<List<PirPlanInfo>>() {
        }.getType());
    }

    @Override
    public boolean setPirIntervals(String deviceId, List<PirIntervalInfo> intervals, int timeout) throws BusinessException {
        call("app.setPirIntervals", new Params().with("deviceId", deviceId).with("intervals", intervals), timeout);
        return true;
    }

    @Override
    public boolean setChannelConfig(String deviceId, String channelId, String key, String value, int timeout) throws BusinessException {
        // Key and value are free text sent as given, so this one request can carry any channel
        // setting.
        call("app.setChannelConfig", new Params().with("deviceId", deviceId).with("channelId", channelId).with("key", key).with("value", value), timeout);
        return true;
    }

    @Override
    public boolean unbindDeviceChannel(String deviceId, String channelId, String account, int timeout) throws BusinessException {
        call("app.unbindDeviceChannel", new Params().with("deviceId", deviceId).with("channelId", channelId).with("account", account), timeout);
        return true;
    }

    @Override
    public boolean setDeviceSchedule(String deviceId, long startTime, long endTime, String period, String mode, int timeout) throws BusinessException {
        // Start and end go as numbers, and period and mode as text.
        call("app.setDeviceSchedule", new Params().with("deviceId", deviceId).with("startTime", startTime).with("endTime", endTime).with("period", period).with("mode", mode), timeout);
        return true;
    }

    @Override
    public boolean setDeviceSwitch(String deviceId, String channelId, String type, String state, int timeout) throws BusinessException {
        call("app.setDeviceSwitch", new Params().with("deviceId", deviceId).with("channelId", channelId).with("type", type).with("state", state), timeout);
        return true;
    }

    @Override
    public boolean setDeviceCapabilities(String deviceId, String channelId, String name, String type, String value, int mode, int level, List<String> capabilities, int timeout) throws BusinessException {
        // The capability names go as a JSON array of strings alongside the other values.
        call("app.setDeviceCapabilities", new Params().with("deviceId", deviceId).with("channelId", channelId).with("name", name).with("type", type).with("value", value).with("mode", mode).with("level", level).with("capabilities", capabilities), timeout);
        return true;
    }

    @Override
    public boolean setDeviceVolume(String deviceId, String channelId, int volume, int timeout) throws BusinessException {
        call("app.setDeviceVolume", new Params().with("deviceId", deviceId).with("channelId", channelId).with("volume", volume), timeout);
        return true;
    }

    @Override
    public boolean setDeviceEnabled(String deviceId, String channelId, int timeout) throws BusinessException {
        call("app.setDeviceEnabled", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout);
        return true;
    }

    @Override
    public boolean setLightSchedule(String deviceId, LightTimeSectionInfo timeSection, int timeout) throws BusinessException {
        call("app.setLightSchedule", new Params().with("deviceId", deviceId).with("timeSection", timeSection), timeout);
        return true;
    }

    @Override
    public boolean setDeviceAlarmMode(String deviceId, String channelId, int mode, int sensitivity, int timeout) throws BusinessException {
        call("app.setDeviceAlarmMode", new Params().with("deviceId", deviceId).with("channelId", channelId).with("mode", mode).with("sensitivity", sensitivity), timeout);
        return true;
    }

    @Override
    public boolean setDeviceDefense(String deviceId, String channelId, String defense, String period, int timeout) throws BusinessException {
        call("app.setDeviceDefense", new Params().with("deviceId", deviceId).with("channelId", channelId).with("defense", defense).with("period", period), timeout);
        return true;
    }

    @Override
    public boolean setDeviceRegion(String deviceId, String channelId, String region, String area, int timeout) throws BusinessException {
        call("app.setDeviceRegion", new Params().with("deviceId", deviceId).with("channelId", channelId).with("region", region).with("area", area), timeout);
        return true;
    }

    @Override
    public boolean setDevicePassword(String deviceId, String channelId, String account, String oldPassword, String newPassword, int type, int timeout) throws BusinessException {
        call("app.setDevicePassword", new Params().with("deviceId", deviceId).with("channelId", channelId).with("account", account).with("oldPassword", oldPassword).with("newPassword", newPassword).with("type", type), timeout);
        return true;
    }

    @Override
    public boolean setDeviceAccessCode(String deviceId, String channelId, int type, String accessCode) throws BusinessException {
        // The interface gives no timeout here, so DEFAULT_TIMEOUT is used. Unlike the void
        // methods, a refusal still throws.
        call("app.setDeviceAccessCode", new Params().with("deviceId", deviceId).with("channelId", channelId).with("type", type).with("accessCode", accessCode), DEFAULT_TIMEOUT);
        return true;
    }

    @Override
    public boolean setDeviceRecordMode(String deviceId, int channelIndex, int mode, int timeout) throws BusinessException {
        call("app.setDeviceRecordMode", new Params().with("deviceId", deviceId).with("channelIndex", channelIndex).with("mode", mode), timeout);
        return true;
    }

    @Override
    public int getDeviceChannelCount(String deviceId, int timeout) throws BusinessException {
        // optInt gives 0 when "value" is missing.
        return call("app.getDeviceChannelCount", new Params().with("deviceId", deviceId), timeout).optInt("value");
    }

    @Override
    public boolean setDeviceAuthMode(String deviceId, String channelId, boolean enabled, String mode, int timeout) throws BusinessException {
        call("app.setDeviceAuthMode", new Params().with("deviceId", deviceId).with("channelId", channelId).with("enabled", enabled).with("mode", mode), timeout);
        return true;
    }

    @Override
    public UniPublicLiveInfo getPublicLiveInfo(String deviceId, String channelId, long time, int timeout) throws BusinessException {
        return fromJson(call("app.getPublicLiveInfo", new Params().with("deviceId", deviceId).with("channelId", channelId).with("time", time), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public UniPublicLiveInfo getLiveUrl(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.getLiveUrl", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public boolean updateDeviceConfig(String deviceId, String channelId, String config, int timeout) throws BusinessException {
        call("app.updateDeviceConfig", new Params().with("deviceId", deviceId).with("channelId", channelId).with("config", config), timeout);
        return true;
    }

    @Override
    public boolean clearPushMessages(List<Long> messageIds, int timeout) throws BusinessException {
        // Only the id list is sent, as a JSON array of numbers.
        call("app.clearPushMessages", new Params().with("messageIds", messageIds), timeout);
        return true;
    }

    @Override
    public UniUserInfo getAccountUserInfo(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        // The data object is mapped directly by Gson, not by CloudMessageMapper as in
        // getCurrentUser.
        return fromJson(call("app.getAccountUserInfo", new Params().with("account", account), timeout), UniUserInfo.class);
    }

    @Override
    public UniUserInfo.UserIcon getUserIcon(String userId, int timeout) throws BusinessException {
        // The whole data object becomes the icon entity, or null when none came back.
        return fromJson(call("app.getUserIcon", new Params().with("userId", userId), timeout), UniUserInfo.UserIcon.class);
    }

    @Override
    public boolean changeAccountInfo(UniAccountUniversalInfo account, int timeout) throws BusinessException {
        call("app.changeAccountInfo", new Params().with("account", account), timeout);
        return true;
    }

    @Override
    public boolean switchAccountBinding(UniAccountUniversalInfo oldAccount, UniAccountUniversalInfo newAccount, int timeout) throws BusinessException {
        // The two accounts are sent as separate JSON objects.
        call("app.switchAccountBinding", new Params().with("oldAccount", oldAccount).with("newAccount", newAccount), timeout);
        return true;
    }

    @Override
    public boolean bindThirdPartyAccount(UniAccountUniversalInfo account, String token, int timeout) throws BusinessException {
        call("app.bindThirdPartyAccount", new Params().with("account", account).with("token", token), timeout);
        return true;
    }

    @Override
    public ThingsInfo getThingsInfo(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.getThingsInfo", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), ThingsInfo.class);
    }

    @Override
    public List<LinkageInfo> getLinkageList(int timeout) throws BusinessException {
        // Sends an empty data object, and the answer's "list" becomes LinkageInfo entries;
        // getAllLinkages below reads the same way under another name.
        return fromJson(call("app.getLinkageList", new Params(), timeout).optJSONArray("list"), new TypeToken<List<LinkageInfo>>() {
        }.getType());
    }

    @Override
    public List<LinkageInfo> getAllLinkages(int timeout) throws BusinessException {
        return fromJson(call("app.getAllLinkages", new Params(), timeout).optJSONArray("list"), new TypeToken<List<LinkageInfo>>() {
        }.getType());
    }

    @Override
    public boolean setLinkageList(String deviceId, String channelId, List<LinkageInfo> linkages, int timeout) throws BusinessException {
        call("app.setLinkageList", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkages", linkages), timeout);
        return true;
    }

    @Override
    public WifiStateInfo getWifiState(String deviceId, int timeout) throws BusinessException {
        // The whole data object becomes WifiStateInfo; getDeviceWifiState sends the same data
        // under another request name.
        return fromJson(call("app.getWifiState", new Params().with("deviceId", deviceId), timeout), WifiStateInfo.class);
    }

    @Override
    public boolean deleteAlarmMessages(String deviceId, String channelId, List<Long> messageIds, int timeout) throws BusinessException {
        call("app.deleteAlarmMessages", new Params().with("deviceId", deviceId).with("channelId", channelId).with("messageIds", messageIds), timeout);
        return true;
    }

    @Override
    public boolean deleteApMessages(String deviceId, String apId, List<Long> messageIds, int timeout) throws BusinessException {
        call("app.deleteApMessages", new Params().with("deviceId", deviceId).with("apId", apId).with("messageIds", messageIds), timeout);
        return true;
    }

    @Override
    public boolean deleteAlarmMessagesByTime(String deviceId, String channelId, String beginTime, String endTime, int timeout) throws BusinessException {
        call("app.deleteAlarmMessagesByTime", new Params().with("deviceId", deviceId).with("channelId", channelId).with("beginTime", beginTime).with("endTime", endTime), timeout);
        return true;
    }

    @Override
    public boolean deleteApMessagesByTime(String deviceId, String apId, String beginTime, String endTime, int timeout) throws BusinessException {
        call("app.deleteApMessagesByTime", new Params().with("deviceId", deviceId).with("apId", apId).with("beginTime", beginTime).with("endTime", endTime), timeout);
        return true;
    }

    @Override
    public void setDeviceOrder(String deviceId, int order) {
        try {
            // Sent with DEFAULT_TIMEOUT, and a refusal is printed rather than passed on.
            call("app.setDeviceOrder", new Params().with("deviceId", deviceId).with("order", order), DEFAULT_TIMEOUT);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public UniPublicLiveInfo getLiveInfoByChannel(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.getLiveInfoByChannel", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraStatus(String deviceId, String channelId, int timeout) throws BusinessException {
        // The whole data object becomes SoundCameraStatusInfo; getSoundCameraAlarm and
        // setSoundCameraStatus read their answers the same way.
        return fromJson(call("app.getSoundCameraStatus", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), SoundCameraStatusInfo.class);
    }

    @Override
    public SoundCameraStatusInfo getSoundCameraAlarm(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.getSoundCameraAlarm", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), SoundCameraStatusInfo.class);
    }

    @Override
    public void clearDeviceCache(String deviceId, String channelId) {
        try {
            // Sent with DEFAULT_TIMEOUT, and a refusal is printed, so the method never reports a
            // cloud failure to its caller.
            call("app.clearDeviceCache", new Params().with("deviceId", deviceId).with("channelId", channelId), DEFAULT_TIMEOUT);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean modifyNickName(String nickName, int timeout) throws BusinessException {
        call("app.modifyNickName", new Params().with("nickName", nickName), timeout);
        return true;
    }

    @Override
    public boolean modifyPassword(String oldPassword, String newPassword, int timeout) throws BusinessException {
        // The old and new passwords are plain members of the data object, separate from the
        // credentials the request is sent with.
        call("app.modifyPassword", new Params().with("oldPassword", oldPassword).with("newPassword", newPassword), timeout);
        return true;
    }

    @Override
    public boolean modifyCountry(String country, int timeout) throws BusinessException {
        call("app.modifyCountry", new Params().with("country", country), timeout);
        return true;
    }

    @Override
    public boolean syncAccount(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        call("app.syncAccount", new Params().with("info", info), timeout);
        return true;
    }

    @Override
    public boolean checkAccountSecurity(UniAccountUniversalInfo info, int timeout) throws BusinessException {
        call("app.checkAccountSecurity", new Params().with("info", info), timeout);
        return true;
    }

    @Override
    public boolean resetPassword(UniAccountUniversalInfo info, String password, int timeout) throws BusinessException {
        call("app.resetPassword", new Params().with("info", info).with("password", password), timeout);
        return true;
    }

    @Override
    public boolean verifyPhoneNumber(String phone, int timeout) throws BusinessException {
        call("app.verifyPhoneNumber", new Params().with("phone", phone), timeout);
        return true;
    }

    @Override
    public boolean checkValidCode(String codeId, String code, String type, int timeout) throws BusinessException {
        call("app.checkValidCode", new Params().with("codeId", codeId).with("code", code).with("type", type), timeout);
        return true;
    }

    @Override
    public void updateUserProfile(String userName, String clientType, String nickName, String email, String phone, String gender, int timeout) {
        try {
            // Unlike the other methods that print failures, this one uses the caller's timeout.
            call("app.updateUserProfile", new Params().with("userName", userName).with("clientType", clientType).with("nickName", nickName).with("email", email).with("phone", phone).with("gender", gender), timeout);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean modifyDevicePassword(String deviceId, String oldPassword, String newPassword, int timeout) throws BusinessException {
        call("app.modifyDevicePassword", new Params().with("deviceId", deviceId).with("oldPassword", oldPassword).with("newPassword", newPassword), timeout);
        return true;
    }

    @Override
    public List<Long> getDeviceStorageSpace(String deviceId, int timeout) throws BusinessException {
        // The answer's "list" is read as List<Long>, or an empty list when it is missing.
        return fromJson(call("app.getDeviceStorageSpace", new Params().with("deviceId", deviceId), timeout).optJSONArray("list"), new TypeToken<List<Long>>() {
        }.getType());
    }

    @Override
    public WifiStateInfo getDeviceWifiState(String deviceId, int timeout) throws BusinessException {
        return fromJson(call("app.getDeviceWifiState", new Params().with("deviceId", deviceId), timeout), WifiStateInfo.class);
    }

    @Override
    public boolean isHalfDuplexAudioSupported(String deviceId, int timeout) throws BusinessException {
        call("app.isHalfDuplexAudioSupported", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public boolean setDeviceStream(String deviceId, String streamType, String resolution, int timeout) throws BusinessException {
        call("app.setDeviceStream", new Params().with("deviceId", deviceId).with("streamType", streamType).with("resolution", resolution), timeout);
        return true;
    }

    @Override
    public boolean setDeviceTags(String deviceId, String tag, ArrayList<String> tagNames, int timeout) throws BusinessException {
        // tagNames goes as a JSON array of strings, next to the single tag text.
        call("app.setDeviceTags", new Params().with("deviceId", deviceId).with("tag", tag).with("tagNames", tagNames), timeout);
        return true;
    }

    @Override
    public boolean setLightTimeSection(String deviceId, LightTimeSectionInfo timeSectionInfo, int timeout) throws BusinessException {
        call("app.setLightTimeSection", new Params().with("deviceId", deviceId).with("timeSectionInfo", timeSectionInfo), timeout);
        return true;
    }

    @Override
    public boolean setPirPlan(String deviceId, String channelId, List<TimeSlice> rules, int timeout) throws BusinessException {
        call("app.setPirPlan", new Params().with("deviceId", deviceId).with("channelId", channelId).with("rules", rules), timeout);
        return true;
    }

    @Override
    public String setCollectionPoint(String deviceId, String channelId, CollectionPointInfo point, int index, boolean overwrite, String extra, int timeout) throws BusinessException {
        // Same data as addCollectionPoint, except that "extra" replaces "name"; the answer's
        // "value" text is returned, or "" when missing.
        return call("app.setCollectionPoint", new Params().with("deviceId", deviceId).with("channelId", channelId).with("point", point).with("index", index).with("overwrite", overwrite).with("extra", extra), timeout).optString("value");
    }

    @Override
    public void controlPtz(String channelId, String preset, double horizontalSpeed, double verticalSpeed, double zoomSpeed, long duration, int timeout) throws BusinessException {
        // The speeds and duration go as numbers, and the answer's data is never read. The method
        // returns normally only when the cloud accepts, and throws otherwise.
        call("app.controlPtz", new Params().with("channelId", channelId).with("preset", preset).with("horizontalSpeed", horizontalSpeed).with("verticalSpeed", verticalSpeed).with("zoomSpeed", zoomSpeed).with("duration", duration), timeout);
    }

    @Override
    public boolean unlockDoor(String userName, String password, int timeout) throws BusinessException {
        // The user name and password here are request members, separate from the credentials the
        // request is sent with.
        call("app.unlockDoor", new Params().with("userName", userName).with("password", password), timeout);
        return true;
    }

    @Override
    public boolean saveTimeSlices(String deviceId, String channelId, List<TimeSlice> timeSlices, int timeout) throws BusinessException {
        call("app.saveTimeSlices", new Params().with("deviceId", deviceId).with("channelId", channelId).with("timeSlices", timeSlices), timeout);
        return true;
    }

    @Override
    public boolean setMotionOption(String deviceId, String channelId, int option, int timeout) throws BusinessException {
        call("app.setMotionOption", new Params().with("deviceId", deviceId).with("channelId", channelId).with("option", option), timeout);
        return true;
    }

    @Override
    public boolean setRecordMode(String deviceId, String channelId, int recordMode, int timeout) throws BusinessException {
        call("app.setRecordMode", new Params().with("deviceId", deviceId).with("channelId", channelId).with("recordMode", recordMode), timeout);
        return true;
    }

    @Override
    public SoundCameraStatusInfo setSoundCameraStatus(String deviceId, String time, int timeout) throws BusinessException {
        return fromJson(call("app.setSoundCameraStatus", new Params().with("deviceId", deviceId).with("time", time), timeout), SoundCameraStatusInfo.class);
    }

    @Override
    public String getPanoUrl(String deviceId, int timeout) throws BusinessException {
        return call("app.getPanoUrl", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public String syncChannel(String deviceId, int timeout) throws BusinessException {
        return call("app.syncChannel", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public String clearChannel(String deviceId, int timeout) throws BusinessException {
        return call("app.clearChannel", new Params().with("deviceId", deviceId), timeout).optString("value");
    }

    @Override
    public int enableChannel(String deviceId, int timeout) throws BusinessException {
        // optInt gives 0 when "value" is missing.
        return call("app.enableChannel", new Params().with("deviceId", deviceId), timeout).optInt("value");
    }

    @Override
    public boolean disableChannel(String deviceId, int timeout) throws BusinessException {
        call("app.disableChannel", new Params().with("deviceId", deviceId), timeout);
        return true;
    }

    @Override
    public boolean bindChannel(String deviceId, String imageUrl, int timeout) throws BusinessException {
        call("app.bindChannel", new Params().with("deviceId", deviceId).with("imageUrl", imageUrl), timeout);
        return true;
    }

    @Override
    public boolean updateChannelInfo(String deviceId, int x, int y, int timeout) throws BusinessException {
        // The position goes as two whole numbers, x and y.
        call("app.updateChannelInfo", new Params().with("deviceId", deviceId).with("x", x).with("y", y), timeout);
        return true;
    }

    @Override
    public UniPublicLiveInfo getPublicLive(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.getPublicLive", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public UniPublicLiveInfo openPublicLive(String deviceId, String channelId, long expireTime, int timeout) throws BusinessException {
        // expireTime goes as a number; modifyPublicLive sends the same members to change an open
        // share.
        return fromJson(call("app.openPublicLive", new Params().with("deviceId", deviceId).with("channelId", channelId).with("expireTime", expireTime), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public UniPublicLiveInfo modifyPublicLive(String deviceId, String channelId, long expireTime, int timeout) throws BusinessException {
        return fromJson(call("app.modifyPublicLive", new Params().with("deviceId", deviceId).with("channelId", channelId).with("expireTime", expireTime), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public UniPublicLiveInfo closePublicLive(String deviceId, String channelId, int timeout) throws BusinessException {
        return fromJson(call("app.closePublicLive", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout), UniPublicLiveInfo.class);
    }

    @Override
    public List<RecordInfo> queryRecords(RecordQuery query, int timeout) throws BusinessException {
        return fromJson(call("app.queryRecords", new Params().with("query", query), timeout).optJSONArray("list"), new TypeToken<List<RecordInfo>>() {
        }.getType());
    }

    @Override
    public boolean[] checkDeviceRecordExist(String deviceId, String channelId, int year, int month, RecordInfo.RecordEventType eventType, int timeout) throws BusinessException {
        return toBooleans(call("app.checkDeviceRecordExist", new Params().with("deviceId", deviceId).with("channelId", channelId).with("year", year).with("month", month).with("eventType", eventType), timeout).optJSONArray("values"));
    }

    @Override
    public boolean deleteRecords(List<RecordInfo> records, String deviceId, String channelId, String eventType, int timeout) throws BusinessException {
        // The event type here is text sent as given, not an enum as in the record checks.
        call("app.deleteRecords", new Params().with("records", records).with("deviceId", deviceId).with("channelId", channelId).with("eventType", eventType), timeout);
        return true;
    }

    @Override
    public boolean queryRecordsInRange(String deviceId, long beginTime, long endTime, String channelId, String eventType, int timeout) throws BusinessException {
        // Only whether the cloud accepts the query is returned; the answer's data is not read.
        call("app.queryRecordsInRange", new Params().with("deviceId", deviceId).with("beginTime", beginTime).with("endTime", endTime).with("channelId", channelId).with("eventType", eventType), timeout);
        return true;
    }

    @Override
    public RecordInfo queryAlarmRecordInfo(String deviceId, String alarmId, String extra, int timeout) throws BusinessException {
        // The whole data object becomes one RecordInfo, or null when no data object came back.
        return fromJson(call("app.queryAlarmRecordInfo", new Params().with("deviceId", deviceId).with("alarmId", alarmId).with("extra", extra), timeout), RecordInfo.class);
    }

    @Override
    public List<ChannelMessage> getChannelMessages(String deviceId, String channelId, long time, int timeout) throws BusinessException {
        // The answer's "list" becomes ChannelMessage entries, or an empty list when it is missing.
        return fromJson(call("app.getChannelMessages", new Params().with("deviceId", deviceId).with("channelId", channelId).with("time", time), timeout).optJSONArray("list"), new TypeToken<List<ChannelMessage>>() {
        }.getType());
    }

    @Override
    public List<CloudAlarmInfo> getApAlarmMessages(String gatewayId, String apId, String beginTime, String endTime, long messageId, int count, int timeout) throws BusinessException {
        // This method names the gateway and the accessory in an "app." request and reads
        // CloudAlarmInfo entries from "list" with Gson. getDeviceEvents, by contrast, goes through
        // the typed accessory request.
        return fromJson(call("app.getApAlarmMessages", new Params().with("gatewayId", gatewayId).with("apId", apId).with("beginTime", beginTime).with("endTime", endTime).with("messageId", messageId).with("count", count), timeout).optJSONArray("list"), new TypeToken<List<CloudAlarmInfo>>() {
        }.getType());
    }

    @Override
    public boolean deleteApAlarmMessages(String gatewayId, String apId, List<Long> ids, int timeout) throws BusinessException {
        // The ids go as a JSON array of numbers, together with the gateway and the accessory.
        call("app.deleteApAlarmMessages", new Params().with("gatewayId", gatewayId).with("apId", apId).with("ids", ids), timeout);
        return true;
    }

    @Override
    public boolean addLinkage(String deviceId, String channelId, String name, int timeout) throws BusinessException {
        call("app.addLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("name", name), timeout);
        return true;
    }

    @Override
    public boolean updateLinkage(String deviceId, String channelId, String linkDeviceId, int timeout) throws BusinessException {
        call("app.updateLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkDeviceId", linkDeviceId), timeout);
        return true;
    }

    @Override
    public boolean copyLinkage(String deviceId, String channelId, String linkDeviceId, int timeout) throws BusinessException {
        call("app.copyLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkDeviceId", linkDeviceId), timeout);
        return true;
    }

    @Override
    public boolean renameLinkage(String deviceId, String channelId, String name, int timeout) throws BusinessException {
        call("app.renameLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("name", name), timeout);
        return true;
    }

    @Override
    public boolean resetLinkage(String deviceId, String channelId, int timeout) throws BusinessException {
        call("app.resetLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId), timeout);
        return true;
    }

    @Override
    public boolean saveLinkage(String deviceId, String channelId, LinkageInfo linkageInfo, int timeout) throws BusinessException {
        // The linkage goes as its Gson object under "linkageInfo".
        call("app.saveLinkage", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkageInfo", linkageInfo), timeout);
        return true;
    }

    @Override
    public boolean setLinkageEnabled(String deviceId, String channelId, String linkDeviceId, String state, int timeout) throws BusinessException {
        // The state is text sent as given for the linked device.
        call("app.setLinkageEnabled", new Params().with("deviceId", deviceId).with("channelId", channelId).with("linkDeviceId", linkDeviceId).with("state", state), timeout);
        return true;
    }

    @Override
    public List<LinkageInfo> getApLinkageList(String gatewayId, String apId, int timeout) throws BusinessException {
        // The answer's "list" becomes LinkageInfo entries, or an empty list when it is missing.
        return fromJson(call("app.getApLinkageList", new Params().with("gatewayId", gatewayId).with("apId", apId), timeout).optJSONArray("list"), new TypeToken<List<LinkageInfo>>() {
        }.getType());
    }
}
