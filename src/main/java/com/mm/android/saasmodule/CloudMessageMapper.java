/*
 * Turns response objects from the cloud client API into the app's shared entity classes, such as
 * message, alarm, record, user, server and detection settings. Each public static method takes one
 * response or one response data block, builds new entity objects, and copies, parses or maps
 * fields into them. Time strings go through DateUtils, and type codes are mapped by string
 * comparison. Cloud and local record lists hand each element to a single-record mapper, passing
 * along the caller's RecordQuery for device and channel details. The only shared state is one Gson
 * instance, and no method depends on another being called first.
 */
package com.mm.android.saasmodule;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.telberen.client.api.cloud.message.GetApAlarmMessage;
import com.telberen.client.api.cloud.message.GetApLinkageMessage;
import com.telberen.client.api.cloud.message.GetDeviceAlarmMessage;
import com.telberen.client.api.cloud.message.GetDeviceLatestAlarmMessage;
import com.telberen.client.api.cloud.message.GetSystemMessageList;
import com.telberen.client.api.cloud.message.GetSystemMessagePop;
import com.telberen.client.api.cloud.message.GetUserLatestMessage;
import com.telberen.client.api.cloud.message.GetUserPushMessageList;
import com.telberen.client.api.cloud.message.GetVideoMessageList;
import com.telberen.client.api.cloud.record.GetRecordByAlarmId;
import com.telberen.client.api.cloud.record.QueryCloudRecords;
import com.telberen.client.api.common.service.GetServerConfig;
import com.telberen.client.api.common.validcode.GetImageValidCode;
import com.telberen.client.api.things.record.GetLocalRecords;
import com.telberen.client.api.transfer.alarm.ChannelPirIntervalGet;
import com.telberen.client.api.transfer.alarm.ChnAlarmPlanGet;
import com.telberen.client.api.transfer.alarm.MotionDetectParamGet;
import com.telberen.client.api.user.account.GetToken;
import com.telberen.client.api.user.account.Login;
import com.telberen.client.api.user.account.ThirdAccountBindEmailOrPhone;
import com.telberen.client.api.user.info.GetUserInfo;
import com.telberen.client.api.user.info.UpdateUserIcon;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.apalarm.ApLinkageInfo;
import com.mm.android.mobilecommon.entity.cloud.CloudAlarmInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniImageValidCodeInfo;
import com.mm.android.mobilecommon.entity.user.UniLoginInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and keeps nothing between calls, so each result depends only on its
 * arguments, plus the channel cache that latestAlarmMessages reads.
 */
public class CloudMessageMapper {

    /**
     * Used only by convertViaJson; a single Gson instance can be shared across threads, so one
     * static copy is enough.
     */
    private static Gson gson = new Gson();

    /**
     * response.data must be non-null. A null message list gives an empty list, never null, so
     * callers can iterate without a check.
     */
    public static List<UniUserPushMessageInfo> userPushMessageList(GetUserPushMessageList.Response response) {
        List<UniUserPushMessageInfo> userPushMessageInfosList = new ArrayList<UniUserPushMessageInfo>();
        List<GetUserPushMessageList.ResponseData.MessagesElement> pushMessages = response.data.messages;
        if (pushMessages != null) {
            for (GetUserPushMessageList.ResponseData.MessagesElement pushMessage : pushMessages) {
                UniUserPushMessageInfo userPushMessageInfo = new UniUserPushMessageInfo();
                userPushMessageInfo.setId(pushMessage.msgId);
                userPushMessageInfo.setTitle(pushMessage.title);
                userPushMessageInfo.setContent(pushMessage.content);
                userPushMessageInfo.setType(pushMessage.msgType);
                userPushMessageInfo.setDeviceId(pushMessage.deviceId);
                userPushMessageInfo.setChannelId(pushMessage.channelId);
                // Push messages use parseMessageTime rather than parseTime, which fits a different
                // time format from the one used by the video and alarm mappers.
                userPushMessageInfo.setTime(DateUtils.parseMessageTime(pushMessage.time));
                userPushMessageInfosList.add(userPushMessageInfo);
            }
        }
        return userPushMessageInfosList;
    }

