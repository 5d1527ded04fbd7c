package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * A video message a camera left: the device and channel, the channel's name, its picture, and
 * the recording (its id, region and token, or the record itself once known).
 */
public class VideoMessageInfo extends UniMessageInfo {
    private String deviceSnCode;
    private String channeIndex;
    private String region;
    private long recordId;
    public String mChannelName;
    public String mPicUrl;
    public RecordInfo mRecordInfo = new RecordInfo();

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChanneIndex() {
        return channeIndex;
    }

    public void setChanneIndex(String channeIndex) {
        this.channeIndex = channeIndex;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.mPicUrl = picUrl;
    }
}
