package com.mm.android.playmodule.liveplaybackmix.entity;

import java.io.Serializable;

/**
 * One favourite (collection) point of a camera as the favourites list shows it: its name, its
 * picture and the device the picture belongs to.
 */
public class FavAdapterItemBean implements Serializable {
    private String name;
    private String picUrl;
    private String deviceSnCode;

    public FavAdapterItemBean(String name, String picUrl, String deviceSnCode) {
        this.name = name;
        this.picUrl = picUrl;
        this.deviceSnCode = deviceSnCode;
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

    public String getDeviceSnCode() {
        return deviceSnCode;
    }
}