    /**
     * Unlike the push mapper, this one returns early on a null list; the result is the same empty
     * list either way.
     */
    public static List<VideoMessageInfo> videoMessageList(GetVideoMessageList.Response response) {
        List<VideoMessageInfo> videoMessageInfosList = new ArrayList<VideoMessageInfo>();
        List<GetVideoMessageList.ResponseData.MessagesElement> videoMessages = response.data.messages;
        if (videoMessages == null) {
            return videoMessageInfosList;
        }
        for (GetVideoMessageList.ResponseData.MessagesElement videoMessage : videoMessages) {
            VideoMessageInfo videoMessageInfo = new VideoMessageInfo();
            videoMessageInfo.setDeviceSnCode(videoMessage.deviceId);
            videoMessageInfo.setChanneIndex(videoMessage.channelId);
            videoMessageInfo.setId(videoMessage.msgId);
            videoMessageInfo.setPicUrl(videoMessage.picUrl);
            // The same raw time string is both parsed to a number for sorting and comparing, and
            // formatted for display.
            videoMessageInfo.setTime(DateUtils.parseTime(videoMessage.time));
            videoMessageInfo.setTimeStr(DateUtils.formatTime(videoMessage.time));
            // The channel name is written straight to the public field; the rest goes through
            // setters.
            videoMessageInfo.mChannelName = videoMessage.name;
            videoMessageInfo.setToken(videoMessage.recordToken);
            videoMessageInfo.setRecordId(videoMessage.recordId);
            videoMessageInfo.setRegion(videoMessage.region);
            videoMessageInfosList.add(videoMessageInfo);
        }
        return videoMessageInfosList;
    }

