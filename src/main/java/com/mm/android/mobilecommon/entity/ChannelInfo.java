package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A channel of a device as the cloud lists it: device, channel number and name.
 */
public class ChannelInfo implements Serializable {
    private String deviceId;
    private String channelId;
    private String name;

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
}
