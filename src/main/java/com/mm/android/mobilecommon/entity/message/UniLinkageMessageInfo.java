package com.mm.android.mobilecommon.entity.message;

/**
 * An accessory alarm with the camera channel that recorded it.
 */
public class UniLinkageMessageInfo extends UniAlarmMessageInfo {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
