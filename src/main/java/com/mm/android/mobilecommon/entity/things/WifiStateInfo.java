package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * The Wi-Fi a device is on: linked or not, network name and signal (0 to 5).
 */
public class WifiStateInfo implements Serializable {
    private boolean linkEnable;
    private String SSID;
    private int intensity;

    public boolean isLinkEnable() {
        return linkEnable;
    }

    public void setLinkEnable(boolean linkEnable) {
        this.linkEnable = linkEnable;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
