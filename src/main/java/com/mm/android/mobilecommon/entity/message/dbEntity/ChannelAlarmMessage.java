package com.mm.android.mobilecommon.entity.message.dbEntity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored alarm message of a camera channel (table GeneralAlarmMessage). pictures holds the
 * picture addresses as a JSON list; checked is 1 once read.
 */
@DatabaseTable(tableName = "GeneralAlarmMessage")
public class ChannelAlarmMessage {
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField(index = true)
    private long alarmMessageId;
    @DatabaseField
    private String alarmDeviceId;
    @DatabaseField
    private String alarmChannelId;
    @DatabaseField
    private String alarmTypeStr;
    @DatabaseField
    private long alarmTime;
    @DatabaseField
    private String alarmTimeStr;
    @DatabaseField
    private String alarmThumb;
    @DatabaseField
    private String alarmDeviceName;
    @DatabaseField
    private int checked;
    @DatabaseField
    private int alarmQueryFlag;
    @DatabaseField
    private String remark;
    @DatabaseField
    private boolean hasLinkage;
    @DatabaseField
    private String pictures;

    public long getId() {
        return id;
    }

    public long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public String getAlarmChannelId() {
        return alarmChannelId;
    }

    public void setAlarmChannelId(String alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public String getAlarmThumb() {
        return alarmThumb;
    }

    public void setAlarmThumb(String alarmThumb) {
        this.alarmThumb = alarmThumb;
    }

    public String getAlarmDeviceName() {
        return alarmDeviceName;
    }

    public void setAlarmDeviceName(String alarmDeviceName) {
        this.alarmDeviceName = alarmDeviceName;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getAlarmQueryFlag() {
        return alarmQueryFlag;
    }

    public void setAlarmQueryFlag(int alarmQueryFlag) {
        this.alarmQueryFlag = alarmQueryFlag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
}
