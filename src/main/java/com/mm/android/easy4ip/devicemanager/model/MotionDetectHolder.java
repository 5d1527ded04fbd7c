package com.mm.android.easy4ip.devicemanager.model;

import com.company.NetSDK.CFG_MOTION_INFO;

/**
 * Motion settings for one channel. The CFG_MOTION_INFO is kept by reference, so changes made
 * through getMotionInfo alter the held object.
 */
public class MotionDetectHolder extends BaseHolder {

    private int channel;

    private String regionName;

    private CFG_MOTION_INFO motionInfo;

    private int sensitivity;

    public int getChannel() {
        return channel;
    }

    public String getRegionName() {
        return regionName;
    }

    public CFG_MOTION_INFO getMotionInfo() {
        return motionInfo;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }


    public void setMotionInfo(CFG_MOTION_INFO info) {
        this.motionInfo = info;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
