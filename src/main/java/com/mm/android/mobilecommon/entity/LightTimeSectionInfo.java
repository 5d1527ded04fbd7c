/*
 * Holds one device's schedule in two shapes: a single channel with its own rules list, and a list
 * of ChannelsElement, each carrying a channel id and its rules. The fields are independent, and
 * nothing here keeps the two shapes consistent.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The schedule of a device: per channel the time slices of each day.
 */
public class LightTimeSectionInfo implements Serializable {
    private String deviceId;
    private String channelId;
    /**
     * Rules of the channel named by channelId.
     */
    private List<TimeSlice> rules;
    private List<ChannelsElement> channels;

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

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }

    public List<ChannelsElement> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelsElement> channels) {
        this.channels = channels;
    }
}
