package com.mm.android.playmodule.calendar;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;

/**
 * Wraps one AlarmEvent. The reference is kept as given, and may be null.
 */
public class ChannelHolder {
    private AlarmEvent channel;

    public ChannelHolder(AlarmEvent aAlarmEvent) {
        this.channel = aAlarmEvent;
    }

    public AlarmEvent getChannel() {
        return this.channel;
    }
}
