/*
 * Holds the TimeSlice rules of one channel of a device. rules stays null until setRules is called,
 * so readers must handle a null list.
 */
package com.mm.android.mobilecommon.entity;

import java.util.List;

public class PirPlanInfo extends DataInfo {
    private int channelId;
    private String deviceId;
    private List<TimeSlice> rules;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
