package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A camera linked to an accessory (and the one it replaces when the link is moved):
 * device and channel, whether a preset is used, and whether the accessory's link limit is
 * reached.
 */
public class LinkageInfo implements Serializable {
    private String linkDeviceId;
    private String linkChannelId;
    private String oldLinkDeviceId;
    private String oldLinkChannelId;
    private boolean hasPreset;
    private boolean isExceed;

    public String getLinkDeviceId() {
        return linkDeviceId;
    }

    public void setLinkDeviceId(String linkDeviceId) {
        this.linkDeviceId = linkDeviceId;
    }

    public String getLinkChannelId() {
        return linkChannelId;
    }

    public void setLinkChannelId(String linkChannelId) {
        this.linkChannelId = linkChannelId;
    }

    public String getOldLinkDeviceId() {
        return oldLinkDeviceId;
    }

    public void setOldLinkDeviceId(String oldLinkDeviceId) {
        this.oldLinkDeviceId = oldLinkDeviceId;
    }

    public String getOldLinkChannelId() {
        return oldLinkChannelId;
    }

    public void setOldLinkChannelId(String oldLinkChannelId) {
        this.oldLinkChannelId = oldLinkChannelId;
    }

    public boolean isHasPreset() {
        return hasPreset;
    }

    public void setHasPreset(boolean hasPreset) {
        this.hasPreset = hasPreset;
    }

    public boolean getIsExceed() {
        return isExceed;
    }

    public void setIsExceed(boolean isExceed) {
        this.isExceed = isExceed;
    }
}
