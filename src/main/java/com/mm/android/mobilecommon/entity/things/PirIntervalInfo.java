package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;

/**
 * How long a channel's motion sensor waits between two alarms (interval).
 */
public class PirIntervalInfo implements Serializable {
    private int channelId;
    private int interval;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
