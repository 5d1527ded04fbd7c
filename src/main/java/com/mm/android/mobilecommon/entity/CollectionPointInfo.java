/*
 * Plain serializable bean for a saved camera position; the two-argument constructor fills name and
 * picture, and the device serial stays null until setDeviceSnCode is called.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * A saved position of a PTZ camera: its name, the picture taken there and the device.
 */
public class CollectionPointInfo implements Serializable {
    private String name;
    private String picUrl;
    private String deviceSnCode;

    public CollectionPointInfo() {
    }

    /**
     * Builds a point without its device, so a caller that needs deviceSnCode sets it afterwards.
     */
    public CollectionPointInfo(String name, String picUrl) {
        this.name = name;
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }
}
