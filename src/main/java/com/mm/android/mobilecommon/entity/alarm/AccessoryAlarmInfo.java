/*
 * Serializable bean for one accessory alarm entry. Fields are written only through setters and
 * read back unchanged. No field is checked, so null text and zero numbers pass through as they
 * were set.
 */
package com.mm.android.mobilecommon.entity.alarm;

import java.io.Serializable;

/**
 * An alarm an accessory raised, as the cloud lists it: ids, the device and channel, the
 * device's name, the kind of alarm, when (ms) and its picture.
 */
public class AccessoryAlarmInfo implements Serializable {
    /**
     * alarmId is text while messageId is a number; they are kept apart, and nothing here links one
     * to the other.
     */
    private String alarmId;
    private long messageId;
    private String deviceId;
    private String channelId;
    private String deviceName;
    /**
     * Alarm kind as a numeric code; its values are not defined in this class.
     */
    private int alarmType;
    /**
     * Alarm time in milliseconds per the class comment; it stays 0 until set, which a caller would
     * read as the epoch.
     */
    private long time;
    private String thumbUrl;

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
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

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
