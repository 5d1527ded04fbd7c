/*
 * Describes one Wi-Fi network as a device reports it: its SSID and BSSID, a password, a signal
 * quality figure, and three integer codes for authentication and encryption, all held in a
 * serializable bean.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * One Wi-Fi network as a device reports it.
 */
public class WlanInfo implements Serializable {

    private String wlanSSID;
    private String wlanBSSID;
    /**
     * The password is a plain field of a Serializable class, so it travels with the object
     * whenever the object is serialized.
     */
    private String wlanPassword;
    /**
     * Stored as the device reports it; no range is enforced here.
     */
    private int wlanQuality;
    /**
     * These three codes pass through unchanged; nothing in this class maps them to names.
     */
    private int wlanAuthMode;
    private int wlanEncrAlgr;
    private int wlanEncry;

    public String getWlanSSID() {
        return wlanSSID;
    }

    public void setWlanSSID(String wlanSSID) {
        this.wlanSSID = wlanSSID;
    }

    public String getWlanBSSID() {
        return wlanBSSID;
    }

    public void setWlanBSSID(String wlanBSSID) {
        this.wlanBSSID = wlanBSSID;
    }

    public String getWlanPassword() {
        return wlanPassword;
    }

    public void setWlanPassword(String wlanPassword) {
        this.wlanPassword = wlanPassword;
    }

    public int getWlanQuality() {
        return wlanQuality;
    }

    public void setWlanQuality(int wlanQuality) {
        this.wlanQuality = wlanQuality;
    }

    public int getWlanAuthMode() {
        return wlanAuthMode;
    }

    public void setWlanAuthMode(int wlanAuthMode) {
        this.wlanAuthMode = wlanAuthMode;
    }

    public int getWlanEncrAlgr() {
        return wlanEncrAlgr;
    }

    public void setWlanEncrAlgr(int wlanEncrAlgr) {
        this.wlanEncrAlgr = wlanEncrAlgr;
    }

    public int getWlanEncry() {
        return wlanEncry;
    }

    public void setWlanEncry(int wlanEncry) {
        this.wlanEncry = wlanEncry;
    }

}
