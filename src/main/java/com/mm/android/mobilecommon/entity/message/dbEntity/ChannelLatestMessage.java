/*
 * ORMLite row keeping one summary per channel or accessory: the newest alarm's name, time, picture
 * and type, plus an unread count and a mute flag. uuid is the id field, so the table holds at most
 * one row per key, and a later alarm must update that row rather than add another. The class
 * comment gives the key as deviceId$childId$childType, the same shape UuidUtils.buildUuid makes.
 * Nothing here builds or checks it, so the key and the three separate fields can disagree if they
 * are set apart.
 */
package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The newest alarm of one channel or accessory (table ChannelMessage), keyed by
 * "deviceId$childId$childType", with the count of unread alarms and whether the channel is
 * muted (not 0).
 */
@DatabaseTable(tableName = "ChannelMessage")
public class ChannelLatestMessage {
    /**
     * id = true makes this caller-set string the primary key, unlike a generated id; it must be
     * set before the row is stored.
     */
    @DatabaseField(id = true)
    private String uuid;
    @DatabaseField
    private String deviceId;
    @DatabaseField
    private String childId;
    /**
     * Third part of the key; its codes are not defined in this class.
     */
    @DatabaseField
    private int childType;
    @DatabaseField
    private String apType;
    @DatabaseField
    private String alarmType;
    @DatabaseField
    private String name;
    /**
     * A number, unlike the server text in CloudAlarmInfo, so rows can be ordered by time in a
     * query.
     */
    @DatabaseField
    private long time;
    @DatabaseField
    private String thumbUrl;
    /**
     * Stored as given; nothing here increments or resets it, so callers must update it when alarms
     * arrive or are read.
     */
    @DatabaseField
    private int unReadCount;
    @DatabaseField
    private boolean hasLinkage;
    @DatabaseField
    private String remark;
    /**
     * An int, not a boolean, so any non-zero value means muted; 2 is as muted as 1.
     */
    @DatabaseField
    private int muted;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public boolean getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }
}
