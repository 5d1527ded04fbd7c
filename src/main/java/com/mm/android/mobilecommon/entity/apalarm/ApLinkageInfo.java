/*
 * Serializable bean linking an accessory alarm, by alarmId, to a camera channel's recording. Every
 * field is a plain getter and setter pair with no checks, so values read back exactly as set and
 * stay null or 0 until set.
 */
package com.mm.android.mobilecommon.entity.apalarm;

import java.io.Serializable;

/**
 * A camera recording linked to an accessory's alarm: the alarm, the camera channel, its
 * name, time (the server's text), pictures and the token to play the recording.
 */
public class ApLinkageInfo implements Serializable {
    /**
     * Numeric here, as in CloudAlarmInfo, while AccessoryAlarmInfo holds its alarmId as text, so
     * matching them needs a conversion.
     */
    private long alarmId;
    private String deviceId;
    private String channelId;
    private String name;
    /**
     * Kept as the server's text and never parsed here, so ordering or comparing times needs
     * parsing first.
     */
    private String time;
    private String picUrl;
    private String thumbUrl;
    /**
     * Null until set; nothing here checks it before it is handed out.
     */
    private String token;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
