package com.mm.android.mobilecommon.entity.cloud;

import java.io.Serializable;

/**
 * An alarm of an accessory as the cloud lists it: its id, time (the server's text) and
 * whether cameras recorded it.
 */
public class CloudAlarmInfo implements Serializable {
    private long alarmId;
    private String time;
    private boolean hasLinkage;
    /** The accessory's name as the cloud reports it. */
    private String name;
    /** The alarm type code. */
    private int type;

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

    /** Same as getAlarmId: the alarm's id is the message id. */
    public long getId() {
        return alarmId;
    }

    public boolean hasLinkage() {
        return hasLinkage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
