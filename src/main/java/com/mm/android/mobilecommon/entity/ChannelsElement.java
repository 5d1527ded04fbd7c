/*
 * Pairs a channel id with that channel's list of TimeSlice rules; the list is held exactly as
 * passed to setRules, and is null until then.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One channel's time rules in a schedule.
 */
public class ChannelsElement implements Serializable {
    private String channelId;
    private List<TimeSlice> rules;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
