package com.mm.android.mobilecommon.entity.message;

/**
 * An alarm message of one channel as the cloud lists it.
 */
public class ChannelMessage extends UniAlarmMessageInfo {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
