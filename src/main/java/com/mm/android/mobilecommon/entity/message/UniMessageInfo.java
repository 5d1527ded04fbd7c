/*
 * Base data shared by messages: id, time, read state, type, token and thumbnail. Time can be set
 * either as a millisecond value or as a formatted string, and getTime prefers the string whenever
 * it parses.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.Date;

public class UniMessageInfo extends DataInfo {
    /** id */
    private long             id;
    /** 时间 */
    private long             time;
    private String           timeStr;
    /** 已读 未读 */
    private ReadType         readType;
    /** 消息类型 */
    public MsgType           mMsgType;
    private String           token;
    private String           thumbUrl;

    public long getId() {
        return id;
    }
    public ReadType getReadType() {
        return readType;
    }
    public String getThumbUrl() {
        return thumbUrl;
    }

    public long getTime() {
        // For example, after setTime(1000) and setTimeStr("2020-01-01 00:00:00") the parsed string
        // wins; if the string is empty, or parseDate gives null, the result is 1000.
        if (!TextUtils.isEmpty(timeStr)) {
            // The string is parsed again on each call; nothing is cached.
            Date resultDate = DateUtils.parseDate(timeStr, "yyyy-MM-dd HH:mm:ss");
            if (resultDate != null) {
                return resultDate.getTime();
            }
        }
        return time;
    }
    public String getTimeStr() {
        return timeStr;
    }
    public String getToken() {
        return token;
    }
    public void setId(long id) {
        this.id = id;
    }
    public void setReadType(ReadType readType) {
        this.readType = readType;
    }
    public void setThumbUrl(String thumbUrl) {

        this.thumbUrl = thumbUrl;
    }
    public void setTime(long time) {
        this.time = time;
    }

    /** 字符串时间，格式为 yyyy-MM-dd HH:mm:ss */
    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** 消息类型 */
    public enum MsgType {
        /** 系统消息 */
        SystemMessage,
        UserPushMessage,
        /** NiceDay消息 */
        NiceDay,
        /** 视频消息 */
        VideoMessage,
        /** 普通告警消息 */
        GeneralAlarmMessage
    }

    /** 消息状态 */
    public enum ReadType {
        /** 未读 */
        Unread,
        /** 已读 */
        Readed,
        /** 已读+未读 */
        All
    }
}
