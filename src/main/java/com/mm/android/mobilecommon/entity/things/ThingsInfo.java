/*
 * Serializable holder for one device channel's cloud identity and a string-to-string property map,
 * with plain accessors and no checks, so any field may be null.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * A device's model as the cloud describes it: identity and its named properties.
 */
public class ThingsInfo implements Serializable {
    private String deviceId;
    private String channelId;
    private java.util.Map<String, String> properties;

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

    public java.util.Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later edits to that map show up here.
     */
    public void setProperties(java.util.Map<String, String> properties) {
        this.properties = properties;
    }
}
