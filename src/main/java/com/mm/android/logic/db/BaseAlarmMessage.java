/*
 * Holds the columns and accessors that every alarm message row has in common. The class has no
 * table annotation of its own; ORMLite also reads the annotated fields of superclasses, so a
 * subclass mapped to a table gets all of these columns. Each field is a plain value set and read
 * through its accessor with no checks. Being Serializable, a whole message can be handed between
 * components as one object.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import java.io.Serializable;

/**
 * What general (channel) and AP alarm messages share. The message id is the cloud's id and the
 * row key; the alarm time is "yyyy-MM-dd HH:mm:ss" local time.
 */
public class BaseAlarmMessage implements Serializable {

    /**
     * A boxed Long, so it stays null until set. It is marked id and not generatedId, so ORMLite
     * never fills it in, and the caller must set it before the row is created.
     */
    @DatabaseField(columnName = "alarmMessageId", id = true)
    private Long alarmMessageId;
    @DatabaseField(columnName = "alarmDeviceId")
    private String alarmDeviceId;
    @DatabaseField(columnName = "alarmDeviceName")
    private String alarmDeviceName;
    /**
     * Primitive int columns such as this one, alarmType, checked and alarmQueryFlag read 0 when
     * they were never set. A stored 0 cannot be told apart from a missing value.
     */
    @DatabaseField(columnName = "alarmChannelId")
    private int alarmChannelId;
    /**
     * A separate column from alarmTimeStr. Nothing in this class derives one from the other, so
     * each has to be set on its own.
     */
    @DatabaseField(columnName = "alarmTime")
    private String alarmTime;
    @DatabaseField(columnName = "alarmTimeStr")
    private String alarmTimeStr;
    @DatabaseField(columnName = "alarmType")
    private int alarmType;
    @DatabaseField(columnName = "alarmTypeStr")
    private String alarmTypeStr;
    @DatabaseField(columnName = "alarmThumb")
    private String alarmThumb;
    @DatabaseField(columnName = "checked")
    private int checked;
    @DatabaseField(columnName = "alarmQueryFlag")
    private int alarmQueryFlag;
    @DatabaseField(columnName = "remark")
    private String remark;

    public Long getAlarmMessageId() {
        return alarmMessageId;
    }

    public void setAlarmMessageId(Long alarmMessageId) {
        this.alarmMessageId = alarmMessageId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public String getAlarmDeviceName() {
        return alarmDeviceName;
    }

    public void setAlarmDeviceName(String alarmDeviceName) {
        this.alarmDeviceName = alarmDeviceName;
    }

    public int getAlarmChannelId() {
        return alarmChannelId;
    }

    public void setAlarmChannelId(int alarmChannelId) {
        this.alarmChannelId = alarmChannelId;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTimeStr() {
        return alarmTimeStr;
    }

    public void setAlarmTimeStr(String alarmTimeStr) {
        this.alarmTimeStr = alarmTimeStr;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmTypeStr() {
        return alarmTypeStr;
    }

    public void setAlarmTypeStr(String alarmTypeStr) {
        this.alarmTypeStr = alarmTypeStr;
    }

    public String getAlarmThumb() {
        return alarmThumb;
    }

    public void setAlarmThumb(String alarmThumb) {
        this.alarmThumb = alarmThumb;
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

    /**
     * The simple name of the message's class, which tells AP alarms from general ones.
     */
    public String getMessageType() {
        // Uses the runtime class and not a stored column. A row loaded as GeneralAlarmMessage
        // gives "GeneralAlarmMessage", and an instance of this class itself gives
        // "BaseAlarmMessage". Renaming a subclass changes the value that callers compare against.
        return getClass().getSimpleName();
    }

}
