/*
 * Serializable row model for a list of linkable camera channels; each field is set and read
 * through plain accessors with no checks, and every flag starts false, so an entry built without
 * setters shows as offline, unlinked, not current, not PTZ and not selectable.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A camera channel that can be linked to an accessory: identity, name and what the list shows
 * (online, linked, the current one, PTZ, link limit reached, selectable).
 */
public class LinkageDeviceInfo implements Serializable {
    private String deviceId;
    private String channelId;
    /**
     * Channel and device are also kept by uuid beside deviceId and channelId; nothing here derives
     * one form from the other.
     */
    private String channelUUid;
    private String deviceUuid;
    private String name;
    private boolean isOnLine;
    private boolean isLinkage;
    /**
     * Only one entry being current is not enforced here; several entries can carry this flag at
     * once.
     */
    private boolean isCurrentIndex;
    private boolean isLinkageMax;
    private boolean isEnable;
    private boolean isPTZ;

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

    public String getChannelUUid() {
        return channelUUid;
    }

    public void setChannelUUid(String channelUUid) {
        this.channelUUid = channelUUid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    /**
     * Boolean setters carry an Is prefix while the getters use the plain is form, so the setter
     * paired with isOnLine() is setIsOnLine, not setOnLine.
     */
    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
    }

    public boolean isLinkage() {
        return isLinkage;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
    }

    public boolean isCurrentIndex() {
        return isCurrentIndex;
    }

    public void setIsCurrentIndex(boolean isCurrentIndex) {
        this.isCurrentIndex = isCurrentIndex;
    }

    public boolean isLinkageMax() {
        return isLinkageMax;
    }

    public void setIsLinkageMax(boolean isLinkageMax) {
        this.isLinkageMax = isLinkageMax;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public boolean isPTZ() {
        return isPTZ;
    }

    public void setIsPTZ(boolean isPTZ) {
        this.isPTZ = isPTZ;
    }
}