    /**
     * Binding responses carry no phone or email, so only id, nickname, country and avatar are
     * filled and the other UniUserInfo fields keep their defaults.
     */
    public static UniUserInfo userInfoFromBinding(ThirdAccountBindEmailOrPhone.Response response) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(response.data.userId);
        userInfo.setNickName(response.data.nickname);
        userInfo.setCountry(response.data.country);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = response.data.avatarUrl;
        userIcon.avatarMD5 = response.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        return userInfo;
    }

    /**
     * Each alarm element becomes one UniAlarmMessageInfo in server order; a null alarms list gives
     * an empty result.
     */
    public static List<UniAlarmMessageInfo> deviceAlarmMessages(GetDeviceAlarmMessage.Response response) {
        List<UniAlarmMessageInfo> deviceAlarmMessages = new ArrayList<UniAlarmMessageInfo>();
        List<GetDeviceAlarmMessage.ResponseData.AlarmsElement> alarmsElements = response.data.alarms;
        if (alarmsElements != null) {
            for (GetDeviceAlarmMessage.ResponseData.AlarmsElement alarmsElement : alarmsElements) {
                UniAlarmMessageInfo alarmElement = new UniAlarmMessageInfo();
                alarmElement.setId(alarmsElement.alarmId);
                alarmElement.setAlarmMessageType(alarmsElement.type);
                // The whole picture URL collection is kept, unlike apLinkageEntities, which keeps
                // only the first URL.
                alarmElement.setPicurlArray(alarmsElement.picUrl);
                alarmElement.setThumbUrl(alarmsElement.thumbUrl);
                alarmElement.setToken(alarmsElement.token);
                alarmElement.setTime(DateUtils.parseTime(alarmsElement.time));
                alarmElement.setTimeStr(DateUtils.formatTime(alarmsElement.time));
                deviceAlarmMessages.add(alarmElement);
            }
        }
        return deviceAlarmMessages;
    }

    /**
     * The time is copied as the raw server value, not parsed, so CloudAlarmInfo keeps the server's
     * time format.
     */
    public static List<CloudAlarmInfo> apAlarmEntities(GetApAlarmMessage.Response response) {
        List<CloudAlarmInfo> deviceAlarmMessages = new ArrayList<>();
        List<GetApAlarmMessage.ResponseData.AlarmsElement> alarmsElements = response.data.alarms;
        if (alarmsElements != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement element : alarmsElements) {
                CloudAlarmInfo item = new CloudAlarmInfo();
                item.setAlarmId(element.alarmId);
                item.setTime(element.time);
                item.setHasLinkage(element.hasLinkage);
                deviceAlarmMessages.add(item);
            }
        }
        return deviceAlarmMessages;
    }

    /**
     * Maps the same linkage response as linkageMessageList, but into the lighter ApLinkageInfo
     * with raw time and a single picture URL.
     */
    public static List<ApLinkageInfo> apLinkageEntities(GetApLinkageMessage.Response response) {
        List<ApLinkageInfo> entities = new ArrayList<>();
        List<GetApLinkageMessage.ResponseData.AlarmsElement> elements = response.data.alarms;
        if (elements != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement element : elements) {
                ApLinkageInfo item = new ApLinkageInfo();
                item.setToken(element.token);
                item.setAlarmId(element.alarmId);
                item.setDeviceId(element.deviceId);
                item.setChannelId(element.channelId);
                item.setName(element.name);
                item.setTime(element.time);
                // Takes only the first picture URL; a null or empty list gives null. For example,
                // ["a.jpg","b.jpg"] gives "a.jpg".
                item.setPicUrl(element.picUrl == null || element.picUrl.isEmpty() ? null : element.picUrl.get(0));
                item.setThumbUrl(element.thumbUrl);
                entities.add(item);
            }
        }
        return entities;
    }

    /**
     * Linkage entries carry device, channel and name, so unlike deviceAlarmMessages the result can
     * be shown without the caller's device context.
     */
    public static List<UniLinkageMessageInfo> linkageMessageList(GetApLinkageMessage.Response response) {
        List<UniLinkageMessageInfo> infos = new ArrayList<UniLinkageMessageInfo>();
        List<GetApLinkageMessage.ResponseData.AlarmsElement> elements = response.data.alarms;
        if (elements != null) {
            for (GetApLinkageMessage.ResponseData.AlarmsElement element : elements) {
                UniLinkageMessageInfo info = new UniLinkageMessageInfo();
                info.setId(element.alarmId);
                info.setDeviceId(element.deviceId);
                info.setChannelId(element.channelId);
                info.setName(element.name);
                info.setAlarmMessageType(element.type);
                info.setPicurlArray(element.picUrl);
                info.setThumbUrl(element.thumbUrl);
                info.setToken(element.token);
                info.setTime(DateUtils.parseTime(element.time));
                info.setTimeStr(DateUtils.formatTime(element.time));
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Access point alarms carry no pictures or token, so only id, type, linkage flag and time are
     * set.
     */
    public static List<UniAlarmMessageInfo> apAlarmMessageList(GetApAlarmMessage.Response response) {
        List<UniAlarmMessageInfo> infos = new ArrayList<UniAlarmMessageInfo>();
        List<GetApAlarmMessage.ResponseData.AlarmsElement> elements = response.data.alarms;
        if (elements != null) {
            for (GetApAlarmMessage.ResponseData.AlarmsElement element : elements) {
                UniAlarmMessageInfo info = new UniAlarmMessageInfo();
                info.setId(element.alarmId);
                info.setAlarmMessageType(element.type);
                info.setHasLinkage(element.hasLinkage);
                info.setTime(DateUtils.parseTime(element.time));
                info.setTimeStr(DateUtils.formatTime(element.time));
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * A null list gives null, not an empty list, so callers must tell "no data" apart from "no
     * records".
     */
    public static List<RecordInfo> cloudRecordInfos(List<QueryCloudRecords.ResponseData.RecordsElement> elements, RecordQuery recordQuery) {
        if (elements == null) {
            return null;
        }
        List<RecordInfo> recordInfos = new ArrayList<RecordInfo>();
        for (QueryCloudRecords.ResponseData.RecordsElement element : elements) {
            // Stops at the first null element and returns what was built so far. For [a, null, b]
            // the result holds only the mapping of a.
            if (element == null) {
                return recordInfos;
            }
            recordInfos.add(cloudRecordInfo(element, recordQuery));
        }
        return recordInfos;
    }

    /**
     * Works like cloudRecordInfos: null input gives null, and a null element ends the list early.
     */
    public static List<RecordInfo> localRecordInfos(List<GetLocalRecords.ResponseData.RecordsElement> recordsElements, RecordQuery recordQuery) {
        if (recordsElements == null) {
            return null;
        }
        List<RecordInfo> recordInfos = new ArrayList<RecordInfo>();
        for (GetLocalRecords.ResponseData.RecordsElement element : recordsElements) {
            if (element == null) {
                return recordInfos;
            }
            recordInfos.add(localRecordInfo(element, recordQuery));
        }
        return recordInfos;
    }

    /**
     * Each character maps to one flag, true only for '1'. For "1011" the result is [true, false,
     * true, true]; any other character, such as '0' or 'x', gives false. Null or empty input gives
     * null, not an empty array.
     */
    public static boolean[] toBooleanArray(final String str) {
        boolean[] booleanArray = null;
        if (str == null || "".equals(str)) {
            return booleanArray;
        }
        // convert from binary string to boolean array.
        booleanArray = new boolean[str.length()];
        for (int i = 0; i < str.length(); i++) {
            booleanArray[i] = (str.charAt(i) == '1');
        }
        return booleanArray;
    }

    /**
     * Flattens a per-device structure into one list: for each device, channel alarm entries come
     * first, then access point entries. Both kinds share UniChannelLatestMessageInfo and are told
     * apart by ChildType.
     */
    public static List<UniChannelLatestMessageInfo> latestAlarmMessages(GetDeviceLatestAlarmMessage.Response response) {
        List<UniChannelLatestMessageInfo> infos = new ArrayList<UniChannelLatestMessageInfo>();
        List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement> alarmListElements = response.data.alarmList;
        if (alarmListElements != null) {
            for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement alarmListElement : alarmListElements) {
                List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement> chnAlarms = alarmListElement.chnAlarms;
                // An empty or null channel list is skipped, so a device with only access point
                // alarms still adds its access point entries.
                if (chnAlarms != null && chnAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ChnAlarmsElement chnAlarm : alarmListElement.chnAlarms) {
                        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
                        info.setDeviceId(alarmListElement.deviceId);
                        info.setChildId(chnAlarm.channelId);
                        info.setId(chnAlarm.alarmId);
                        // The name from the local channel cache is preferred over the one in the
                        // response.
                        String channelName = "";
                        try {
                            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(alarmListElement.deviceId, chnAlarm.channelId);
                            channelName = channelInfo.getName();
                        } catch (BusinessException e) {
                            e.printStackTrace();
                        }
                        // Also covers a cached channel whose name is empty, not only a failed
                        // lookup.
                        if (TextUtils.isEmpty(channelName)) {
                            channelName = chnAlarm.name;
                        }
                        info.setName(channelName);
                        info.setAlarmMessageType(chnAlarm.type);
                        info.setUnReadCount(chnAlarm.unread);
                        info.setToken(chnAlarm.token);
                        info.setTime(DateUtils.parseTime(chnAlarm.time));
                        info.setTimeStr(DateUtils.formatTime(chnAlarm.time));
                        info.setThumbUrl(chnAlarm.thumbUrl);
                        info.setPicurlArray(chnAlarm.picUrl);
                        // The ordinal is stored as an int, so reordering the ChildType enum would
                        // change what stored values mean.
                        info.setChildType(UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
                        infos.add(info);
                    }
                }

                List<GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement> apAlarms = alarmListElement.apAlarms;
                if (apAlarms != null && apAlarms.size() > 0) {
                    for (GetDeviceLatestAlarmMessage.ResponseData.AlarmListElement.ApAlarmsElement apAlarm : alarmListElement.apAlarms) {
                        UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
                        info.setDeviceId(alarmListElement.deviceId);
                        // For access point entries the child id holds the access point id, not a
                        // channel id.
                        info.setChildId(apAlarm.apId);
                        info.setId(apAlarm.alarmId);
                        // Access point names come only from the response; no cache is consulted
                        // here.
                        info.setName(apAlarm.name);
                        info.setAlarmMessageType(apAlarm.type);
                        info.setUnReadCount(apAlarm.unread);
                        info.setTime(DateUtils.parseTime(apAlarm.time));
                        info.setTimeStr(DateUtils.formatTime(apAlarm.time));
                        info.setHasLinkage(apAlarm.hasLinkage);
                        info.setApType(apAlarm.apType);
                        info.setChildType(UniChannelLatestMessageInfo.ChildType.Ap.ordinal());
                        infos.add(info);
                    }
                }
            }
        }
        return infos;

    }

    /**
     * Copies between two types with the same JSON field names by writing the object to JSON and
     * reading it back as the target type. Fields with no matching name are dropped or left at
     * their defaults, and the cast to T is unchecked, so a wrong Type only fails where the result
     * is used.
     */
    public static <T extends DataInfo> T convertViaJson(Object object, Type type) {
        String jsonString = gson.toJson(object);
        return gson.fromJson(jsonString, type);
    }

    /**
     * A null data block gives an empty list, but data.rules must be non-null once data is present.
     */
    public static List<TimeSlice> alarmPlanTimeSlices(ChnAlarmPlanGet.Response response) {
        List<TimeSlice> timeSlices = new ArrayList<>();
        ChnAlarmPlanGet.ResponseData data = response.data;
        if (data != null) {
            for (ChnAlarmPlanGet.ResponseData.RulesElement element : data.rules) {
                // Each rule becomes one TimeSlice built from its period and its begin and end
                // times, in rule order.
                timeSlices.add(new TimeSlice(element.period, element.beginTime, element.endTime));
            }
        }
        return timeSlices;
    }

    /**
     * response.data.channels must be non-null; there is no empty-list fallback here.
     */
    public static List<PirIntervalInfo> pirIntervalInfos(ChannelPirIntervalGet.Response response) {
        List<PirIntervalInfo> infos = new ArrayList<>();

        List<ChannelPirIntervalGet.ResponseData.ChannelsElement> channelsElements = response.data.channels;
        for (ChannelPirIntervalGet.ResponseData.ChannelsElement channelsElement : channelsElements) {
            PirIntervalInfo item = new PirIntervalInfo();
            item.setChannelId(channelsElement.channelId);
            item.setInterval(channelsElement.interval);
            infos.add(item);
        }
        return infos;
    }

    /**
     * Copies the image, its code id and its expiry; the image is passed through without decoding.
     */
    public static UniImageValidCodeInfo imageValidCodeInfo(GetImageValidCode.Response response) {
        UniImageValidCodeInfo codeInfo = new UniImageValidCodeInfo();
        codeInfo.setImage(response.data.image);
        codeInfo.setCodeId(response.data.codeId);
        codeInfo.setExpiredTime(response.data.expiredTime);
        return codeInfo;
    }

    /**
     * Takes the data block rather than the whole response, so the caller handles the response
     * wrapper.
     */
    public static MotionRegionInfo motionRegionInfo(MotionDetectParamGet.ResponseData data) {
        MotionRegionInfo regionInfo = new MotionRegionInfo();
        regionInfo.setStall(data.stall);
        regionInfo.setRow(data.row);
        regionInfo.setColumn(data.column);
        regionInfo.setSensitive(data.sensitive);
        regionInfo.setThreshold(data.threshold);
        regionInfo.setRegion(data.region);
        return regionInfo;
    }

    /**
     * thirdAccounts must be non-null. Any account whose type is not Weixin is stored as the
     * Facebook name, and when the same kind appears twice the later account wins.
     */
    public static UniUserInfo userInfoWithThirdAccounts(GetUserInfo.Response response) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserId(response.data.userId);
        userInfo.setPhone(response.data.phone);
        userInfo.setCountry(response.data.country);
        userInfo.setEmail(response.data.email);
        userInfo.setNickName(response.data.nickname);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = response.data.avatarUrl;
        userIcon.avatarMD5 = response.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        List<GetUserInfo.ResponseData.ThirdAccountsElement> accountsElements = response.data.thirdAccounts;
        for (GetUserInfo.ResponseData.ThirdAccountsElement accountsElement : accountsElements) {
            // TextUtils.equals handles a null type, so such an account simply counts as
            // non-Weixin.
            boolean weixin = TextUtils.equals(accountsElement.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type);
            if (weixin) {
                userInfo.setWeixinName(accountsElement.nickname);
            } else {
                userInfo.setFacebookName(accountsElement.nickname);
            }
        }
        return userInfo;
    }

    /**
     * Like userInfoWithThirdAccounts, but also sets entry URL and user type. The user type starts
     * at 0 and is overwritten by each bound account, so the last account decides. For example,
     * [Weixin, other] ends at 1 and [other, Weixin] ends at 2.
     */
    public static UniUserInfo loginUserInfo(Login.Response response) {
        UniUserInfo userInfo = new UniUserInfo();
        userInfo.setUserType(0);  // default user type
        // account bindings and info.
        userInfo.setUserId(response.data.userId);
        userInfo.setPhone(response.data.phone);
        userInfo.setEntryUrl(response.data.entryUrl);
        userInfo.setCountry(response.data.country);
        userInfo.setEmail(response.data.email);
        userInfo.setNickName(response.data.nickname);
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = response.data.avatarUrl;
        userIcon.avatarMD5 = response.data.avatarMD5;
        userInfo.setUserIcon(userIcon);
        // thirdAccounts must be non-null here too; an empty list keeps user type 0.
        List<Login.ResponseData.ThirdAccountsElement> accountsElements = response.data.thirdAccounts;
        for (Login.ResponseData.ThirdAccountsElement accountsElement : accountsElements) {
            boolean weixin = TextUtils.equals(accountsElement.type, UniAccountUniversalInfo.ThirdAccountType.Weixin.type);
            if (weixin) {
                userInfo.setWeixinName(accountsElement.nickname);
                userInfo.setUserType(2);
            } else {
                userInfo.setFacebookName(accountsElement.nickname);
                userInfo.setUserType(1);
            }
        }
        return userInfo;
    }

    /**
     * Only id and type are kept; the string type is turned into the enum by
     * UniPushCenterMessageInfo.convertStrToType.
     */
    public static List<UniPushCenterMessageInfo> latestPushMessages(GetUserLatestMessage.Response response) {
        List<UniPushCenterMessageInfo> infos = new ArrayList<UniPushCenterMessageInfo>();
        List<GetUserLatestMessage.ResponseData.MessagesElement> messagesElements = response.data.messages;
        if (messagesElements != null) {
            for (GetUserLatestMessage.ResponseData.MessagesElement messagesElement : messagesElements) {
                UniPushCenterMessageInfo info = new UniPushCenterMessageInfo();
                info.setId(messagesElement.msgId);
                info.mMsgType = UniPushCenterMessageInfo.convertStrToType(messagesElement.msgType);
                infos.add(info);
            }
        }
        return infos;
    }

    /**
     * Returns null for a missing data block or a record id of 0, so callers must check for null.
     * bizCode must be non-null, since equals is called on it.
     */
    public static RecordInfo cloudRecordByAlarm(GetRecordByAlarmId.Response response, String deviceId, String bizCode) {
        if (response.data == null) {
            return null;
        }

        // A record id of 0 is treated as "no record found" and returns null.
        if(response.data.recordId == 0) {
            return null;
        }
        RecordInfo recordInfo = new RecordInfo();
        // The device comes from the argument, not the response, and no channel index is set here.
        recordInfo.setDeviceSnCode(deviceId);
        recordInfo.setCloudUrl(response.data.recordPath);
        recordInfo.setType(RecordInfo.RecordType.PublicCloud);
        recordInfo.setBackgroudThumbUrl(response.data.thumbUrl);
        recordInfo.setRegion(response.data.region);
        recordInfo.setRecordPath(response.data.recordPath);
        recordInfo.setId(response.data.recordId);
        recordInfo.setEncryptMode(response.data.encryptMode);
        long startTime = DateUtils.parseTime(response.data.localBeginTime);
        long endTime = DateUtils.parseTime(response.data.localEndTime);
        // When the parsed end is before the start, 100 * 60 = 6000 is added to the end. For
        // example, start 10000 and end 9000 give end 15000; an end at or after the start is kept.
        if(endTime < startTime){
            endTime = endTime + 100 * 60;
        }
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        // The default CloudAlarmMsg covers both "1000" and any code not listed, so an unknown code
        // shows up as an alarm record.
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        if(bizCode.equals("1")){
            recordEventType = RecordInfo.RecordEventType.CloudManual;
        }else if(bizCode.equals("2")){
            recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
        }else if(bizCode.equals("1000")){
            recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        }else if(bizCode.equals("1001")){
            recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        }else if(bizCode.equals("2000")){
            recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        recordInfo.setRecordEventType(recordEventType.getDescription());
        recordInfo.setEventType(recordEventType);
        recordInfo.setSize(response.data.size);
        // Unlike cloudRecordInfo, this also stores the record path as the file name.
        recordInfo.setFileName(response.data.recordPath);
        return recordInfo;
    }

    /**
     * Device and channel come from the query, since cloud record elements don't carry them; the
     * channel index is made a string by concatenation.
     */
    public static RecordInfo cloudRecordInfo(QueryCloudRecords.ResponseData.RecordsElement element, RecordQuery recordQuery) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setDeviceSnCode(recordQuery.getDeviceSnCode());
        recordInfo.setChannelIndex(recordQuery.getChannelIndex() + "");
        recordInfo.setCloudUrl(element.recordPath);
        recordInfo.setType(RecordInfo.RecordType.PublicCloud);
        recordInfo.setBackgroudThumbUrl(element.thumbUrl);
        recordInfo.setRegion(element.region);
        recordInfo.setId(element.recordId);
        recordInfo.setEncryptMode(element.encryptMode);
        long startTime = DateUtils.parseTime(element.localBeginTime);
        long endTime = DateUtils.parseTime(element.localEndTime);
        // Same end-time rule as cloudRecordByAlarm: an end before the start gets 6000 added.
        if(endTime < startTime){
            endTime = endTime + 100 * 60;
        }
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        // The event type comes from the query, not the element, so every record in one query
        // result gets the same event type; getEventType() must be non-null.
        if(recordQuery.getEventType().equals("1")){
            recordEventType = RecordInfo.RecordEventType.CloudManual;
        }else if(recordQuery.getEventType().equals("2")){
            recordEventType = RecordInfo.RecordEventType.CloudVideoMsg;
        }else if(recordQuery.getEventType().equals("1000")){
            recordEventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        }else if(recordQuery.getEventType().equals("1001")){
            recordEventType = RecordInfo.RecordEventType.CloudHeaderDetect;
        }else if(recordQuery.getEventType().equals("2000")){
            recordEventType = RecordInfo.RecordEventType.CloudTimeRecord;
        }
        recordInfo.setRecordEventType(recordEventType.getDescription());
        recordInfo.setEventType(recordEventType);
        recordInfo.setSize(element.size);
        return recordInfo;
    }

    /**
     * Local device records use beginTime and endTime rather than the local times used for cloud
     * records, and they take their device platform from the query.
     */
    public static RecordInfo localRecordInfo(GetLocalRecords.ResponseData.RecordsElement record, RecordQuery recordQuery) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.setDeviceSnCode(recordQuery.getDeviceSnCode());
        recordInfo.setChannelIndex(recordQuery.getChannelIndex()+"");
        recordInfo.setStreamType(record.streamType);
        recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
        long startTime = DateUtils.parseTime(record.beginTime);
        long endTime = DateUtils.parseTime(record.endTime);
        // Same end-time rule as the cloud mappers: an end before the start gets 6000 added.
        if(endTime < startTime){
            endTime = endTime + 100 * 60;
        }
        recordInfo.setStartTime(startTime);
        recordInfo.setEndTime(endTime);
        recordInfo.setFileName(record.fileName);
        recordInfo.setSize(record.fileLength);
        // Any type other than "normal", "videomotion" or "human" keeps SaasDeviceAll; record.type
        // must be non-null.
        RecordInfo.RecordEventType recordEventType = RecordInfo.RecordEventType.SaasDeviceAll;
        if(record.type.equals("normal")){
            recordEventType = RecordInfo.RecordEventType.DeviceNormal;
        }else if(record.type.equals("videomotion")){
            recordEventType = RecordInfo.RecordEventType.DeviceDetect;
        }else if (record.type.equals("human")) {
            recordEventType = RecordInfo.RecordEventType.DeviceHuman;
        }
        recordInfo.setEventType(recordEventType);
        recordInfo.setDevPlatform(recordQuery.getDevPlatform());
        return recordInfo;
    }

    /**
     * services must be non-null. Each service entry becomes a ServerInfo, with its host stored as
     * the IP, in list order.
     */
    public static List<ServerInfo> serverInfos(GetServerConfig.ResponseData dataMessage){
        List<ServerInfo> infos = new ArrayList<ServerInfo>();
        for(int i=0;i<dataMessage.services.size();i++){
            ServerInfo info = new ServerInfo();
            info.setType(dataMessage.services.get(i).type);
            info.setIp(dataMessage.services.get(i).host);
            info.setPort(dataMessage.services.get(i).port);
            infos.add(info);
        }
        return infos;
    }

    /**
     * Same mapping as systemPopMessageList, but from the message list endpoint.
     */
    public static List<UniSystemMessageInfo> systemMessageList(GetSystemMessageList.Response response) {
        List<UniSystemMessageInfo> systemMessageInfos = new ArrayList<UniSystemMessageInfo>();
        List<GetSystemMessageList.ResponseData.MessagesElement> messagesElements = response.data.messages;
        if (messagesElements != null) {
            for (GetSystemMessageList.ResponseData.MessagesElement messagesElement : messagesElements) {
                UniSystemMessageInfo info = new UniSystemMessageInfo();
                info.setId(messagesElement.msgId);
                info.setTitle(messagesElement.title);
                info.setURL(messagesElement.url);
                // System message times use parseMessageTime, like user push messages.
                info.setTime(DateUtils.parseMessageTime(messagesElement.time));
                systemMessageInfos.add(info);
            }
        }
        return systemMessageInfos;
    }

    /**
     * Builds the same UniSystemMessageInfo objects as systemMessageList, from the pop-up
     * endpoint's response.
     */
    public static List<UniSystemMessageInfo> systemPopMessageList(GetSystemMessagePop.Response response) {
        List<UniSystemMessageInfo> systemMessageInfos = new ArrayList<UniSystemMessageInfo>();
        List<GetSystemMessagePop.ResponseData.MessagesElement> messagesElements = response.data.messages;
        if (messagesElements != null) {
            for (GetSystemMessagePop.ResponseData.MessagesElement messagesElement : messagesElements) {
                UniSystemMessageInfo info = new UniSystemMessageInfo();
                info.setId(messagesElement.msgId);
                info.setTitle(messagesElement.title);
                info.setURL(messagesElement.url);
                info.setTime(DateUtils.parseMessageTime(messagesElement.time));
                systemMessageInfos.add(info);
            }
        }
        return systemMessageInfos;
    }

    /**
     * A non-empty failNum means the token request failed: it is thrown as BusinessException 22001
     * with failNum as the second argument, and no UniLoginInfo is returned.
     */
    public static UniLoginInfo loginInfo(GetToken.Response response) throws BusinessException {
        if (!TextUtils.isEmpty(response.data.failNum)) {
            throw new BusinessException(22001, response.data.failNum);
        }

        // Reached only when failNum is null or empty; only username, session id and token are
        // copied.
        UniLoginInfo userInfo = new UniLoginInfo();
        userInfo.setUsername(response.data.username);
        userInfo.setSessionId(response.data.sessionId);
        userInfo.setToken(response.data.token);

        return userInfo;
    }

    /**
     * Sets lastMD5 to the new avatar MD5 as well, so the icon's current and last hashes match
     * right after an update.
     */
    public static UniUserInfo.UserIcon userIcon(UpdateUserIcon.Response response) {
        UniUserInfo.UserIcon userIcon = new UniUserInfo.UserIcon();
        userIcon.avatarUrl = response.data.avatarUrl;
        userIcon.avatarMD5 = userIcon.lastMD5 = response.data.avatarMD5;
        return userIcon;
    }
}
