/*
 * Holds one sound camera's siren and light status as a serializable bean: two independent booleans
 * for the lights and two longs for the countdown and the phone's time. Fields are set and read
 * without checks; booleans start false and the longs 0.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * Siren and lights of a sound camera: which light is on, how many seconds the siren still
 * sounds, and the phone's time when asked.
 */
public class SoundCameraStatusInfo implements Serializable {
    private String deviceId;
    private boolean searchLightOn;
    private boolean whiteLightOn;
    private long countDownTime;
    /**
     * Kept beside countDownTime so the remaining time can be related to the moment the status was
     * asked for; the class does no such arithmetic itself.
     */
    private long clientLocalTime;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isSearchLightOn() {
        return searchLightOn;
    }

    public void setSearchLightOn(boolean searchLightOn) {
        this.searchLightOn = searchLightOn;
    }

    public boolean isWhiteLightOn() {
        return whiteLightOn;
    }

    public void setWhiteLightOn(boolean whiteLightOn) {
        this.whiteLightOn = whiteLightOn;
    }

    public long getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public long getClientLocalTime() {
        return clientLocalTime;
    }

    public void setClientLocalTime(long clientLocalTime) {
        this.clientLocalTime = clientLocalTime;
    }
}
